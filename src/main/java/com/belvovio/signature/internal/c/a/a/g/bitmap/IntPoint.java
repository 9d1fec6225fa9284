/*
 * Holds an integer x and y pair and a flag that starts at 1; no accessors are declared.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

public class IntPoint
{

    private int x;
    private int y;

    private int flag = 1;

    public IntPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

}
