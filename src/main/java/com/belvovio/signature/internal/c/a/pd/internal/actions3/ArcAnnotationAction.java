/*
 * Draws an elliptical arc or pie slice from a PdfCurveStyled command and adds it to the context as
 * a child node. The first point is the center, and the distances from it to the second and third
 * points give the horizontal and vertical radii of the bounding box. Four value offsets from the
 * center give start and end points, whose angles define the sweep. The start angle is then shifted
 * by an offset angle, and the path is rotated by that same angle about the center and drawn with
 * the context's pen and brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfCurveStyled;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class ArcAnnotationAction extends ActionCommand {

    public ArcAnnotationAction(PdfCurveStyled command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfCurveStyled curve = TypeConverter.cast(getCommand(), PdfCurveStyled.class);
        FloatPoint center = curve.getPoint1().copy();

        FloatPoint point1 = curve.getPoint2().copy();
        FloatPoint point2 = curve.getPoint3().copy();

        // The box is 2·radius1 wide and 2·radius2 tall, centered on the center point; for example,
        // center (10,10), point1 (14,10) and point2 (10,13) give bounds (6, 7, 8, 6).
        double radius1 = GeometryUtil.distance(center.copy(), point1.copy());
        double radius2 = GeometryUtil.distance(center.copy(), point2.copy());

        Rectangle2 bounds = new Rectangle2(
                (float) (center.getX() - radius1),
                (float) (center.getY() - radius2),
                (float) (2 * radius1),
                (float) (2 * radius2));

        FloatPoint startPoint = new FloatPoint(
                (float) (center.getX() + curve.getValueA()),
                (float) (center.getY() + curve.getValueB()));
        FloatPoint endPoint = new FloatPoint(
                (float) (center.getX() + curve.getValueC()),
                (float) (center.getY() + curve.getValueD()));

        // The variable named dx receives the y difference and dy the x difference, matching
        // atan2(y, x), so angles are measured from the positive x axis; a start offset of (0, 5)
        // gives 90 degrees.
        double dx = startPoint.getY() - center.getY();
        double dy = startPoint.getX() - center.getX();
        double startAngle = Math.atan2(dx, dy);

        dx = endPoint.getY() - center.getY();
        dy = endPoint.getX() - center.getX();
        double endAngle = Math.atan2(dx, dy);

        startAngle = AngleUtil.toDegrees(startAngle);
        // Folds atan2's (-180, 180] result into [0, 360), so -90 becomes 270; the same folding is
        // repeated for each of the four angles.
        if (startAngle < 0) {
            startAngle = 360 + startAngle;
        }

        endAngle = AngleUtil.toDegrees(endAngle);
        if (endAngle < 0) {
            endAngle = 360 + endAngle;
        }

        dx = point1.getY() - center.getY();
        dy = point1.getX() - center.getX();
        double point1Angle = Math.atan2(dx, dy);

        dx = point2.getY() - center.getY();
        dy = point2.getX() - center.getX();
        double point2Angle = Math.atan2(dx, dy);

        point1Angle = AngleUtil.toDegrees(point1Angle);
        if (point1Angle < 0) {
            point1Angle = 360 + point1Angle;
        }

        point2Angle = AngleUtil.toDegrees(point2Angle);
        if (point2Angle < 0) {
            point2Angle = 360 + point2Angle;
        }

        // Truncated to an int before the comparison; when point2 sits exactly 90 degrees before
        // point1, start and end are swapped. For example, point1 at 90 degrees and point2 at 0
        // degrees give baseAngle 0, which triggers the swap.
        int baseAngle = (int) (point1Angle - 90);
        if (baseAngle < 0) {
            baseAngle = 360 + baseAngle;
        }

        if (baseAngle == (int) point2Angle) {
            double swap = startAngle;
            startAngle = endAngle;
            endAngle = swap;
        }

        // The sweep runs from start to end and is wrapped into [0, 360); a start of 300 and an end
        // of 30 give -270, which becomes 90.
        double sweepAngle = endAngle - startAngle;
        if (sweepAngle < 0) {
            sweepAngle = 360 + sweepAngle;
        }


        // ow comes from GeometryUtil.offset applied to the box's left-middle point, the center and
        // point1. The same ow is subtracted from the start angle here and applied as a rotation
        // about the center below, so changing one use without the other moves the drawn arc.
        float ow = (float) GeometryUtil.offset(
                new FloatPoint(bounds.getLocation().getX(), bounds.getLocation().getY() + bounds.getHeight() / 2),
                center.copy(),
                point1.copy());

        startAngle -= ow;

        ApsPath path = null;
        // Style 0 selects PathFactory.createArc and style 1 selects createPie, both using the same
        // bounds and angles.
        if (curve.getStyle() == 0) {
            path = PathFactory.createArc(bounds.toRectangle(), (float) startAngle, (float) sweepAngle);
        } else if (curve.getStyle() == 1) {
            path = PathFactory.createPie(bounds.toRectangle(), (float) startAngle, (float) sweepAngle);
        }

        path.setPen(getContext().getPen());
        path.setBrush(getContext().getBrush());
        // A fresh Matrix2 is installed before rotating, so the rotation is applied to that new
        // transform.
        path.setDrawing(new Matrix2());
        path.getDrawing().rotate((float) ow, center.copy());


        getContext().addChild((ApsNode) path);
    }

}
