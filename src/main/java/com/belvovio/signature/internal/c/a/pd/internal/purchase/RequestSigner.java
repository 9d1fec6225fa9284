/*
 * Produces URL-safe keyed-hash signatures. The input is hashed with a KeyedHasher keyed by the
 * UTF-8 bytes of the secret, Base64-encoded, and then '+' and '/' are replaced by '-' and '_'.
 * appendAuthParams uses sign to add authentication query parameters to a URL.
 */
package com.belvovio.signature.internal.c.a.pd.internal.purchase;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.KeyedHasher;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

class RequestSigner {
    public static final String SIGNATURE_PARAM = "signature";
    public static final String CLIENT_KEY_PARAM = "clientkey";

    /**
     * The text is lowercased before hashing, so inputs that differ only in case get the same
     * signature. signBytes hashes its bytes as given.
     */
    public static String sign(String text, String secretKey) {
        EncodingHelper encoding = new UTF8Encoding();
        return StringHelper.trimEnd(ValueConverter.toBase64String(new KeyedHasher(encoding.getBytes(secretKey)).computeHash(encoding.getBytes(text.toLowerCase()))).replace("+", "-").replace("/", "_"), new char[0]);
    }

    public static String signBytes(byte[] data, String secretKey) {
        return StringHelper.trimEnd(ValueConverter.toBase64String(new KeyedHasher(new UTF8Encoding().getBytes(secretKey)).computeHash(data)).replace("+", "-").replace("/", "_"), new char[0]);
    }

    /**
     * 63 is the character '?'. For "/items" and key K the result is
     * "/items?clientkey=K&signature=S"; if the URL already has a '?', the key is joined with '&'
     * instead.
     */
    public static String appendAuthParams(String url, String clientKey, String secretKey) {
        // The signature covers the URL including the client key parameter
        String urlWithKey = url + StringHelper.format("{0}{1}={2}", new Object[]{Character.valueOf(url.indexOf(63) == -1 ? '?' : '&'), CLIENT_KEY_PARAM, clientKey});
        return urlWithKey + StringHelper.format("&{0}={1}", new Object[]{SIGNATURE_PARAM, sign(urlWithKey, secretKey)});
    }

    private static String stripBom(String text) {
        return text.charAt(0) == '\ufeff' ? StringHelper.substring(text, 0, 1) : text;
    }
}
