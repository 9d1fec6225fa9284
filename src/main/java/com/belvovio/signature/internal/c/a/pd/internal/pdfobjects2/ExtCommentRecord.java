/*
 * Comment record that stores its own identifier, replacing the throwing base accessors, and
 * carries an array of PdfObjectBase handles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public final class ExtCommentRecord extends CommentRecordBase {

    private int identifier;
    private PdfObjectBase[] handles;

    public ExtCommentRecord(BlockHeader blockHeader) {
        super(blockHeader);
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public void setIdentifier(int value) {
        identifier = value;
    }

    public PdfObjectBase[] getHandles() {
        return handles;
    }

    /**
     * Stored by reference and null until set; the getter returns the same array.
     */
    public void setHandles(PdfObjectBase[] value) {
        handles = value;
    }
}
