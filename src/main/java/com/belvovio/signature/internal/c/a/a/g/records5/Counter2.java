/*
 * Record carrying a single int value with plain get and set and no range check.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Counter2 extends BaseRecord {
    public Counter2(BaseRecord2 o) {
        super(o);
    }
    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
