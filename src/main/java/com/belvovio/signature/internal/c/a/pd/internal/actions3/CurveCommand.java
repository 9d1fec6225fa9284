/*
 * Draws an arc through three points. The circumcentre and the distance to point1 define the
 * circle, and point1 and point3 are the ends. Point2 picks which of the two arcs between them is
 * drawn. The result gets the context's fill style and is added as a node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CurveSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class CurveCommand extends ActionCommand {
    public CurveCommand(CurveSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        CurveSource source = TypeConverter.convert(getCommand(), CurveSource.class);
        FloatPoint first = source.getPoint1().toFloatPoint();
        FloatPoint third = source.getPoint2().toFloatPoint();
        FloatPoint fourth = source.getPoint3().toFloatPoint();

        // The arc runs through the three points, so its centre is their circumcentre
        FloatPoint center = GeometryUtil.circumcenter(first.copy(), third.copy(), fourth.copy()).copy();
        // A NaN or infinite centre coordinate means no finite circle was found, and the command
        // then draws nothing.
        if (!FloatUtil.isNaN(center.getX()) && !FloatUtil.isNaN(center.getY())
                && !FloatUtil.isInfinite(center.getX()) && !FloatUtil.isInfinite(center.getY())) {
            double radius = GeometryUtil.distance(first.copy(), center.copy());
            Rectangle2 rect = new Rectangle2((float) (center.getX() - radius), (float) (center.getY() - radius), (float) (radius * 2.0d), (float) (radius * 2.0d));
            double start = Math.atan2(first.getY() - center.getY(), first.getX() - center.getX());
            double x = Math.atan2(fourth.getY() - center.getY(), fourth.getX() - center.getX());
            double mid = Math.atan2(third.getY() - center.getY(), third.getX() - center.getX());
            double min;
            double delta;

            // Each angle is turned to degrees and moved into [0, 360) so the comparisons below
            // work on one scale; -90 becomes 270.
            start = AngleUtil.toDegrees(start);
            if (start < 0.0d) {
                start = 360.0d + start;
            }
            x = AngleUtil.toDegrees(x);
            if (x < 0.0d) {
                x = 360.0d + x;
            }
            mid = AngleUtil.toDegrees(mid);
            if (mid < 0.0d) {
                mid = 360.0d + mid;
            }
            // Descending means walking up in angle from the start would reach the end before the
            // middle point, so the ends are swapped; start 90, middle 50, end 10 gives min 10 and
            // sweep 80, covering 50.
            boolean descending = false;
            if (mid < start) {
                descending = true;
            } else if (mid > x && x > start) {
                descending = true;
            }
            if (descending) {
                min = x;
                delta = start;
            } else {
                min = start;
                delta = x;
            }
            // Here delta holds the end angle, not a sweep; a negative difference wraps, so start
            // 10, middle 50, end 5 gives a 355 degree sweep that passes 50.
            double sweep = delta - min;
            if (sweep < 0.0d) {
                sweep = 360.0d + sweep;
            }
            ApsPath path = PathFactory.createArc(rect.toPath(), (float) min, (float) sweep);
            path.setFillMode(getContext().createFillStyle());
            getContext().addNode((ApsNode) path);
        }
    }
}
