/*
 * Record holding one int value. DualRecord, ExtendedDimensions and RefRecord read this value from
 * a linked BaseRecord when they have one.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class BaseRecord extends MetaObject2 {
    private int value;

    public BaseRecord() {
        super();
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
