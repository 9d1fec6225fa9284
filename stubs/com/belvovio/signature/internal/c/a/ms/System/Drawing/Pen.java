// Stand-in for the embedded .NET-style runtime's System.Drawing.Pen, on java.awt.BasicStroke.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.BasicStroke;

/**
 * A pen: colour, width and dash. Dash style codes: 0 solid, 1 dash (3,1), 2 dot (1,1), 3 dash-dot
 * (3,1,1,1), 4 dash-dot-dot (3,1,1,1,1,1), 5 custom (the pattern given by
 * {@link #setDashPattern}, else sparse dots 1,3), 6 medium dash (4,3), 7 long dash (8,3),
 * 8 medium dash-dot (4,3,1,3), 9 long dash-dot (8,3,1,3), 10 long dash-dot-dot (8,3,1,3,1,3).
 * Dash and gap lengths are multiples of the pen width. Lines have flat caps and mitred joins.
 */
public class Pen implements IDisposable {
    private static final float[][] STYLE_PATTERNS = {
            null, {3f, 1f}, {1f, 1f}, {3f, 1f, 1f, 1f}, {3f, 1f, 1f, 1f, 1f, 1f}, {1f, 3f},
            {4f, 3f}, {8f, 3f}, {4f, 3f, 1f, 3f}, {8f, 3f, 1f, 3f}, {8f, 3f, 1f, 3f, 1f, 3f}};

    private final Color color;
    private final float width;
    private int dashStyle;
    private float[] dashPattern;

    public Pen(Color color, float width) {
        this.color = color.Clone();
        this.width = width;
    }

    Color getColor() {
        return color.Clone();
    }

    float getWidth() {
        return width;
    }

    /** Sets a custom dash pattern (dash and gap lengths in pen widths); the dash style becomes custom. */
    public void setDashPattern(float[] pattern) {
        if (pattern == null || pattern.length == 0) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        for (float f : pattern) {
            if (!(f > 0f)) {
                throw new IllegalArgumentException("Parameter is not valid.");
            }
        }
        this.dashPattern = pattern.clone();
        this.dashStyle = 5;
    }

    /** Sets the dash style (0 to 10, see the class comment); 5 keeps a custom pattern set earlier. */
    public void setDashStyle(int style) {
        if (style < 0 || style >= STYLE_PATTERNS.length) {
            throw new IllegalArgumentException("Invalid DashStyle: " + style);
        }
        this.dashStyle = style;
        if (style != 5) {
            this.dashPattern = null;
        }
    }

    /** The stroke that draws with this pen. */
    BasicStroke toStroke() {
        float[] pattern = dashStyle == 5 && dashPattern != null ? dashPattern : STYLE_PATTERNS[dashStyle];
        if (pattern == null) {
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f);
        }
        float unit = Math.max(width, 1f);
        float[] dash = new float[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            dash[i] = pattern[i] * unit;
        }
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }

    /** Nothing to release: the pen holds no native resources. */
    public void dispose() {
    }
}
