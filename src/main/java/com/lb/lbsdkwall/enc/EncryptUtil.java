package com.lb.lbsdkwall.enc;

import android.content.Context;
import android.util.Base64;

/**
 * The encoding of the wall requests' "data" field (the scheme the wall server reads):
 * standard Base64 (RFC 4648, with "+", "/" and "=" padding, no line breaks) of the UTF-8 JSON
 * text. TokenUtil may then swap "+/=" for "-_," to make it URL safe.
 */
public class EncryptUtil {

    public String token(Context context, String json) {
        try {
            return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
