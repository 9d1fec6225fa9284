/*
 * Adds an int index, which is zero until setIndex, to a record built from an existing BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class IndexedRecordA extends BaseRecord3 {

    private int index;

    public IndexedRecordA(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void setIndex(int value) {
        index = value;
    }
}
