/*
 * Token result callback: string on success, no argument on error.
 */
package com.ba.torrotec.callback;

public interface TokenListener {
    void TokenSuccess(String msg);
    void TokenError();
}
