/*
 * Walks the items of path.toAbsolute() through the PathSink callbacks, tracking the pen position
 * from move commands. On the first line, quad or curve it builds MarginData from that position and
 * the flipped start direction. It returns null when the path holds no drawing command. Close and
 * finish are ignored, and field state is reset at each findEndpoint call.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

import com.belvovio.signature.internal.core.common.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.util.Iterator;

// Like PathEndpointFinder, but reports the negated direction of the first segment.
public class ReversePathEndpointFinder implements PathSink {
    private LineEnd source;
    private BezierMath curves;

    private PointF2 current;
    private PointF2 result;

    public ReversePathEndpointFinder(LineEnd source) {
        this.source = source;

        curves = new BezierMath();
    }

    public MarginData findEndpoint(GraphicsPath2 path) {
        current = new PointF2(0, 0);
        result = null;

        // Items come from the path returned by toAbsolute rather than from the given path itself.
        Iterator<PathItem> items = path.toAbsolute().forwardItems();
        while (items.hasNext()) {
            PathItem item = items.next();
            item.replay(this);
            if (result != null) {
                return MarginData.create(source, current, result);
            }
        }

        return null;
    }

    public void moveTo(float f1, float f2) {
        current.setX(f1);
        current.setY(f2);
    }

    public void lineTo2(float f1, float f2) {
        float[] values = curves.computeLineDirection(current.getX(), current.getY(), f1, f2);
        // A line from (1, 1) to (4, 5) gives (-3, -4); a zero-length line gives x -1 from the (1,
        // 0) default.
        result = new PointF2(-values[0], -values[1]);
    }

    public void quadTo2(float f1, float f2, float f3, float f4) {
        float[] values = curves.computeQuadDirection(current.getX(), current.getY(), f1, f2, f3, f4);
        result = new PointF2(-values[0], -values[1]);
    }

    public void curveTo2(
            float f1, float f2,
            float f3, float f4,
            float f5, float f6) {
        float[] values = curves.computeCurveDirection(current.getX(), current.getY(), f1, f2, f3, f4, f5, f6);
        // Only the start tangent is negated and kept; the end tangent from BezierMath is dropped.
        result = new PointF2(-values[0], -values[1]);
    }

    public void closePath2() {
    }

    public void finish3() {
    }
}
