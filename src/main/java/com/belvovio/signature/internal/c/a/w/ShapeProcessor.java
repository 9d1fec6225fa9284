/*
 * Declares shape-handling callbacks: resolve a shape within a document, filter, visit, process
 * lists and finish; each may throw Exception.
 */
package com.belvovio.signature.internal.c.a.w;

interface ShapeProcessor {
    Shape resolveShape(DocumentBase document, Shape shape) throws Exception;

    boolean filterShape(ShapeBase shape, boolean allowLabel) throws Exception;

    void processLists(ListCollection listCollection) throws Exception;

    void visitShape(ShapeBase shape) throws Exception;

    void finish() throws Exception;
}
