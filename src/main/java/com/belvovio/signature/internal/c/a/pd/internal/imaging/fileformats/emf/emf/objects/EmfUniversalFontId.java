package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

/**
 * An EMF structure that uniquely identifies a font (UNIVERSAL_FONT_ID).
 */
public final class EmfUniversalFontId extends EmfObject {

    /**
     * Gets the checksum.
     * @return The checksum
     */
    public int getChecksum() {
        // The checksum is a signed int. A 32-bit value with the top bit set reads back negative,
        // and Integer.toUnsignedLong gives it as unsigned.
        return checksum;
    }

    /**
     * Sets the checksum.
     * @param value The value
     */
    public void setChecksum(int value) {
        this.checksum = value;
    }

    /**
     * The checksum.
     */
    private int checksum;

    /**
     * Gets the index.
     * @return The index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     * @param value The value
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * The index.
     */
    private int index;
}
