/*
 * Adds a count to a copied header, held in its own field and not in the header's attribute bits.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class CounterRecord extends BaseRecord {
    private int count;

    public CounterRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
