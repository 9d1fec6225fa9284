/*
 * PdfNode record pairing an int object id with a TripleIntInfo; it is built either from an
 * existing header or new with type 39.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;

public final class ObjectRecord extends PdfNode {

    private int objectId;
    /**
     * Null until set, under either constructor.
     */
    private TripleIntInfo object;

    public ObjectRecord(BlockHeader header) {
        super(header);
    }

    public ObjectRecord() {
        super(39);
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int value) {
        objectId = value;
    }

    public TripleIntInfo getObject() {
        return object;
    }

    public void setObject(TripleIntInfo value) {
        object = value;
    }
}
