/*
 * Pairs an integer kind with a float alpha. Both values are set once by the constructor through
 * private setters and are only read afterwards through the getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

public class Opacity {
    private int kind;

    public final int getKind() {
        return kind;
    }

    private void setKind(int value) {
        kind = value;
    }

    private float alpha;

    public final float getAlpha() {
        return alpha;
    }

    private void setAlpha(float value) {
        alpha = value;
    }

    public Opacity(int brush, float alpha) {
        setKind(brush);
        setAlpha(alpha);
    }
}
