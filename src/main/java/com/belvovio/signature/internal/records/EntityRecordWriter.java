/*
 * Writes a viewport record: needsTail emits its position, width and height, then calls five hooks
 * that write nothing here and can be overridden, while text goes through writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;

public class EntityRecordWriter extends DwgEntityWriter {

    private ViewportRecord entry;

    protected final ViewportRecord getEntry() {
        return this.entry;
    }

    protected final void setEntry(ViewportRecord entry) {
        this.entry = entry;
    }

    public EntityRecordWriter(BitBuffer stream, ViewportRecord entry, Document2 document) {
        super(stream, entry, 34, document);
        this.setEntry(entry);
    }

    @Override
    protected boolean needsTail() {
        // Returns true after writing; the geometry precedes the hooks, so data from an overridden
        // hook lands after the height.
        this.writePoint3D(this.getEntry().getPosition());
        this.writeDouble(this.getEntry().getWidth());
        this.writeDouble(this.getEntry().getHeight());
        this.writeLayer();
        this.writeColorIndex();
        this.writeLinetype();
        this.writeStyleRef();
        this.writeExtendedData();
        return true;
    }

    protected void writeColorIndex() {
    }

    protected void writeLayer() {
    }

    protected void writeLinetype() {
    }

    protected void writeStyleRef() {
    }

    protected void writeExtendedData() {
    }

    @Override
    public void writeText(String s) {
        writeStringValue(s);
    }


}
