// Stand-in for the embedded .NET-style runtime's System.Drawing.Drawing2D.PathGradientBrush, on java.awt.RadialGradientPaint.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;

import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Rectangle2D;

/**
 * A fill that blends from a centre colour to a surround colour over the ellipse that bounds a
 * path; outside that ellipse nothing is painted. (Paths other than ellipses are filled by their
 * bounding ellipse.)
 */
public final class PathGradientBrush extends Brush {
    private final Rectangle2D bounds;
    private Color centerColor = Color.getWhite();
    private Color[] surroundColors = {Color.getWhite()};

    public PathGradientBrush(GraphicsPath path) {
        this.bounds = path.getNativeObject().getBounds2D();
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
    }

    /** Sets the centre colour. */
    public void setCenterColor(Color color) {
        centerColor = color.Clone();
    }

    /** Sets the surround colours; the first one is used for the whole boundary. */
    public void setSurroundColors(Color[] colors) {
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        Color[] copy = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            copy[i] = colors[i].Clone();
        }
        surroundColors = copy;
    }

    @Override
    protected java.awt.Paint createPaint() {
        java.awt.Color surround = surroundColors[0].getNativeObject();
        java.awt.Color outside = new java.awt.Color(surround.getRed(), surround.getGreen(), surround.getBlue(), 0);
        return new RadialGradientPaint(bounds, new float[] {0f, 0.999f, 1f},
                new java.awt.Color[] {centerColor.getNativeObject(), surround, outside},
                MultipleGradientPaint.CycleMethod.NO_CYCLE);
    }
}
