/*
 * Turns an arc entry into a filled arc path. The start and end are offsets from the centre, and
 * their angles give the start angle and a positive sweep in degrees. The path gets the context's
 * fill style before it is added as a node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ArcSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class ArcCommand extends ActionCommand {
    public ArcCommand(ArcSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        ArcSource source = TypeConverter.convert(getCommand(), ArcSource.class);
        // Square bounding box of the circle: centre (5,5) and radius 2 give (3,3,4,4).
        Rectangle2 rect = new Rectangle2(
                (float) (source.getCenter().getX() - source.getRadius()), (float) (source.getCenter().getY() - source.getRadius()),
                (float) (source.getRadius() * 2.0d), (float) (source.getRadius() * 2.0d));
        FloatPoint point1 = new FloatPoint(
                (float) (source.getCenter().getX() + source.getStartX()), (float) (source.getCenter().getY() + source.getStartY()));
        FloatPoint point2 = new FloatPoint(
                (float) (source.getCenter().getX() + source.getEndX()), (float) (source.getCenter().getY() + source.getEndY()));
        // Subtracting the centre again leaves the raw offsets, so this is atan2(startY, startX) up
        // to float rounding; start (1,0) and end (0,1) give 0 and a difference of pi/2, which is a
        // 90 degree sweep.
        double min = Math.atan2(point1.getY() - source.getCenter().getY(), point1.getX() - source.getCenter().getX());
        double delta = Math.atan2(point2.getY() - source.getCenter().getY(), point2.getX() - source.getCenter().getX()) - min;
        // Double.MIN_VALUE is the smallest positive double, so only an exact zero difference
        // counts as coinciding.
        if (Math.abs(delta) < Double.MIN_VALUE) {
            // Coinciding start and end points draw a full circle
            delta = 360.0d;
        } else {
            // Bring the sweep into the (-pi, pi] range before converting to degrees
            if (delta > 3.141592653589793d) {
                delta -= 6.283185307179586d;
            } else if (delta < -3.141592653589793d) {
                delta += 6.283185307179586d;
            }
            delta = AngleUtil.toDegrees(delta);
            // A negative sweep becomes its complement: -90 degrees turns into 270.
            if (delta < 0.0d) {
                delta = 360.0d + delta;
            }
        }
        min = AngleUtil.toDegrees(min);
        // Sweeps between zero and one degree are drawn as one degree.
        if (delta < 1.0d) {
            delta = 1.0d;
        }
        ApsPath arc = PathFactory.createArc(rect.toPath(), (float) min, (float) delta);
        arc.setFillMode(getContext().createFillStyle());
        getContext().addNode((ApsNode) arc);
    }
}
