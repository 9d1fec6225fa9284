/*
 * Holds an immutable rectangle as four integer edges that are fixed at construction and exposed
 * only through getters.
 */
package com.belvovio.signature.internal.font2;

public class Bounds {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    
    public final int getLeft() {
        return left;
    }
    
    public final int getTop() {
        return top;
    }
    
    public final int getRight() {
        return right;
    }
    
    public final int getBottom() {
        return bottom;
    }
    
    /**
     * Stores the edges as given; nothing checks that left is at most right or that top is at most
     * bottom.
     */
    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
