/*
 * Draws a curve through an array of points with the pen from PenEffect, passing the converted
 * points and a tension to the canvas's fillPath. Equality and hashing add the point array and the
 * tension to those of PenEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.array.SingleHelper;

import java.util.Arrays;

public class PenCurveEffect extends PenEffect {
    /**
     * Held by reference, so changes the caller makes to the array after setPoints show up in later
     * renders and comparisons.
     */
    private PointF[] points;
    private float tension;

    public PointF[] getPoints() {
        return this.points;
    }

    public void setPoints(PointF[] points) {
        this.points = points;
    }

    public float getTension() {
        return this.tension;
    }

    public void setTension(float tension) {
        this.tension = tension;
    }

    @Override
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Pen2 pen) {
        canvas.fillPath(pen, PointConverter.convertPoints(this.points), this.tension);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PenCurveEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            PenCurveEffect effect = (PenCurveEffect) other;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
            // Arrays.equals compares the points element by element and treats two null arrays as
            // equal.
            return Float.compare(effect.tension, this.tension) != 0 ? false : Arrays.equals(this.points, effect.points);
        }
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // A null array hashes as 0, which matches equals treating two null arrays as equal.
        hash = hash * 397 ^ (this.points != null ? Arrays.hashCode(this.points) : 0);
        return hash * 397 ^ SingleHelper.toBits(this.tension);
    }
}
