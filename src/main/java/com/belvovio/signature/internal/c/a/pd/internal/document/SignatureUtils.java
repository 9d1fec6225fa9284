/*
 * Turns a keyed hash of text or raw bytes into a base64 signature string, and appends a client key
 * and signature to a URL query.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.KeyedHash;

class SignatureUtils {
    /**
     * Used both as header names and as query parameter names.
     */
    public static final String SIGNATURE_PARAM = "signature";
    public static final String CLIENT_KEY_PARAM = "clientkey";

    /**
     * The text is lowercased before hashing, so inputs differing only in letter case get the same
     * signature; the key is encoded in UTF-8 exactly as given.
     */
    public static String createSignature(String url, String key) {
        EncodingHelper encoding = new UTF8Encoding();
        byte[] keyBytes = encoding.getBytes(key);
        byte[] urlBytes = encoding.getBytes(url.toLowerCase());

        byte[] hash = new KeyedHash(keyBytes).computeHash(urlBytes);

        // URL-safe base64 of the keyed hash
        String signature = ValueConverter.toBase64(hash);
        signature = signature.replace("+", "-");
        signature = signature.replace("/", "_");
        signature = StringHelper.trimEnd(signature, new char[]{});

        return signature;
    }

    /**
     * Unlike createSignature, hashes the bytes exactly as passed, with no lowercasing.
     */
    public static String signBytes(byte[] content, String key) {
        EncodingHelper utf8 = new UTF8Encoding();
        byte[] keyBytes = utf8.getBytes(key);

        byte[] hash = new KeyedHash(keyBytes).computeHash(content);

        String signature = ValueConverter.toBase64(hash);
        signature = signature.replace("+", "-");
        signature = signature.replace("/", "_");
        signature = StringHelper.trimEnd(signature, new char[]{});

        return signature;
    }

    /**
     * Appends clientkey after '?' when url has no query yet, otherwise after '&', signs the whole
     * result, then appends the signature. For example, "/items" with client key K becomes
     * "/items?clientkey=K", which is signed to give S. The method then returns
     * "/items?clientkey=K&signature=S".
     */
    public static String appendSignedQuery(String url, String clientKey, String key) {
        int i = '&';
        if(url.indexOf('?') == -1)
            i = '?';

        String result = url + StringHelper.format("{0}{1}={2}", new Object[] { (char)i, CLIENT_KEY_PARAM, clientKey });
        String signature = createSignature(result, key);
        return result + StringHelper.format("&{0}={1}", new Object[] { SIGNATURE_PARAM, signature });
    }

    private static String stripBom(String input) {
        int i = 0xFEFF;
        if(input.charAt(0) == (char)i)
            return StringHelper.remove(input, 0, 1);
        return input;
    }
}
