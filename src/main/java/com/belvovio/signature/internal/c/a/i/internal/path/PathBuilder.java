/*
 * Turns a GraphicsPath2 into a PathResult by one of two routes, chosen with hasCurves. Paths with
 * curves go through ClosedPathConverter, which replays the shape and rebuilds it as one closed
 * PathData. Other paths are recorded item by item by PathCollector and passed with the pen
 * settings to OutlineBuilder, whose result is returned as is. FlatteningBuilder offsets straight
 * edges sideways and joins neighbouring edges at their intersections.
 */
package com.belvovio.signature.internal.c.a.i.internal.path;

import com.belvovio.signature.internal.c.a.i.internal.geometry.EdgeSegment;
import com.belvovio.signature.internal.c.a.i.internal.geometry.VectorMath;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.normals.NormalVector;
import com.belvovio.signature.internal.c.a.i.internal.pathTransforms.OffsetAlignment;
import com.belvovio.signature.internal.c.a.i.internal.pathTransforms.PathAlignment;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PathReplayer;
import com.belvovio.signature.internal.stroke.PenSettings;
import com.belvovio.signature.internal.c.a.i.internal.outline.OutlineBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts graphics paths into path results.
 */
public class PathBuilder {
    private PenSettings source;

    /**
     * Class constructor
     *
     * @param source Pen settings used to build outlines.
     */
    public PathBuilder(PenSettings source) {
        this.source = source;
    }

    public PathResult convert(GraphicsPath2 path) {
        return path.hasCurves()
                ? convertClosed(path)
                : convertSimple(path);
    }

    private PathResult convertSimple(GraphicsPath2 path) {
        PathData originalPath = collectPath(path);
        PathResult result = new OutlineBuilder().build(source, originalPath);
        return result;
    }

    /**
     * Only the path is filled in: start point, caps and control point keep their default null, and
     * end and last point are set to null.
     */
    private PathResult convertClosed(GraphicsPath2 path) {
        PathData data = new ClosedPathConverter().convert(path);
        PathResult result = new PathResult();
        result.setPath(data);
        result.setEndPoint((FloatPoint) null);
        result.setLastPoint(null);
        return result;
    }


    private PathData collectPath(GraphicsPath2 path) {
        return PathCollector.collect(path);
    }


    /**
     * Collects a shape into one closed PathData. Each moveTo only replaces startPoint and
     * closePath is ignored, so several subpaths are joined into one list with no moves between
     * them. The fields are reset at the start of convert, so one instance can be reused.
     */
    private static class ClosedPathConverter implements PathConsumer {

        private PathData result;
        private FloatPoint startPoint;

        public PathData convert(GraphicsPath2 path) {
            result = new PathData();
            startPoint = null;
            PathReplayer.emitShape(path, this);
            // A shape with no moveTo is treated as starting at the origin.
            if (startPoint == null) {
                startPoint = new FloatPoint(0, 0);
            }
            // Needs at least one line or curve; with none, next() throws NoSuchElementException.
            Iterator<PathItem> pathItems = result.descendingIterator();
            FloatPoint currentPoint = pathItems.next().getEndPoint();
            int skipCount = 1;
            float eps = 1e-4f;
            // When the last segment already returns to the start, it is dropped too, and the
            // closing line starts from the end of the segment before it.
            if (pathItems.hasNext() && VectorMath.nearlyEqual(currentPoint, startPoint, eps)) {
                currentPoint = pathItems.next().getEndPoint();
                skipCount = 2;
            }
            if (VectorMath.nearlyEqual(currentPoint, startPoint, eps)) {
                currentPoint = startPoint;
            }

            // Example with moveTo(0,0) and lines to (10,0), (10,10), (0,10), (0,0): the last end
            // equals the start, so two items go and current is (0,10). The result is moveTo(0,10),
            // lineTo(0,0), lineTo(10,0), lineTo(10,10), closePath. The segment that ended at
            // current is redrawn by the closing edge as a straight line.
            Iterator<PathItem> itemIter = result.descendingIterator();
            for (int i = 0; i < skipCount; i++) {
                itemIter.next();
                itemIter.remove();
            }

            result.prepend(PathItem.lineTo(startPoint.getX(), startPoint.getY()));
            result.prepend(PathItem.moveTo(currentPoint.getX(), currentPoint.getY()));
            result.append(PathItem.closePath());
            return result;
        }

        @Override
        public void moveTo(float x, float y) {
            startPoint = new FloatPoint(x, y);
        }

        @Override
        public void lineTo(float x, float y) {
            result.append(PathItem.lineTo(x, y));
        }

        @Override
        public void quadTo(float x0, float y0, float x, float y) {
            result.append(PathItem.quadTo(x0, y0, x, y));
        }

        @Override
        public void cubicTo(float x0, float y0, float x1, float y1, float x, float y) {
            result.append(PathItem.cubicTo(x0, y0, x1, y1, x, y));
        }

        @Override
        public void closePath() {
        }

        @Override
        public void finish() {
        }

    }

    /**
     * Shifts each straight edge by the normal that OffsetAlignment gives for its direction and
     * radiusX, then joins consecutive shifted edges at their intersection, with the last edge
     * wrapping round to the first. quadTo and cubicTo add nothing, so curves are not offset.
     */
    private static class FlatteningBuilder implements PathConsumer {

        private PathData result;
        private final PathAlignment alignment;
        private float startX = 0f, startY = 0f;
        private float lastX = 0f, lastY = 0f;

        private List<EdgeSegment> segments;

        public FlatteningBuilder(float radiusX) {
            this.alignment = new OffsetAlignment(radiusX);
        }

        public PathData flatten(PathData source) {
            result = new PathData();
            segments = new ArrayList<EdgeSegment>();
            PathReplayer.emitOutline(source, this);
            for (int i = 0; i < segments.size(); i++) {
                EdgeSegment current = segments.get(i);
                EdgeSegment next = null;
                if (i == segments.size() - 1) {
                    next = segments.get(0);
                } else {
                    next = segments.get(i + 1);
                }
                FloatPoint point = current.intersect(next);
                if (point == null) {
                    continue;
                }
                // The wrap-around corner becomes the opening move; when that pair has no
                // intersection, the result starts with a lineTo.
                if (i == segments.size() - 1) {
                    result.prepend(PathItem.moveTo(point.getX(), point.getY()));
                } else {
                    result.append(PathItem.lineTo(point.getX(), point.getY()));
                }
            }
            return result;
        }

        @Override
        public void moveTo(float x, float y) {
            lastX = startX = x;
            lastY = startY = y;
        }

        @Override
        public void lineTo(float x, float y) {
            float edx = x - lastX;
            float edy = y - lastY;
            NormalVector normal = alignment.getNormal(edx, edy);
            if (result.size() == 0) {
            }
            segments.add(new EdgeSegment(lastX + normal.dx, lastY + normal.dy, x + normal.dx, y + normal.dy));
            lastX = x;
            lastY = y;
        }

        @Override
        public void quadTo(float x0, float y0, float x, float y) {
        }

        @Override
        public void cubicTo(float x0, float y0, float x1, float y1, float x, float y) {
        }

        /**
         * Adds the edge back to the subpath start, so a closed outline also gets its last corner.
         */
        @Override
        public void closePath() {
            lineTo(startX, startY);
        }

        @Override
        public void finish() {
        }
    }
}
