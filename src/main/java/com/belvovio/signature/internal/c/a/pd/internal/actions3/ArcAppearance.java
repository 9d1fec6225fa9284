/*
 * Draws a circular arc or pie slice through three points: the center and radius come from the
 * points, the start and end angles come from the first and third points, and the second point
 * decides which way round the circle the sweep goes. The path is painted from the current context
 * and added to it as a node, and nothing is added when the center comes out as NaN.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ArcSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/**
 * Arc and pie sections drawing appearance.
 */
public class ArcAppearance extends ActionCommand {

    /**
     * Initializes a new instance of the {@code ArcAppearance} class.
     *
     * @param arcSpec Arc specification.
     */
    public ArcAppearance(ArcSpec arcSpec) {
        super(arcSpec);
    }

    @Override
    protected void apply() {
        ArcSpec arcSpec = TypeConverter.to(getCommand(), ArcSpec.class);

        FloatPoint p1 = arcSpec.getPoint1().deepClone();
        FloatPoint p2 = arcSpec.getPoint2().deepClone();
        FloatPoint p3 = arcSpec.getPoint3().deepClone();

        FloatPoint center =
                GeometryUtil.circumcenter(p1.deepClone(), p2.deepClone(), p3.deepClone()).deepClone();
        // A NaN coordinate means no usable center was found, so the command returns without adding
        // a node.
        if (FloatUtil.isNaN(center.getX()) || FloatUtil.isNaN(center.getY())) {
            return;
        }

        double r = GeometryUtil.distance(p1.deepClone(), center.deepClone());
        // The bounding square has its top-left corner at (cx - r, cy - r) and side 2r; the radius
        // is measured to the first point only.
        final double y = center.getY() - r;
        final Rectangle2 rect = new Rectangle2((float) (center.getX() - r),
                (float) y,
                (float) (r * 2), (float) (r * 2));

        // Angles are measured at the center: m for the first point (start), e1 for the third point
        // (end) and n for the second point, which is used only to choose the direction.
        double m = Math.atan2(p1.getY() - center.getY(), p1.getX() - center.getX());
        double e1 = Math.atan2(p3.getY() - center.getY(), p3.getX() - center.getX());
        double n = Math.atan2(p2.getY() - center.getY(), p2.getX() - center.getX());

        // Each atan2 result is shifted into 0 to 360 degrees; for example, -90 becomes 270.
        double startAngle = AngleUtil.toDegrees(m);
        if (startAngle < 0.0) {
            startAngle = 360.0 + startAngle;
        }
        double endAngle = AngleUtil.toDegrees(e1);
        if (endAngle < 0.0) {
            endAngle = 360.0 + endAngle;
        }
        double monodromyDeg = AngleUtil.toDegrees(n);
        if (monodromyDeg < 0.0) {
            monodromyDeg = 360.0 + monodromyDeg;
        }

        // Reversal makes the sweep pass through the second point. With start 10, end 100 and
        // middle 200, the middle lies past the end while start is below end, so start and end swap
        // to 100 and 10. The sweep below is then -90 + 360 = 270, which covers 200.
        boolean reverse = false;
        if (monodromyDeg < startAngle) {
            reverse = true;
        } else if (monodromyDeg > endAngle) {
            if (startAngle < endAngle) {
                reverse = true;
            }
        }

        if (reverse) {
            final double swap = startAngle;
            startAngle = endAngle;
            endAngle = swap;
        }

        double sweepAngle = endAngle - startAngle;
        if (sweepAngle < 0) {
            sweepAngle = 360 + sweepAngle;
        }

        ApsPath path = null;
        // Type 0 yields an open arc and type 1 a pie; both use the same square, start and sweep.
        if (arcSpec.getType() == 0) {
            path = PathFactory.createArc(rect.toRectangle(), (float) startAngle, (float) sweepAngle);
        } else if (arcSpec.getType() == 1) {
            path = PathFactory.createPie(rect.toRectangle(), (float) startAngle, (float) sweepAngle);
        }

        getContext().applyPaint(path);
        getContext().addNode(path);
    }
}
