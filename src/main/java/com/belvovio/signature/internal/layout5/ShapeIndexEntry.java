/*
 * Pairs an index with a node state. copy makes a field-by-field clone, then gives the clone its
 * own nodeState.copy(), so the two entries do not share one state object.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeIndexEntry implements Cloneable
{
    private int                   index;
    private ShapeProperties10    nodeState;

    ShapeIndexEntry(int index, ShapeProperties10 nodeState)
    {
        this.index = index;
        this.nodeState = nodeState;
    }

    final ShapeIndexEntry copy()
    {
        ShapeIndexEntry result = (ShapeIndexEntry)this.memberwiseClone();

        if (nodeState != null)
            result.nodeState = nodeState.copy();

        return result;
    }

    final int getIndex()
    {
        return index;
    }

    final ShapeProperties10 getNodeState()
    {
        return nodeState;
    }

    /**
     * Wraps Object.clone. The class implements Cloneable, and the checked exception becomes an
     * IllegalStateException.
     */
    private Object memberwiseClone() { try { return clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); } }
}
