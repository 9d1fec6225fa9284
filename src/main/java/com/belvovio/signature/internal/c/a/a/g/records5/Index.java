/*
 * Record carrying one int value with plain accessors and no validation.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Index extends BaseRecord {
    public Index(BaseRecord2 o) {
        super(o);
    }
    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
