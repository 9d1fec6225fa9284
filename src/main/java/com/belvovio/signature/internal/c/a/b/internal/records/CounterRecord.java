/*
 * Count-base record that adds an int offset held in a plain field, with no range checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class CounterRecord extends AbstractCountBase {
    private int offset;

    public CounterRecord(Register register) {
        super(register);
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }
}
