/*
 * Base for traversal-context predicates that must find the node a rule acts on. resolveNode takes
 * a node and a numeric node-type code, and either returns that node or walks up to its parent
 * through skipNodes. Unknown codes are rejected with an ArgumentException3 naming the nodeType
 * argument, and toString reports the type name from ObjectHelper.getType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rules;

import com.belvovio.signature.internal.c.a.pd.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public abstract class FoNodeResolver extends Predicate2<TraversalContext> {
    /**
     * Codes 75, 82, 90 and 91 step one parent up, and the other listed codes return foNode
     * unchanged; for example, resolveNode(n, 82) yields n.getParent(), or null when n has no
     * parent.
     */
    protected Node2 resolveNode(Node2 foNode, int nodeType) {
        switch (nodeType) {
            case 66:
                return foNode;
            case 71:
                return foNode;
            case 72:
                return foNode;
            case 73:
                return foNode;
            case 75:
                return skipNodes(foNode, 1);
            case 77:
                return foNode;
            case 78:
                return foNode;
            case 79:
                return foNode;
            case 82:
                return skipNodes(foNode, 1);
            case 90:
                return skipNodes(foNode, 1);
            case 91:
                return skipNodes(foNode, 1);
            default:
                throw new ArgumentException3("Unknown FO node.", "nodeType");
        }
    }

    /**
     * Returns null as soon as a parent is missing, so callers of the parent-stepping codes must
     * accept null; a countToSkip of 0 returns node itself.
     */
    private Node2 skipNodes(Node2 node, int countToSkip) {
        for (int i = 0; i < countToSkip; i++) {
            node = node.getParent();
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    @Override
    public String toString() {
        return ObjectHelper.getType(this).getName();
    }
}
