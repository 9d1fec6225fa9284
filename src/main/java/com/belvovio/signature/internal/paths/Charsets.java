/*
 * Resolves an Encoding2 from either a charset name or a numeric code page by delegating to
 * Encoding2.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.buffer3.Encoding2;

public class Charsets {
    public static Encoding2 fromString(String charsetName) {
        return Encoding2.fromName(charsetName);
    }

    public static Encoding2 fromInt(int codePage) {
        return Encoding2.fromCodePage(codePage);
    }
}
