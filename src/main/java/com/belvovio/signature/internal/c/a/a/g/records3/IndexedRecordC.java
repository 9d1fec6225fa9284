/*
 * Adds an int slot, which is 0 until setSlot, to a record built from a BaseRecord or built new
 * with code 0x16.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IndexedRecordC extends BaseRecord2 {

    private int slot;

    public IndexedRecordC(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public IndexedRecordC() {
        super(0x16);
    }

    public int getSlot() {
        return this.slot;
    }

    public void setSlot(int value) {
        this.slot = value;
    }
}
