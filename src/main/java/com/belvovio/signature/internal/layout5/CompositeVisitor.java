/*
 * Fans a single node pair out to several handlers: apply hands the same source and cloned node to
 * every registered handler, in the order they were added. Handlers may be added or removed between
 * calls, and combine builds a fresh composite from the handlers it is given.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class CompositeVisitor implements  NodePairHandler {
    private ArrayList<NodePairHandler> visitors = new ArrayList<NodePairHandler>();

    final void addVisitor(NodePairHandler visitor) {
        ListUtil.addItem(visitors, visitor);
    }

    final void removeVisitor(NodePairHandler visitor) {
        visitors.remove(visitor);
    }

    @Override
    public final void apply(Node sourceNode, Node clonedNode) {
        for (NodePairHandler visitor : visitors) {
            visitor.apply(sourceNode, clonedNode);
        }
    }

    /**
     * Callers must pass at least two arguments, since entries 0 and 1 are both read; a null entry
     * is dropped, so the result can hold zero, one or two handlers.
     */
    static NodePairHandler combine(NodePairHandler... visitors) {
        CompositeVisitor result = new CompositeVisitor();

        // Only the first two handlers are combined.
        for (int i = 0; i < 2; i++) {
            NodePairHandler visitor = visitors[i];
            if (visitor != null) {
                result.addVisitor(visitor);
            }
        }

        return result;
    }
}
