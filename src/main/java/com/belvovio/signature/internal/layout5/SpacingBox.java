/*
 * Four integer edge values, left, top, right and bottom, with checks that look only at right and
 * bottom.
 */
package com.belvovio.signature.internal.layout5;

final class SpacingBox
{

    int left;
    int top;
    int right;
    int bottom;

    SpacingBox()
    {
    }

    SpacingBox(int left, int top, int right,int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Requires a positive bottom and a zero right; left and top are not consulted.
     */
    final boolean hasOnlyBottom()
    {
        return this.bottom > 0 && this.right == 0;
    }

    final boolean hasOnlyRight()
    {
        return this.right > 0 && this.bottom == 0;
    }
}
