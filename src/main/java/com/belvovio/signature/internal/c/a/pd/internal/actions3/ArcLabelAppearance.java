/*
 * Draws an elliptical arc centered on the first point, whose distances to the second and third
 * points give the two semi-axes. The start and end angles come from the offset vectors (valueA,
 * valueB) and (valueC, valueD) taken from the center. The arc is built axis-aligned, offset by
 * minus the ellipse's tilt, then rotated by that tilt around the center through the path's drawing
 * matrix. It is added to the context with its brush taken from the context's fill style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfCurveBezier;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/**
 * Elliptical arc drawing appearance.
 */
public class ArcLabelAppearance extends ActionCommand {
    /**
     * Initializes a new instance of the {@code ArcLabelAppearance} class.
     *
     * @param arcSpec Arc specification.
     */
    public ArcLabelAppearance(PdfCurveBezier arcSpec) {
        super(arcSpec);
    }

    @Override
    protected void apply() {
        PdfCurveBezier arcSpec = TypeConverter.to(getCommand(), PdfCurveBezier.class);

        FloatPoint p1 = arcSpec.getPoint1().deepClone();
        FloatPoint p2 = arcSpec.getPoint2().deepClone();
        FloatPoint p3 = arcSpec.getPoint3().deepClone();

        // horizontal semi-axis
        final double a = GeometryUtil.distance(p1.deepClone(), p2.deepClone());

        // vertical semi-axis
        final double b = GeometryUtil.distance(p1.deepClone(), p3.deepClone());

        // The bounding rectangle is axis-aligned and centered on p1, with width 2a and height 2b.
        float y = (float) (p1.getY() - b);
        final Rectangle2 rect = new Rectangle2((float) (p1.getX() - a), y, (float) (a * 2), (float) (b * 2));

        // pv1 and pv2 are used only for their direction from p1, so the lengths of the offsets do
        // not affect the angles.
        final FloatPoint pv1 = new FloatPoint((float) ((double) p1.getX() + arcSpec.getValueA()),
                (float) ((double) p1.getY() + arcSpec.getValueB()));
        final FloatPoint pv2 = new FloatPoint((float) ((double) p1.getX() + arcSpec.getValueC()),
                (float) ((double) p1.getY() + arcSpec.getValueD()));

        double m = Math.atan2(pv1.getY() - p1.getY(), pv1.getX() - p1.getX());
        double n = Math.atan2(pv2.getY() - p1.getY(), pv2.getX() - p1.getX());

        double startAngle = AngleUtil.toDegrees(m);
        if (startAngle < 0.0) {
            startAngle = 360.0 + startAngle;
        }

        double endAngle = AngleUtil.toDegrees(n);
        if (endAngle < 0.0) {
            endAngle = 360.0 + endAngle;
        }

        // m and n are reused for the directions of p2 and p3 from p1, which decide whether start
        // and end swap.
        m = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
        n = Math.atan2(p3.getY() - p1.getY(), p3.getX() - p1.getX());

        double monodromyDeg1 = AngleUtil.toDegrees(m);
        if (monodromyDeg1 < 0.0) {
            monodromyDeg1 = 360.0 + monodromyDeg1;
        }

        double monodromyDeg2 = AngleUtil.toDegrees(n);
        if (monodromyDeg2 < 0.0) {
            monodromyDeg2 = 360.0 + monodromyDeg2;
        }

        // Reversal happens when p3's direction, truncated to whole degrees, equals p2's direction
        // minus 90, wrapped below 0. For example, p2 at 90 and p3 at 0 give ma1 = 0, which equals
        // 0, so start and end swap.
        int ma1 = (int) (monodromyDeg1 - 90.0);
        if (ma1 < 0) {
            ma1 += 360;
        }

        boolean reverse = ma1 == (int) monodromyDeg2;
        if (reverse) {
            double swap = startAngle;
            startAngle = endAngle;
            endAngle = swap;
        }

        // The sweep runs from start to end in increasing angle and is wrapped into 0 to 360; for
        // example, start 300 and end 30 give 90.
        double sweepAngle = endAngle - startAngle;
        if (sweepAngle < 0) {
            sweepAngle = 360 + sweepAngle;
        }

        // The tilt is the angle that angleBetween reports at p1 between p2 and the rectangle's
        // left-edge midpoint, which works out to (p1.x - a, p1.y).
        float angle =
                (float) GeometryUtil.angleBetween(new FloatPoint(rect.getLocation().getX(),
                        rect.getLocation().getY() + rect.getHeight() / 2f),
                        p1.deepClone(),
                        p2.deepClone());

        // The start is offset by minus the tilt because the whole path is rotated by the tilt
        // around p1 afterwards.
        final ApsPath path = PathFactory.createOffsetArc(rect.toRectangle(),
                (float) (startAngle - angle),
                (float) sweepAngle);

        path.setBrush(getContext().createFillStyle());
        // A fresh matrix replaces any earlier transform before the rotation is applied.
        path.setDrawing(new Matrix2());
        path.getDrawing().rotateAround(angle, p1.deepClone());

        getContext().addNode(path);
    }
}
