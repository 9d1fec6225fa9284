/*
 * Draws a full ellipse centered on the first point, using the distances to the second and third
 * points as its semi-axes, tilted by the angle of the second point. The ellipse is painted from
 * the context, rotated around the center through a new drawing matrix and added to the context.
 * The angles of the second and third points only choose the sign of the tilt.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ChordSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/**
 * Rotated ellipse drawing appearance.
 */
public class ChordAppearance extends ActionCommand {
    /**
     * Initializes a new instance of the {@code ChordAppearance} class.
     *
     * @param chordSpec Ellipse specification.
     */
    public ChordAppearance(ChordSpec chordSpec) {
        super(chordSpec);
    }

    @Override
    protected void apply() {
        ChordSpec chordSpec = TypeConverter.to(getCommand(), ChordSpec.class);

        FloatPoint p1 = chordSpec.getPoint1().deepClone();
        FloatPoint p2 = chordSpec.getPoint2().deepClone();
        FloatPoint p3 = chordSpec.getPoint3().deepClone();

        // horizontal semi-axis
        final double a = GeometryUtil.distance(p1.deepClone(), p2.deepClone());

        // vertical semi-axis
        final double b = GeometryUtil.distance(p1.deepClone(), p3.deepClone());

        float y = (float) (p1.getY() - b);
        final Rectangle2 rect = new Rectangle2((float) (p1.getX() - a), y, (float) (a * 2), (float) (b * 2));

        ApsPath ellipse = PathFactory.createEllipse(rect.toRectangle());
        getContext().applyPaint(ellipse);

        double m = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
        double n = Math.atan2(p3.getY() - p1.getY(), p3.getX() - p1.getX());

        double startAngle = AngleUtil.toDegrees(m);
        if (startAngle < 0.0) {
            startAngle = 360.0 + startAngle;
        }

        double endAngle = AngleUtil.toDegrees(n);
        if (endAngle < 0.0) {
            endAngle = 360.0 + endAngle;
        }

        // The tilt is negated when p3's direction, truncated to whole degrees, equals p2's
        // direction minus 90, wrapped below 0. For example, p2 at 45 and p3 at 315 give ma1 = -45
        // + 360 = 315, so the sign flips.
        int ma1 = (int) (startAngle - 90.0);
        if (ma1 < 0) {
            ma1 += 360;
        }

        boolean reverse = ma1 == (int) endAngle;

        // The tilt is the angle that angleBetween reports at p1 between p2 and the point (p1.x -
        // a, p1.y), the rectangle's left-edge midpoint; it is narrowed to float before being
        // stored.
        double angle = (float) GeometryUtil.angleBetween(
                new FloatPoint(rect.getLocation().getX(), rect.getLocation().getY() + rect.getHeight() / 2f),
                p1.deepClone(),
                p2.deepClone());

        if (reverse) {
            angle *= -1;
        }

        // Painting was applied right after the ellipse was created, so only the transform is set
        // here, and the fresh matrix replaces any earlier one.
        ellipse.setDrawing(new Matrix2());
        ellipse.getDrawing().rotateAround((float) angle, p1.deepClone());

        getContext().addNode(ellipse);
    }
}
