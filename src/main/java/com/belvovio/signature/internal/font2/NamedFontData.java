/*
 * Pairs a name with a byte array in final fields; FontIndex.getFontFaces supplies panose bytes or
 * null.
 */
package com.belvovio.signature.internal.font2;

public class NamedFontData {
    public NamedFontData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    private final String name;

    public final String getName() {
        return name;
    }

    private final byte[] data;

    public final byte[] getData() {
        return data;
    }
}
