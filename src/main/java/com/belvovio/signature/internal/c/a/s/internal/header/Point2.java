/*
 * Immutable pair of int coordinates; the zero initializers are always replaced by the constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.header;

public class Point2 {

    private int posX =0;
    private int posY =0;

    public int getPosX() {
        return posX;
    }
    public int getPosY() {
        return posY;
    }

    public Point2(int x,int y)
    {
        this.posX=x;
        this.posY=y;
    }
}
