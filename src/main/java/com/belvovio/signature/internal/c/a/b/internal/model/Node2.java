/*
 * Base node that stores a type number set by the subclass constructor; the setter is private, so
 * the type cannot change after construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

abstract class Node2 {
    private int type;
    
    public final int getType() {
        return type;
    }
    
    private void setType(int value) {
        type = value;
    }
    
    protected Node2(int nodeType) {
        setType(nodeType);
    }
}
