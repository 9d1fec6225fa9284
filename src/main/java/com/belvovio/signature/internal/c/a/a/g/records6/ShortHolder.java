package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Holds one signed 16-bit value that starts at zero.
 */
public class ShortHolder extends MetaObject2 {
    private short value;

    public ShortHolder() {

    }

    /**
     * @return the Value
     */
    public short getValue() {
        return this.value;
    }

    /**
     * @param value the Value to set
     */
    public void setValue(short value) {
        this.value = value;
    }
}
