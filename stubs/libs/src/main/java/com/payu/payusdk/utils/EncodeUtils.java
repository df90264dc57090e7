// Stand-in for the PayU LU SDK (not served here; a billing service that answers unpaid): turns a request string into bytes.
package com.payu.payusdk.utils;

import java.io.UnsupportedEncodingException;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static byte[] getBytes(String text, String charset) {
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
