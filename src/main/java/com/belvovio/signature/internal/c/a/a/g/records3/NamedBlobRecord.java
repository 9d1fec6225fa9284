/*
 * Holds a kind, a count, a label and a byte blob on BaseRecordC. The blob is kept by reference,
 * and count is stored on its own, so nothing here ties it to the blob's length.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class NamedBlobRecord extends BaseRecordC {
    private int kind;
    private String label;
    private byte[] blob;
    private int count;

    public NamedBlobRecord(BaseRecord record) {
        super(record);
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setBlob(byte[] value) {
        this.blob = value;
    }
}
