/*
 * Replays a path through the PathSink callbacks until the first drawing command. It then builds
 * MarginData from the pen position before that command and the start direction BezierMath gives
 * for it. Move commands only update the pen position, while close and finish do nothing. State
 * lives in fields reset by each findEndpoint call, so one instance handles one path at a time.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

import com.belvovio.signature.internal.core.common.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.util.Iterator;

public class PathEndpointFinder implements PathSink {
    private final LineEnd source;
    private final BezierMath curves;

    private PointF2 current;
    private PointF2 result;

    public PathEndpointFinder(LineEnd source) {
        this.source = source;

        curves = new BezierMath();
    }

    public MarginData findEndpoint(GraphicsPath2 path) {
        // The pen starts at the origin, so a path that draws before any move measures from (0, 0).
        current = new PointF2(0, 0);
        result = null;

        // replay the path until the first drawing segment yields a direction
        Iterator<PathItem> items = path.forwardItems();
        while (items.hasNext()) {
            PathItem item = items.next();
            item.replay(this);
            // Stopping at the first direction means later segments never change the result; a path
            // with no line, quad or curve returns null.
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
        // Only the start pair of the returned direction is kept; for a line from (1, 1) to (4, 5)
        // it is (3, 4).
        float[] values = curves.computeLineDirection(current.getX(), current.getY(), f1, f2);
        result = new PointF2(values[0], values[1]);
    }

    public void quadTo2(float f1, float f2, float f3, float f4) {
        float[] values = curves.computeQuadDirection(current.getX(), current.getY(), f1, f2, f3, f4);
        result = new PointF2(values[0], values[1]);
    }

    public void curveTo2(
            float f1, float f2,
            float f3, float f4,
            float f5, float f6) {
        float[] values = curves.computeCurveDirection(current.getX(), current.getY(), f1, f2, f3, f4, f5, f6);
        result = new PointF2(values[0], values[1]);
    }

    public void closePath2() {
    }

    public void finish3() {
    }
}
