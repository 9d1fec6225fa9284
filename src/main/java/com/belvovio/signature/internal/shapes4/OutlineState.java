/*
 * Holds an item list, an extras list, a depth counter and an optional label. The constructor
 * starts with two empty lists, depth 0 and a null label.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class OutlineState
{
    private ArrayList items;
    private ArrayList extras;
    private int depth;
    String label;
    
    OutlineState() {
        this.items = new ArrayList();
        this.extras = new ArrayList();
        this.depth = 0;
        this.label = null;
    }
    
    void copyFrom(final OutlineState source, final CopyOptions options) {
        // Takes the source's depth and the source's items list object itself, so later changes
        // through either object show up in both. Extras and label keep their own values.
        this.depth = source.depth;
        this.items = source.items;
        this.depth = source.depth;
    }
    
    ArrayList getItems() {
        return this.items;
    }
    
    ArrayList getExtras() {
        return this.extras;
    }
    
    int getDepth() {
        return this.depth;
    }
    
    void setDepth(final int depth) {
        this.depth = depth;
    }
}
