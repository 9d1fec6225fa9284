/*
 * Holds four integer border measurements and a reserved word. The four measurements are stored as
 * given, with no range check and no link between them, while the reserved word may only be zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class BorderSpec extends ObjectBase {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int reserved;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getRight() {
        return right;
    }

    public final void setRight(int value) {
        right = value;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setBottom(int value) {
        bottom = value;
    }

    public final int getReserved() {
        return reserved;
    }

    /**
     * Any value but 0 throws ArgumentOutOfRangeException before the assignment, so the field keeps
     * its previous value of 0.
     */
    public final void setReserved(int value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        reserved = value;
    }
}
