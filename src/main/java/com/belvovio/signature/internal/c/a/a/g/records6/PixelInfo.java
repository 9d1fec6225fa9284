package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * value is a signed byte, so stored values above 127 read back as negative numbers.
 */
public class PixelInfo extends MetaObject2 {
    private int index;

    private byte value;

    /**
     * Gets the index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param value the index to set
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public byte getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(byte value) {
        this.value = value;
    }
}
