/*
 * Combines primary and secondary values, as DualRecord has, with the short start and end bounds
 * that Dimensions has. Each value getter uses a linked BaseRecord when one is held and otherwise
 * falls back to its stored field.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ExtendedDimensions extends MetaObject2 {
    private BaseRecord primary;
    private int primaryValue;
    private BaseRecord secondary;
    private int secondaryValue;
    private short start;
    private short end;

    public ExtendedDimensions() {
        super();
    }

    /**
     * With secondary null, for example after setSecondaryValue(5), this getter returns 5.
     */
    public int getSecondaryValue() {
        return secondary == null ? secondaryValue : secondary.getValue();
    }

    public void setSecondaryValue(int value) {
        secondaryValue = value;
    }

    public void setStart(short value) {
        start = value;
    }

    public int getPrimaryValue() {
        return primary == null ? primaryValue : primary.getValue();
    }

    public void setPrimaryValue(int value) {
        primaryValue = value;
    }

    public void setEnd(short value) {
        end = value;
    }

    public short getStart() {
        return start;
    }

    public short getEnd() {
        return end;
    }
}
