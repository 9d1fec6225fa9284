package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.ObjectList;

/**
 * Colors sampled from a function between a start and an end point.
 */
public class BezierCurve {
    /**
     * Gets the start.
     */
    private PointF2 start = new PointF2();

    public final PointF2 getStart() {
        return start.copy();
    }

    private void setStart(PointF2 value) {
        start = value.copy();
    }

    /**
     * Gets the end.
     */
    private PointF2 end = new PointF2();

    public final PointF2 getEnd() {
        return end.copy();
    }

    private void setEnd(PointF2 value) {
        end = value.copy();
    }

    /**
     * Gets the sampled colors.
     */
    private ColorValue[] points;

    public final ColorValue[] getPoints() {
        // This is the stored array itself, not a copy.
        return points;
    }

    private void setPoints(ColorValue[] value) {
        points = value;
    }

    /**
     * Gets the locations.
     */
    private float[] positions;

    public final float[] getPositions() {
        return positions;
    }

    private void setPositions(float[] value) {
        positions = value;
    }

    /**
     * Initializes a new instance of the BezierCurve class.
     *
     * @param start    the start point
     * @param end      the end point
     * @param function the pdf function
     * @param range    the range to sample
     */
    public BezierCurve(PointF2 start, PointF2 end, PdfFunction function, ObjectList range) {
        float defBegin = 0;
        float defEnd = 1;
        if (range != null) {
            // The range needs at least two values; only the first two are used.
            float[] rng = range.toFloatArray();
            defBegin = rng[0];
            defEnd = rng[1];
        }

        // Twenty equal steps give 21 samples including both ends. With the default range 0 to 1,
        // step is 0.05 and the locations are 0, 0.05, up to 1.0. Equal begin and end make every
        // step 0.
        float step = (defEnd - defBegin) / 20;
        float[] locations = new float[21];
        for (int ii = 0; ii < 21; ii++) {
            locations[ii] = defBegin + ii * step;
        }

        List<ColorValue> colors = FunctionSampler.sample(locations, function);
        setStart(start.copy());
        setEnd(end.copy());
        setPoints(colors.toArray(new ColorValue[0]));
        setPositions(locations);
    }

    /**
     * Transforms the curve.
     *
     * @param transform the transform
     */
    public final void transform(Matrix2 transform) {
        // Only the two end points move. The sampled colors and positions stay as they are.
        PointF2[] points = new PointF2[] {getStart(), getEnd()};
        transform.transformFloatPoints(points);
        setStart(points[0].copy());
        setEnd(points[1].copy());
    }
}
