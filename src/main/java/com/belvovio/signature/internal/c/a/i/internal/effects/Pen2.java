/*
 * Holds stroke settings for a ColorSource: miter limit, line width, an optional pair of dash
 * values, a rectangle copied from the constructor argument, and a brush. The constructor sets the
 * miter limit and line width, then copies in the rectangle and the dashes. getBrush returns null
 * until setBrush is called, and the inherited color stays empty, so getColor returns zeros.
 * computeBounds puts the pen's rectangle in the first slot of the array it is given.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.core.base.imaging.internal.hatch2.Scaler;
import com.belvovio.signature.internal.core.base.imaging.internal.utils.ArrayConstants;

public class Pen2 extends ColorSource {


    public Pen2(Object owner, IntRect matrix, Compositor brush, double miterLimit, double lineWidth, double[] dashes) {

        setMiterLimit(miterLimit);
        setLineWidth(lineWidth);

        transformBy(matrix);
        setDashes(dashes);
    }

    /**
     * Returns a new Object on every call, so two results are never the same instance.
     */
    public Object getOwner() {
        return new Object();
    }

    public void setOwner(Object owner) {
    }

    /**
     * Final and owned by the pen; transformBy copies into it, so later changes to the argument do
     * not reach the pen.
     */
    private final IntRect matrix = new IntRect();

    public IntRect getMatrix() {
        return matrix;
    }

    /**
     * Null means there is no dash pair; otherwise the array holds exactly two floats.
     */
    private float[] dashes = null;

    public IntRect getTransform() {
        return getMatrix();
    }

    public void transformBy(IntRect format) {
        format.copyTo(matrix);
    }

    private ColorSource brush;

    public ColorSource getBrush() {
        return brush;
    }

    public void setBrush(ColorSource brush) {
        this.brush = brush;
    }

    private double lineWidth;

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void computeBounds(IntRect[] bboxBounds) {
        RectangleF2 bounds = RectangleF2.fromRect(getMatrix());
        RectangleF2.union(bounds, RectangleF2.fromRect(getMatrix()));
        RectangleF2 newBounds = bounds.copy();
        // Stores the pen's own rectangle, not a copy, so changes made through bboxBounds[0] alter
        // the pen's matrix; the array needs at least one slot.
        bboxBounds[0] = matrix;
        // A rectangle of zero width or height returns right after it is stored.
        if (newBounds.getWidth() == 0 || newBounds.getHeight() == 0) {
            return;
        }
        double scaleX1 = 1.0;
        double scaleY1 = 1.0;
        double scaleX2 = 1.0;
        double scaleY2 = 1.0;
        // With every factor at 1.0, both scaleX and scaleY come out as sqrt(2), about 1.414.
        double scaleX = MathUtils.sqrt((scaleX1 * scaleX1) + (scaleY2 * scaleY2));
        double scaleY = MathUtils.sqrt((scaleX2 * scaleX2) + (scaleY1 * scaleY1));
        if (scaleX == 0 || scaleY == 0) {
            return;
        }
        if (dashes != null) {
            // A dash value caps the scale at its reciprocal: dash 2 gives 1 / 2 = 0.5, below
            // 1.414, so scaleX becomes 0.5. Dash 0.5 gives 2 and leaves scaleX unchanged.
            if (dashes[0] > 0 && scaleX > 1 / dashes[0]) {
                scaleX = 1 / dashes[0];
            }
            if (dashes[1] > 0 && scaleY > 1 / dashes[1]) {
                scaleY = 1 / dashes[1];
            }
        }
        Scaler scaler = new Scaler();
        scaler.scale((float) scaleX, (float) scaleY);
        FloatPoint[] points = new FloatPoint[]{new FloatPoint(newBounds.getX(), newBounds.getY()), new FloatPoint(newBounds.getX() + newBounds.getWidth(), newBounds.getY() + newBounds.getHeight())};
        scaler.transformPoints(points);
        newBounds.setX(points[0].getX());
        newBounds.setY(points[0].getY());
        newBounds.setWidth(newBounds.getX() + points[1].getX());
        newBounds.setHeight(newBounds.getY() + points[1].getY());
        // Grows bounds by 2 / scale on each side; at scale 0.5 that is 4 units per side, so the
        // width grows by 8.
        bounds.setX((float) (bounds.getX() - (2.0 / scaleX)));
        bounds.setY((float) (bounds.getY() - (2.0 / scaleY)));
        bounds.setWidth((float) (bounds.getWidth() + (4.0 / scaleX)));
        bounds.setHeight((float) (bounds.getHeight() + (4.0 / scaleY)));
    }

    private double miterLimit;

    public double getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(double miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * Returns a new two-element copy, or the shared empty array when no dashes are set.
     */
    public double[] getDashes() {
        if (dashes == null) {
            return ArrayConstants.EMPTY_DOUBLES;
        } else {
            double[] result = new double[2];
            result[0] = dashes[0];
            result[1] = dashes[1];
            return result;
        }
    }

    /**
     * values needs at least two entries; any extra entries are ignored, and an existing array is
     * overwritten in place.
     */
    public void setDashes(double[] values) {
        if (values == null) {
            dashes = null;
        } else {
            if (dashes == null) {
                dashes = new float[2];
            }
            dashes[0] = (float) values[0];
            dashes[1] = (float) values[1];
        }
    }
}
