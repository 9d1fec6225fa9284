/*
 * Forms a singly linked list node carrying a tile index, a component index and a long offset; next
 * starts null, so a fresh node ends its chain until setNext links it to another.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class ChainNode {
    private ChainNode next = null;

    public ChainNode getNext() {
        return next;
    }

    /**
     * No cycle check is made here, so linking a node back into its own chain would make any walk
     * that follows next until null loop forever.
     */
    public void setNext(ChainNode value) {
        next = value;
    }

    private int tileIndex;

    public int getTileIndex() {
        return tileIndex;
    }

    public void setTileIndex(int value) {
        tileIndex = value;
    }

    private int componentIndex;

    public int getComponentIndex() {
        return componentIndex;
    }

    public void setComponentIndex(int value) {
        componentIndex = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }
}
