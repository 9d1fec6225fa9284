/*
 * Links an integer index to an ObjectEntry for one node built from a BlockHeader; the entry stays
 * null and the index 0 until their setters run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;

public final class ObjectRef extends PdfNode {

    private int index;
    private ObjectEntry entry;

    public ObjectRef(BlockHeader header) {
        super(header);
    }

    public int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public ObjectEntry getEntry() {
        return entry;
    }

    public final void setEntry(ObjectEntry value) {
        entry = value;
    }
}
