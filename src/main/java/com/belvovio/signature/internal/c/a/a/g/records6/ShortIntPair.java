package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * shortValue has both a getter and a setter, while intValue can only be set here.
 */
public class ShortIntPair extends MetaObject2 {
    private short shortValue;
    private int intValue;

    /**
     * @return the shortValue
     */
    public short getShortValue() {
        return this.shortValue;
    }

    /**
     * @param value the shortValue to set
     */
    public void setShortValue(short value) {
        this.shortValue = value;
    }

    /**
     * @param value the intValue to set
     */
    public void setIntValue(int value) {
        this.intValue = value;
    }
}
