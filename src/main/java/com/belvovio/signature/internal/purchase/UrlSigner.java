/*
 * Produces URL-safe Base64 HMAC signatures under the app key, for URL text or for raw bytes. It
 * also appends clientkey and signature query parameters to a URL.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.shared.vendor.runtime.system.text.Utf8Encoding;
import com.belvovio.signature.internal.shared.vendor.runtime.system.cryptography.Hmac;

/**
 * Signs urls.
 *
 */
class UrlSigner {
    /**
     * Normalizes the URL, encodes both key and URL as UTF-8, hashes, and Base64-encodes the hash.
     * It then swaps '+' for '-' and '/' for '_' so the value can sit in a query string.
     */
    static String signPath(String urlString, String key) {
        Utf8Encoding encoding = new Utf8Encoding();
        byte[] keyBytes = encoding.getBytes(key);
        byte[] urlBytes = encoding.getBytes(StringUtils.normalize(urlString));
        Hmac hmac = new Hmac(keyBytes);

        String result;
        try {
            byte[] hash = hmac.computeHash(urlBytes);
            String base64 = ValueConverter.encodeBase64(hash);
            result = StringUtils.replace(base64, "+", "-");
            result = StringUtils.replace(result, "/", "_");
            result = StringUtils.trim(result, new char[0]);
        } finally {
            // The HMAC is disposed even if hashing throws.
            hmac.dispose();
        }

        return result;
    }

    /**
     * Works the same way as signPath, but the bytes are hashed exactly as given, without
     * normalization.
     */
    static String signBytesWithKey(byte[] data, String key) {
        byte[] keyBytes = new Utf8Encoding().getBytes(key);
        byte[] dataBytes = data;
        Hmac hmac = new Hmac(keyBytes);

        String result;
        try {
            byte[] hash = hmac.computeHash(dataBytes);
            String base64 = ValueConverter.encodeBase64(hash);
            result = base64.replace("+", "-").replace("/", "_");
            result = StringUtils.trim(result, new char[0]);
        } finally {
            hmac.dispose();
        }

        return result;
    }

    /**
     * The signature covers the URL with clientkey already added. For example, "/products/5"
     * becomes "/products/5?clientkey=S", which is signed, and then "&signature=" plus that value
     * is appended.
     */
    static String appendSignature(String url, String appSid, String appKey) {
        // '&' is used when the URL already has a query string, so existing parameters are kept.
        char separator = StringUtils.indexOf(url, '?') == -1 ? '?' : '&';

        String signedUrl = StringUtils.concat(url, StringUtils.format("{0}{1}={2}", separator, "clientkey", appSid));
        String signaturePart = StringUtils.format("&{0}={1}", "signature", signPath(signedUrl, appKey));
        return StringUtils.concatAll(new String[] {signedUrl, signaturePart});
    }
}
