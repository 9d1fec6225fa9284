/*
 * Stores a single int index on BaseRecord3, built only from an existing record; the index is not
 * range-checked.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IndexRecord2 extends BaseRecord3 {
    private int index;

    public IndexRecord2(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }
}
