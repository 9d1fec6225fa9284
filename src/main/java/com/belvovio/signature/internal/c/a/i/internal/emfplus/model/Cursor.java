/*
 * Stores an integer x and y position and an ActionBase reference held under the name pen, all as
 * plain fields with no checks.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Cursor extends OneBppIndexedSource {
    private int x;
    private int y;
    private ActionBase pen;

    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    public final ActionBase getPen() {
        return pen;
    }

    /**
     * Keeps the reference as given, so later changes to that object show through getPen.
     */
    public final void setPen(ActionBase value) {
        pen = value;
    }
}
