/*
 * Holds a mutable pair of integer coordinates.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

public final class Point2 {
    private int posX;
    private int posY;

    public int getPosX() {
        return posX;
    }

    public void setPosX(int value) {
        posX = value;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int value) {
        posY = value;
    }
}
