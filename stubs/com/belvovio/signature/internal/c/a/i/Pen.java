// Stand-in for the embedded imaging engine's Pen, on java.awt.BasicStroke.
package com.belvovio.signature.internal.c.a.i;

import java.awt.BasicStroke;

/**
 * A colour, a line width and an optional dash pattern for drawing lines.
 */
public class Pen {
    private final Color color;
    private final float width;
    private float[] dashPattern;

    public Pen(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    /**
     * Sets the dash and gap lengths, in units of the pen width (a pattern {3, 1} on a 2-pixel pen
     * draws 6-pixel dashes with 2-pixel gaps). A null or empty pattern draws solid lines.
     */
    public void setDashPattern(float[] value) {
        dashPattern = value == null ? null : value.clone();
    }

    Color color() {
        return color;
    }

    BasicStroke toStroke() {
        float w = width > 0 ? width : 1f;
        if (dashPattern == null || dashPattern.length == 0) {
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        }
        float[] dash = new float[dashPattern.length];
        for (int i = 0; i < dash.length; i++) {
            dash[i] = Math.max(dashPattern[i] * w, 0.01f);
        }
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }
}
