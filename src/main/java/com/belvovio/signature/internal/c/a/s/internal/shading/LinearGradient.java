/*
 * Holds a gradient between two points, each with a width, plus colors sampled from a shading
 * function at 21 evenly spaced offsets across the function's range. Points are copied on every
 * read and write, so changing a returned point leaves the stored one unchanged. Stops and offsets
 * are returned as the stored arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.objects.ObjectList;

public class LinearGradient {
    private PointF2 startPoint = new PointF2();
    private float startWidth;
    private PointF2 endPoint = new PointF2();
    private float endWidth;
    private ColorValue[] stops;
    private float[] offsets;

    public final PointF2 getStartPoint() {
        return startPoint.copy();
    }

    private void setStartPoint(PointF2 value) {
        startPoint = value.copy();
    }

    private void setStartWidth(float value) {
        startWidth = value;
    }

    public final PointF2 getEndPoint() {
        return endPoint.copy();
    }

    private void setEndPoint(PointF2 value) {
        endPoint = value.copy();
    }

    public final float getEndWidth() {
        return endWidth;
    }

    private void setEndWidth(float value) {
        endWidth = value;
    }

    public final ColorValue[] getStops() {
        return stops;
    }

    private void setStops(ColorValue[] value) {
        stops = value;
    }

    public final float[] getOffsets() {
        return offsets;
    }

    private void setOffsets(float[] value) {
        offsets = value;
    }

    public LinearGradient(PointF2 startPoint, float startWidth, PointF2 endPoint, float endWidth, PdfFunction function, ObjectList range) {
        // Without a range the offsets cover 0 to 1. A given range must supply at least two values,
        // the first used as the minimum and the second as the maximum.
        float minRange = 0;
        float maxRange = 1;
        if (range != null) {
            float[] floatRange = range.toFloatArray();
            minRange = floatRange[0];
            maxRange = floatRange[1];
        }

        // the shading function is sampled at 21 evenly spaced offsets
        float step = (maxRange - minRange) / 20;
        float[] offsets = new float[21];
        for (int i = 0; i < 21; i++) {
            offsets[i] = minRange + step * i;
        }

        // Stops run parallel to offsets, so stop i is the function evaluated at offsets[i].
        List<ColorValue> stops = GradientBuilder.buildColorList(offsets, function);
        setStartPoint(startPoint.copy());
        setStartWidth(startWidth);
        setEndPoint(endPoint.copy());
        setEndWidth(endWidth);
        setStops(stops.toArray(new ColorValue[0]));
        setOffsets(offsets);
    }

    public final void transform(Matrix2 patternMatrix) {
        // Copies of both points are transformed and stored back; the widths and stops are left
        // unchanged.
        PointF2[] points = new PointF2[]{getStartPoint(), getEndPoint()};
        patternMatrix.transformFloatPoints(points);
        setStartPoint(points[0].copy());
        setEndPoint(points[1].copy());
    }
}
