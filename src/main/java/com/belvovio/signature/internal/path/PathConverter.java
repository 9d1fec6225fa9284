/*
 * Turns a GraphicsPath2 into a PathResult, choosing the route by whether the path contains a curve
 * segment. A path with a curve goes through the nested PathNormalizer, which re-anchors the closed
 * outline, and the result is returned with only its path set. Any other path is collected into
 * items and passed to StrokeOutliner together with the StrokeStyle given to the constructor.
 */
package com.belvovio.signature.internal.path;

import com.belvovio.signature.internal.core.render.imaging.vector.draw.PointF2;
import com.belvovio.signature.internal.core.render.imaging.vector.geom.Geometry;
import com.belvovio.signature.internal.core.render.imaging.vector.outline.StrokeOutliner;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;

import java.util.Iterator;

public class PathConverter {
    /**
     * Read only on the outline route; the curve route never uses it.
     */
    private StrokeStyle source;

    public PathConverter(StrokeStyle arrow) {
        this.source = arrow;
    }

    public PathResult convert(GraphicsPath2 closedPath) {
        if (closedPath.hasCurveSegment()) {
            return convertClosed(closedPath);
        }
        else {
            return convertShape(closedPath);
        }
    }

    private PathResult convertShape(GraphicsPath2 closedPath) {
        StrokeOutliner shapeResult = new StrokeOutliner();
        return shapeResult.outline(source, toPathItems(closedPath));
    }

    private PathResult convertClosed(GraphicsPath2 closedPath) {
        PathResult result = null;

        PathNormalizer normalizer = new PathNormalizer();
        PathItemList path = normalizer.normalize(closedPath);

        // The result's other fields stay null; pointB and endPoint are set to null explicitly.
        result = new PathResult();

        result.setPath(path);
        result.setPointB(null);
        result.setEndPoint(null);

        return result;
    }

    private PathItemList toPathItems(GraphicsPath2 closedPath) {
        return PathCollector.collect(closedPath);
    }

    /**
     * A PathSink whose items and startPoint are reset at the start of every normalize call, so one
     * instance can be reused. moveTo only records the start point, and the last one seen wins.
     * closePath adds nothing, so the list holds only line, quad and cubic items while emitShape
     * runs.
     */
    private static class PathNormalizer implements PathSink {

        private PathItemList items;
        private PointF2 startPoint;

        public PathNormalizer() {

        }

        // Drops the trailing segment(s) that return to the start point and makes the path
        // begin at the end of the last remaining segment, followed by a line to the start.
        public PathItemList normalize(GraphicsPath2 closedPath) {
            this.items = new PathItemList();
            this.startPoint = null;

            PathEmitter.emitShape(closedPath, this);

            float eps = 0.0001f;

            // With no moveTo at all, the origin serves as the start point.
            if (startPoint == null) startPoint = new PointF2(0, 0);

            Iterator<PathItem> i = items.iterateReverse();
            // A path that emits no drawing segment leaves the list empty, and this call then
            // throws NoSuchElementException.
            PathItem item = i.next();
            PointF2 closeStartPoint = item.getEndPoint();

            int numToRemove = 1;

            // Example: a square traced (0,0)→(10,0)→(10,10)→(0,10)→(0,0) has its last line ending
            // at the start, so two items are dropped and (0,10) becomes the new first point. The
            // output is move(0,10), line(0,0), line(10,0), line(10,10), close.
            if (i.hasNext() && Geometry.approximatelyEqual(closeStartPoint, startPoint, eps)) {
                numToRemove = 2;
                item = i.next();
                closeStartPoint = item.getEndPoint();
            }

            // Snaps to the exact start point when within tolerance, so the prepended line and move
            // share identical coordinates.
            if (Geometry.approximatelyEqual(closeStartPoint, startPoint, eps)) {
                closeStartPoint = startPoint;
            }

            i = items.iterateReverse();
            // Removes from the tail through the descending iterator, the same one-or-two items
            // inspected above.
            for (int j = 0; j < numToRemove; j++) {
                item = i.next();
                i.remove();
            }

            // Prepending the line before the move leaves the move first in the list.
            items.prepend(PathItem.lineTo(startPoint.getX(), startPoint.getY()));
            items.prepend(PathItem.moveTo(closeStartPoint.getX(), closeStartPoint.getY()));

            items.append(PathItem.close());

            return items;
        }

        @Override
        public void moveTo(float x, float y) {
            startPoint = new PointF2(x, y);
        }

        @Override
        public void lineTo(float x, float y) {
            items.append(PathItem.lineTo(x, y));
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            items.append(PathItem.quadTo(x1, y1, x2, y2));
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            items.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
        }

        @Override
        public void closePath() {

        }

        @Override
        public void end() {

        }
    }
}
