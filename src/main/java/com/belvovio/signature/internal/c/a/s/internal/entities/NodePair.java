package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * A cloneable pair of a start node and an end node.
 */
public class NodePair extends CloneableBase {
    /**
     * Nodes are held by reference; copies made through copyTo share the same node objects.
     */
    private Node2 start;
    private Node2 end;

    /**
     * Initializes a new instance of the {@link NodePair} class.
     */
    public NodePair() {
    }

    /**
     * Initializes a new instance of the {@link NodePair} class.
     *
     * @param startNode The start node; the end node is left <c>null</c>.
     */
    public NodePair(Node2 startNode) {
        this.start = startNode;
        this.end = null;
    }

    /**
     * Initializes a new instance of the {@link NodePair} class.
     *
     * @param startNode The start node.
     * @param endNode   The end node.
     */
    public NodePair(Node2 startNode, Node2 endNode) {
        this.start = startNode;
        this.end = endNode;
    }

    /**
     * Gets the starting node.
     *
     * @return The starting node.
     */
    public final Node2 getStart() {
        return start;
    }

    /**
     * Gets the end node.
     *
     * @return The end node.
     */
    public final Node2 getEnd() {
        return end;
    }

    /**
     * Copies the configuration of this instance into specified object.
     *
     * @param target The target object to copy to it.
     */
    public void copyTo(NodePair target) {
        // Shallow copy: only the references are assigned, so target and source point at the same
        // nodes afterwards.
        target.start = start;
        target.end = end;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    public NodePair copy() {
        // Always builds a plain NodePair, so copying a subclass instance through this method
        // yields a NodePair, not the subclass.
        NodePair result = new NodePair();
        this.copyTo(result);
        return result;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Determines whether the specified {@link NodePair} has same range, i.e. startNode and end node.
     *
     * @param rangePair The {@link NodePair} to compare with this instance.
     * @return <strong>True</strong> if the specified <strong>NodePair</strong> has same start and end node, otherwise <strong>false</strong>.
     */
    private boolean sameRange(NodePair rangePair) {
        // Both ends must match; two pairs with equal starts but different ends are unequal.
        return ObjectUtils.equals(rangePair.start, this.start) && ObjectUtils.equals(rangePair.end, this.end);
    }

    /**
     * Compares two {@link NodePair} instances.
     *
     * @param obj The object to compare.
     * @return Range is equal to this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // instanceof admits subclasses, so a subclass instance compares equal to a NodePair with
        // the same start and end.
        if (!(obj instanceof NodePair)) {
            return false;
        }

        return sameRange((NodePair) obj);
    }

    @Override
    public int hashCode() {
        int result = (this.start != null ? this.start.hashCode() : 0);
        result = 31 * result + (this.end != null ? this.end.hashCode() : 0);
        return result;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object Clone() {
        // Behaves the same as clone(); both return a new shallow copy from copy().
        return this.copy();
    }

    /**
     * Copies the configuration of this instance into specified object.
     *
     * @param target The target object to copy to it.
     */
    @Override
    public void CloneTo(Object target) {
        // The cast throws ClassCastException when target is not a NodePair.
        this.copyTo((com.belvovio.signature.internal.c.a.s.internal.entities.NodePair) target);
    }
}
