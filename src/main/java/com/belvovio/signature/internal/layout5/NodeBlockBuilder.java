package com.belvovio.signature.internal.layout5;

/**
 * Every buildBlock call inserts the same node supplied at construction.
 */
final class NodeBlockBuilder implements BlockBuilder
{
    private Node node;

    NodeBlockBuilder(Node node) {
        this.node = node;
    }

    @Override
    public final void buildBlock(DocumentBuilder doc) {
        doc.insertNode(this.node);
    }
}
