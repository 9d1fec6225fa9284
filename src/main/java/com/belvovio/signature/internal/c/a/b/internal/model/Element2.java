/*
 * Holds a single value node: an int kind, a name and a string value, and it passes node type 0 to
 * Node2. Its setType writes the kind field, not the base node type that getType returns.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

class Element2 extends Node2 {
    private int kind;
    
    public final int getKind() {
        return kind;
    }
    
    public final void setType(int value) {
        kind = value;
    }
    
    private String name;
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String value) {
        name = value;
    }
    
    private String value;
    
    public final String getValue() {
        return value;
    }
    
    public final void setValue(String value) {
        this.value = value;
    }
    
    
    public Element2() {
        super(0);
    }
}
