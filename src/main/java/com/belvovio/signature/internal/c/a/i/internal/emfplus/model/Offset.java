/*
 * Holds a float horizontal and vertical displacement, dx and dy, plus integer flags, all stored as
 * given with no checks.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class Offset extends PropertyMember {
    private float dx;
    private float dy;
    private int flags;

    public final float getDx() {
        return dx;
    }

    public final void setDx(float value) {
        dx = value;
    }

    public final float getDy() {
        return dy;
    }

    public final void setDy(float value) {
        dy = value;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * The flag bits are not interpreted here; callers read and write the whole integer.
     */
    public final void setFlags(int value) {
        flags = value;
    }
}
