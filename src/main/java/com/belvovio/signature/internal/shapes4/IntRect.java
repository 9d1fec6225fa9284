/*
 * Mutable integer rectangle stored as four edges; the no-argument form starts with left and right
 * at -1, and copyFrom overwrites every edge from another instance.
 */
package com.belvovio.signature.internal.shapes4;

class IntRect
{
    int left = -1;
    int top = 0;
    int right = -1;
    int bottom = 0;
    
    void copyFrom(IntRect value)
    {
        left = value.left;
        top = value.top;
        right = value.right;
        bottom = value.bottom;
    }

    IntRect()
    {
    }
    
    IntRect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
