/*
 * Holds a short tag and an array of ShortPoint items for a record built with a parent RecordBase;
 * the array is kept and returned by reference.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class TaggedListRecord extends RecordBase {
    private short tag;
    private com.belvovio.signature.internal.bitmap3.ShortPoint[] items;

    public TaggedListRecord(RecordBase parent) {
        super(parent);
    }

    public final short getTag() {
        return tag;
    }

    public final void setTag(short value) {
        tag = value;
    }

    public final com.belvovio.signature.internal.bitmap3.ShortPoint[] getItems() {
        return items;
    }

    public final void setItems(com.belvovio.signature.internal.bitmap3.ShortPoint[] value) {
        items = value;
    }
}
