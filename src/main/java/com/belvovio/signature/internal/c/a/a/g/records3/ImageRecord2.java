/*
 * Pairs an index with a raw byte array. The only constructor wraps an existing BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ImageRecord2 extends BaseRecordC {
    private int index;
    private byte[] data;

    public ImageRecord2(BaseRecord record) {
        super(record);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Stores the array reference given, so later changes to that array show through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
