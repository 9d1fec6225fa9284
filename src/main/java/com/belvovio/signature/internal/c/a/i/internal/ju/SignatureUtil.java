/*
 * Produces signatures from a secret: sign and signBytes pass key bytes made from the secret by
 * mp.v to kn.b.a, and signUrl builds on sign.
 */
package com.belvovio.signature.internal.c.a.i.internal.ju;

import com.belvovio.signature.internal.array.aV;

/**
 * Creating signed Url/collection of header
 */
final class SignatureUtil {
    /**
     * PurchaseClient writes these names as literals, so a rename has to change both places.
     */
    static final String SIGNATURE = "signature";
    static final String CLIENT_KEY = "clientkey";

    private SignatureUtil() {
    }

    static String sign(String data, String secret) {
        com.belvovio.signature.internal.c.a.i.internal.mp.v encoding = new com.belvovio.signature.internal.c.a.i.internal.mp.v();
        byte[] keyBytes = encoding.c(secret);
        byte[] dataBytes = encoding.c(aV.g(data));
        return com.belvovio.signature.internal.c.a.i.internal.kn.b.a(keyBytes, dataBytes);
    }

    static String signBytes(byte[] data, String secret) {
        byte[] keyBytes = (new com.belvovio.signature.internal.c.a.i.internal.mp.v()).c(secret);
        return com.belvovio.signature.internal.c.a.i.internal.kn.b.a(keyBytes, data);
    }

    static String signUrl(String url, String clientKey, String secret) {
        char separator = (char) (aV.d(url, '?') == -1 ? '?' : '&');
        url = aV.a(url, aV.a("{0}{1}={2}", new Object[]{Character.valueOf(separator), "clientkey", clientKey}));
        // Signing happens after the clientkey part is added and before the '&{0}={1}' signature
        // part, so the signed text includes the key but not the signature.
        String signature = sign(url, secret);
        url = aV.a(new String[]{url, aV.a("&{0}={1}", new Object[]{"signature", signature})});
        return url;
    }
}
