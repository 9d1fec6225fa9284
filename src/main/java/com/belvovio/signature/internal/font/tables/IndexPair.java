/*
 * Holds two int arrays; GlyphIndexDecoder fills primary per glyph index and secondary as its
 * inverse, indexed by value.
 */
package com.belvovio.signature.internal.font.tables;

public class IndexPair {

    private int[] primary;
    private int[] secondary;

    public final int[] getPrimary() {
        return primary;
    }

    public final void setPrimary(int[] value) {
        primary = value;
    }

    public final int[] getSecondary() {
        return secondary;
    }

    public final void setSecondary(int[] value) {
        this.secondary = value;
    }
}
