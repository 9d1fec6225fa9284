/*
 * Looks up the name at the given start index in the context's names, then passes a new SubDocument
 * for that name and the context's document to the context's writer.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Creates a subDocument object.
 */
final class SubDocumentHandler extends RangeStartCommand {
    protected final void writeSubDocumentRef(RangeContext hctx, int start) {
        String name;
        SubDocument obj;
        name = hctx.getNames().getNameAt(start);
        obj = new SubDocument(hctx.getDocument(), name);
        hctx.getWriter().writeSubDocument(obj);
    }
}
