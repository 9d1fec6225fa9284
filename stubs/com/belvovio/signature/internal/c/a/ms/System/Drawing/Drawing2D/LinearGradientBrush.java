// Stand-in for the embedded .NET-style runtime's System.Drawing.Drawing2D.LinearGradientBrush, on java.awt.LinearGradientPaint.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;

import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.geom.Point2D;

/**
 * A fill that blends from one colour to another along a direction at {@code angle} degrees
 * (clockwise from the x axis) across a rectangle; outside it the gradient repeats (tile wrap).
 */
public final class LinearGradientBrush extends Brush {
    private final Rectangle rect;
    private final Color startColor;
    private final Color endColor;
    private final float angle;

    public LinearGradientBrush(Rectangle rect, Color color1, Color color2, float angle) {
        if (rect.getWidth() == 0 || rect.getHeight() == 0) {
            throw new IllegalArgumentException("Rectangle '" + rect + "' cannot have a width or height equal to 0.");
        }
        this.rect = rect.Clone();
        this.startColor = color1.Clone();
        this.endColor = color2.Clone();
        this.angle = angle;
    }

    @Override
    protected java.awt.Paint createPaint() {
        double radians = Math.toRadians(angle);
        double dx = Math.cos(radians);
        double dy = Math.sin(radians);
        // the gradient line crosses the centre and spans the rectangle's projection on it
        double half = (Math.abs(rect.getWidth() * dx) + Math.abs(rect.getHeight() * dy)) / 2.0;
        double cx = rect.getX() + rect.getWidth() / 2.0;
        double cy = rect.getY() + rect.getHeight() / 2.0;
        Point2D start = new Point2D.Double(cx - dx * half, cy - dy * half);
        Point2D end = new Point2D.Double(cx + dx * half, cy + dy * half);
        return new LinearGradientPaint(start, end, new float[] {0f, 1f},
                new java.awt.Color[] {startColor.getNativeObject(), endColor.getNativeObject()},
                MultipleGradientPaint.CycleMethod.REPEAT);
    }
}
