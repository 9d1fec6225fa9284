/*
 * Walks nodes from a NodeRange3 and hands them to a DocumentVisitor. visitRemaining steps forward
 * with advance. Each leaf is first passed through fetchNode with the stored context and change
 * type, and composites go to zzX54 with the visitor. onMove overrides a NodeIterator2 hook and
 * calls zzY5k only for flag 4.
 */
package com.belvovio.signature.internal.layout5;

/**
 * This class allows you to traverse the document tree using the Visitor pattern.
 */
final class NodeWalker extends NodeIterator2 {

    private DocumentVisitor visitor;
    private NodeTransformer context;
    private int changeType;

    NodeWalker(NodeRange3 enumerator, DocumentVisitor visitor, NodeTransformer context, int changeType) {
        super(enumerator);
        this.visitor = visitor;
        this.context = context;
        this.changeType = changeType;
    }

    final void visitRemaining() throws Exception {
        while (advance()) {
            if (!getCurrentNode().isComposite()) {
                Node revisionNode;
                // A null from fetchNode means the leaf is skipped, not that an error occurred.
                if ((revisionNode = fetchNode(context, changeType)) != null) {
                    revisionNode.accept(visitor);
                }
            } else {
                ((CompositeNode) getCurrentNode()).zzX54(visitor);
            }
        }
    }

    @Override
    protected final void onMove(int flags) {
        try {
            // The cast assumes the current node is composite whenever the flag equals 4.
            if (flags == 4) {
                ((CompositeNode) getCurrentNode()).zzY5k(visitor);
            }
        } catch (Exception e) {
            // onMove declares no checked exceptions, so any failure is rethrown wrapped.
            throw new RuntimeException(e);
        }
    }
}
