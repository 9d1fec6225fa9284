/*
 * Record with a primary and a secondary int value. Each value is read from a linked BaseRecord
 * when one is held, and otherwise from its own stored field.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class DualRecord extends MetaObject2 {
    private BaseRecord primary;
    private int primaryValue;
    private BaseRecord secondary;
    private int secondaryValue;

    public DualRecord() {
        super();
    }

    public int getSecondaryValue() {
        // When secondary is null, the value stored by setSecondaryValue is returned. For example,
        // after setSecondaryValue(7) the result is 7.
        return secondary == null ? secondaryValue : secondary.getValue();
    }

    public void setSecondaryValue(int value) {
        secondaryValue = value;
    }

    public int getPrimaryValue() {
        return primary == null ? primaryValue : primary.getValue();
    }

    public void setPrimaryValue(int value) {
        primaryValue = value;
    }
}
