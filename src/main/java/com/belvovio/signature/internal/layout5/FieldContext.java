/*
 * Callback contract that field code uses to resolve names, process nodes and tasks, look up shape
 * results, and reach the tree writer and style sink.
 */
package com.belvovio.signature.internal.layout5;

interface FieldContext {
    String resolveName(String name);

    void processNode(Node field) throws Exception;

    void processBlock(Task task) throws Exception;

    ShapeEntry getShapeResult(ShapeBase shape);

    TreeWriter getBuilder();

    String getTitle4();

    StyleSink getCursor();

    boolean hasMore();
}
