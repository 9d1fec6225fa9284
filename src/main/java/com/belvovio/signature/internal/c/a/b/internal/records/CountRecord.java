/*
 * Count record that adds a plain int count, held outside the register and zero until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class CountRecord extends AbstractCountBase {
    public CountRecord(Register record) {
        super(record);
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
