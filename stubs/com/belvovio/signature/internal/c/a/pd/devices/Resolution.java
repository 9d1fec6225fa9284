// Stand-in for the embedded PDF engine's devices.Resolution (dots per inch of a rendered image).
package com.belvovio.signature.internal.c.a.pd.devices;

/**
 * Resolution of rendered images in dots per inch.
 */
public final class Resolution {
    private final int x;
    private final int y;

    public Resolution(int value) {
        this(value, value);
    }

    public Resolution(int x, int y) {
        this.x = x > 0 ? x : 96;
        this.y = y > 0 ? y : 96;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
