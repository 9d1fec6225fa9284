/*
 * Stores one int count on a BaseRecord2, built either from an existing record or with the fixed
 * int 18; the count is not checked.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class CountRecord2 extends BaseRecord2 {
    private int count;

    public CountRecord2(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public CountRecord2() {
        super(18);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
