/*
 * Stores a NodeRange3 target together with an int index and exposes both through getters; no
 * setters exist.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Pairs a target with its index.
 */
final class IndexedRef
{
    IndexedRef(NodeRange3 target, int index)
    {
        this.target = target;
        this.index = index;
    }

    private NodeRange3 target;

    final NodeRange3 getTarget() { return target; }

    private int index;

    final int getIndex() { return index; }
}
