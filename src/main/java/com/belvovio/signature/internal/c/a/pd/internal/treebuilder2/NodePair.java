/*
 * Holds an ordered pair of DOM nodes, either of which may be null, and gives it value semantics:
 * two pairs are equal when their first nodes and their second nodes compare equal in turn. The
 * hash combines both positions, so swapped pairs generally hash differently. Copies share the same
 * node references rather than duplicating the nodes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class NodePair extends com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject {
    private Node first;
    private Node second;

    public NodePair() {
    }

    public NodePair(Node first) {
        this.first = first;
        this.second = null;
    }

    public NodePair(Node first, Node second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Delegates to equals on the first argument, so a null first argument throws
     * NullPointerException while a null second argument yields false.
     */
    public static boolean isSamePair(NodePair a, NodePair b) {
        return a.equals(b);
    }

    public Node getFirst() {
        return this.first;
    }

    public Node getSecond() {
        return this.second;
    }

    public void copyTo(NodePair target) {
        target.first = this.first;
        target.second = this.second;
    }

    public NodePair copy() {
        NodePair target = new NodePair();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((NodePair) target);
    }

    private boolean matches(NodePair other) {
        return (ObjectHelper.areEqual(other.first, this.first) && ObjectHelper.areEqual(other.second, this.second));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof NodePair))
            return false;
        return matches((NodePair) obj);
    }

    @Override
    public int hashCode() {
        // Example: a first node hashing to 5 and a second hashing to 2 give 31*5+2 = 157, while
        // the swapped pair gives 31*2+5 = 67; a null node counts as 0.
        int result = (this.first != null ? this.first.hashCode() : 0);
        result = 31 * result + (this.second != null ? this.second.hashCode() : 0);
        return result;
    }
}
