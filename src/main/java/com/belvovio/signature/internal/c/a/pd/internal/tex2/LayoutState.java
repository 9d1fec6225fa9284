package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Mutable record of one layout step: a mode byte, an index and a count, the head and next math
 * nodes, the tail and last insert nodes, and the child list. Callers reach each field only through
 * its paired getter and setter, and reset clears the node links between uses.
 */
class LayoutState
{
    private byte mode;
    private int index;
    private int count;
    private MathNode head;
    /**
     * tail and last are InsertNodes while head and next are MathNodes, so only insert nodes fit
     * those two slots.
     */
    private InsertNode tail;
    private MathNode next;
    private GenericList<MathNode> children;
    private InsertNode last;
    
    byte getMode() {
        return this.mode;
    }
    
    void setMode(final byte value) {
        this.mode = value;
    }
    
    int getIndex() {
        return this.index;
    }
    
    void setIndex(final int value) {
        this.index = value;
    }
    
    int getCount() {
        return this.count;
    }
    
    void setCount(final int value) {
        this.count = value;
    }
    
    MathNode getHead() {
        return this.head;
    }
    
    void setHead(final MathNode value) {
        this.head = value;
    }
    
    InsertNode getTail() {
        return this.tail;
    }
    
    void setTail(final InsertNode value) {
        this.tail = value;
    }
    
    MathNode getNext() {
        return this.next;
    }
    
    void setNext(final MathNode value) {
        this.next = value;
    }
    
    GenericList<MathNode> getChildren() {
        return this.children;
    }
    
    void setChildren(final GenericList<MathNode> value) {
        this.children = value;
    }
    
    InsertNode getLast() {
        return this.last;
    }
    
    void setLast(final InsertNode value) {
        this.last = value;
    }
    
    // Clears the node references; mode, counters and children are kept
    void reset() {
        // The child list stays attached, so a reused state still holds the earlier children until
        // setChildren replaces them.
        this.head = null;
        this.tail = null;
        this.next = null;
        this.last = null;
    }
}
