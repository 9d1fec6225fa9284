/*
 * Pairs a gradient color with a float position; the position is fixed at construction, while the
 * color can be replaced.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.internal.color.Color;

public class ColorStop {
    public ColorStop(Color color, float position) {
        this.color = color;
        this.position = position;
    }

    /**
     * The constructor always overwrites this default, even with null.
     */
    private Color color = Color.Transparent;

    public final Color getColor() {
        return this.color;
    }

    public final void setColor(Color value) {
        this.color = value;
    }

    private float position;

    public final float getPosition() {
        return this.position;
    }
}
