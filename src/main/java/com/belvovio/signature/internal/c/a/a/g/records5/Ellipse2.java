/*
 * Entry record exposing flag 15 and the low byte value, plus one int field with no range check.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Ellipse2 extends BaseEntry {
    public Ellipse2(BaseRecord2 o) {
        super(o);
    }

    public boolean isFlag15() { return hasFlag(15); }

    public byte getCode() { return getLowByteValue(); }

    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
