/*
 * Adds an int slot to a record built from a BaseRecord or built new with code 0x22.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IndexedRecordB extends BaseRecord2 {

    /**
     * Starts at -1, so a slot that was never set reads back as -1 rather than 0.
     */
    private int slot = -1;

    public IndexedRecordB(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public IndexedRecordB() {
        super(0x22);
    }

    public int getSlot() {
        return this.slot;
    }

    public void setSlot(int value) {
        this.slot = value;
    }
}
