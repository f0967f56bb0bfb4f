// Stand-in for the HTTP wrapper library (com.common.net.http.MapRequest; also named
// com.net.http.client.request.MapRequest): a form POST built from a parameter map.
package com.common.net.http;

public class MapRequest extends PostRequest {
}
