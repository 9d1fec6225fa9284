/*
 * Marks where a structured document tag range ends, holding the id of its tag and reporting node
 * type 30. Visitors receive it through visitStructuredDocumentTagRangeEnd, and the result is
 * turned into a boolean by visitorActionToBool.
 */
package com.belvovio.signature.internal.layout5;

public class StructuredDocumentTagRangeEnd extends Node {
    private int tagId;

    public StructuredDocumentTagRangeEnd(DocumentBase doc, int id) {
        super(doc);
        int ID = id;
        this.tagId = ID;
    }

    @Override
    public int getNodeType() {
        return 30;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return this.visitorActionToBool(visitor.visitStructuredDocumentTagRangeEnd(this));
    }

    public int getId() {
        return this.tagId;
    }

    /**
     * Changes the id after construction, so the end marker can be made to point at another tag.
     */
    final void setIdInternal(int id) {
        this.tagId = id;
    }
}
