/*
 * Holds a width, a height, a filled flag and a StateFlags object behind read-only getters; the
 * StateFlags is created with the state, and the same instance is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

public class RenderState {
    private int width;

    private int height;

    private boolean filled;

    private StateFlags transform = new StateFlags();

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean isFilled() {
        return this.filled;
    }

    public final StateFlags getTransform() {
        return this.transform;
    }
}
