/*
 * Builds a pie wedge or a chord from a pie entry, using the same centre-relative start and end
 * offsets and the same angle handling as arcs, but without a minimum sweep. Mode 0 yields a pie
 * and mode 1 a chord. The shape takes the context's paint and is added as a node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PieSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class PieCommand extends ActionCommand {
    public PieCommand(PieSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        PieSource source = TypeConverter.convert(getCommand(), PieSource.class);
        Rectangle2 rect = new Rectangle2(
                (float) (source.getCenter().getX() - source.getRadius()), (float) (source.getCenter().getY() - source.getRadius()),
                (float) (source.getRadius() * 2.0d), (float) (source.getRadius() * 2.0d));
        FloatPoint point1 = new FloatPoint(
                (float) (source.getCenter().getX() + source.getStartX()), (float) (source.getCenter().getY() + source.getStartY()));
        FloatPoint point2 = new FloatPoint(
                (float) (source.getCenter().getX() + source.getEndX()), (float) (source.getCenter().getY() + source.getEndY()));
        // Offsets from the centre give the angles directly: start (0,1) and end (1,0) give pi/2
        // and a difference of -pi/2, which below becomes a 270 degree sweep.
        double min = Math.atan2(point1.getY() - source.getCenter().getY(), point1.getX() - source.getCenter().getX());
        double delta = Math.atan2(point2.getY() - source.getCenter().getY(), point2.getX() - source.getCenter().getX()) - min;
        if (MathHelper.abs(delta) < Double.MIN_VALUE) {
            // Coinciding start and end points cover the full circle
            delta = 360.0d;
        } else {
            // Bring the sweep into the (-pi, pi] range before converting to degrees
            if (delta > 3.141592653589793d) {
                // Differences beyond half a turn wrap by a full turn: going from 170 to -170
                // degrees differs by about -340 degrees and becomes 20.
                delta -= 6.283185307179586d;
            } else if (delta < -3.141592653589793d) {
                delta += 6.283185307179586d;
            }
            delta = AngleUtil.toDegrees(delta);
            if (delta < 0.0d) {
                delta = 360.0d + delta;
            }
        }
        // The start angle stays in (-180, 180], unlike the sweep, which ends up in [0, 360].
        min = AngleUtil.toDegrees(min);
        ApsPath path = null;
        if (source.getMode() == 0) {
            path = PathFactory.createPie(rect.toPath(), (float) min, (float) delta);
        } else if (source.getMode() == 1) {
            path = PathFactory.createChord(rect.toPath(), (float) min, (float) delta);
        }
        getContext().applyPaint(path);
        getContext().addNode((ApsNode) path);
    }
}
