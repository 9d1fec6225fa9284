/*
 * Static checks on DOM nodes: a type test through TypeConverter, a node-type comparison that
 * tolerates null, and an ancestor search that walks parent links upward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NodeHelper {

    public static <T extends Node> boolean isOfType(Class<T> type, Node node) {
        return TypeConverter.isInstance(node, type);
    }

    public static boolean hasNodeType(Node node, int nodeType) {
        // A null node gives false instead of throwing.
        return node == null ? false : node.getNodeType() == nodeType;
    }

    public static boolean isDescendantOf(Node node, Node possibleAscendant) {
        // The walk starts at the parent, so a node is never reported as its own descendant. It
        // ends at the first node with no parent, and node itself must not be null.
        for (Node current = node.getParentNode(); current != null; current = current.getParentNode()) {
            if (current == possibleAscendant) {
                return true;
            }
        }

        return false;
    }
}
