/*
 * Turns a GraphicsPath into a PathInfo. Paths for which hasCloseSegment is true become a filled
 * outline, and all others go to PathStroker with the stored StrokeParams. The filled outline is
 * either extracted item by item through PathExtractor or, when the stroke's hasStroke() is
 * non-zero, rebuilt by Flattener into one closed loop. Flattener and Segmenter are PathSink
 * implementations that PathEmitter feeds, and each collects what it receives into a GraphicsPath2.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.c.a.b.internal.pathtrace.PathStroker;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.gradient.GraphicsPath;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.linecap2.NormalLineEnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/// <summary>
/// Builds PathInfo objects from graphics paths, either as a closed outline
/// or as a stroked path.
/// </summary>
public class PathBuilder {

    private StrokeParams params;
    private boolean flag;

    /// <summary>
    /// Constructor, creates builder instance
    /// </summary>
    public PathBuilder(StrokeParams params, boolean preserveBezierPoints) {
        this.params = params;
        this.flag = preserveBezierPoints;
    }


    /// <summary>
    /// Builds the path info: paths with a close segment become a closed outline,
    /// all other paths are stroked.
    /// </summary>
    /// <param name="path">The path to build from</param>
    /// <returns>The built PathInfo</returns>
    public PathInfo build(GraphicsPath path) {
        if (path.hasCloseSegment()) {
            return buildFilled(path);
        } else {
            return buildStroked(path);
        }
    }

    private PathInfo buildStroked(GraphicsPath path) {
        return new PathStroker()
                .stroke(params, buildPath(path));
    }

    private PathInfo buildFilled(GraphicsPath path) {
        GraphicsPath2 pathOut = null;

        // A zero value keeps every extracted item, curves and close items included. Flattener
        // instead keeps only the last moveTo as the start and ends the result with one close.
        if (params.getStroke().hasStroke() == 0) {
            pathOut = buildPath(path);
        } else {
            pathOut = new Flattener().flatten(path);
        }

        // Only the path is set; the end point and the second control point are explicitly null.
        PathInfo pathResult = new PathInfo();
        pathResult.setPath(pathOut);
        pathResult.setEndPoint((PointF2) null);
        pathResult.setControlPoint2(null);
        return pathResult;
    }

    private GraphicsPath2 buildPath(GraphicsPath path) {
        return PathExtractor.extract(path);
    }

    private static class Flattener implements PathSink {
        private GraphicsPath2 path;
        private PointF2 startPoint;

        public Flattener() {
        }

        public GraphicsPath2 flatten(GraphicsPath path) {
            this.path = new GraphicsPath2();
            startPoint = null;
            PathEmitter.emitShape(path, this);
            if (startPoint == null) {
                startPoint = new PointF2(0, 0);
            }

            // At least one line, quad or curve must have been emitted; otherwise this next()
            // throws NoSuchElementException.
            Iterator<PathItem> iterator = this.path.reverseItems();
            PointF2 firstPoint = iterator.next().getEndPoint();

            // The last item is always removed: its end point becomes the new moveTo, and the
            // closing edge back to that point stands in for the removed segment. Example: start
            // (0,0) with lines to (10,0), (10,10), (0,10), (0,0). The last line ends at the start,
            // so two items are removed, giving moveTo (0,10), lineTo (0,0), lineTo (10,0), lineTo
            // (10,10), close.
            int removeCount = 1;
            float eps = 0.0001f;
            // If the last item ends at the start point, use the end point of the item before it
            if (iterator.hasNext() && GeometryUtil.isNear(firstPoint, startPoint, eps)) {
                removeCount ++; // remove 2nd to last Item too
                firstPoint = iterator.next().getEndPoint();
            }
            // Snapping makes the moveTo and the lineTo to the start that follows it coincide
            // exactly.
            if (GeometryUtil.isNear(firstPoint, startPoint, eps)) {
                firstPoint = startPoint;
            }


            // A fresh descending iterator restarts at the end, because the first iterator may
            // already have moved past the items to remove.
            iterator  = this.path.reverseItems();
            for (int i = 0; i < removeCount; i++) {
                iterator.next();
                iterator.remove();
            }
            this.path.addFirst(PathItem.lineTo(startPoint.getX(), startPoint.getY()));
            // the moveTo comes first
            this.path.addFirst(PathItem.moveTo(firstPoint.getX(), firstPoint.getY()));
            this.path.addLast(PathItem.close());
            return this.path;
        }

        @Override
        public void moveTo(float x, float y) {
            // Each moveTo overwrites the start and adds no item, so with several subpaths only the
            // start of the last one is kept.
            this.startPoint = new PointF2(x, y);
        }


        @Override
        public void lineTo2(float x, float y) {
            path.addLast(PathItem.lineTo(x, y));
        }

        @Override
        public void quadTo2(float cx, float cy, float x, float y) {
            path.addLast(PathItem.quadTo(cx, cy, x, y));
        }

        @Override
        public void curveTo2(float x1, float y1, float x2, float y2, float x, float y) {
            path.addLast(PathItem.curveTo(x1, y1, x2, y2, x, y));
        }

        @Override
        public void closePath2() {
            // the close item is added by flatten
        }

        @Override
        public void finish3() {
        }
    }

    /**
     * Builds an offset outline. Each line is shifted sideways by the normal that NormalLineEnd
     * gives for the stroke width, and each shifted line is then joined to the next at their
     * intersection point.
     */
    private static class Segmenter implements PathSink {
        private final LineEnd lineEnd;
        private GraphicsPath2 path;
        private List<LineSegment2> segments;
        private float startX = 0, startY = 0;
        private float lastX = 0, lastY = 0;

        public Segmenter(float strokeWidth) {
            lineEnd = new NormalLineEnd(strokeWidth);
        }

        /**
         * Returns lineTo items at the intersections, in segment order. The last segment is paired
         * with the first, and that wrap-around intersection is prepended as the moveTo. Null
         * intersections are skipped, so a missing wrap-around point leaves the path starting with
         * a lineTo, and having no segments gives an empty path.
         */
        public GraphicsPath2 approximate(GraphicsPath2 path2) {
            path = new GraphicsPath2();
            segments = new ArrayList<>();

            PathEmitter.emitPaths(path2, this);

            for (int i = 0; i < segments.size(); i++) {
                LineSegment2 current = segments.get(i);
                LineSegment2 next = null;
                if (i == segments.size() - 1) {
                    next = segments.get(0);
                } else {
                    next = segments.get(i + 1);
                }

                PointF2 point = current.intersection(next);
                if (point != null) {
                    if (i == segments.size() - 1) {
                        // the last intersection becomes the starting moveTo
                        path.addFirst(PathItem.moveTo(point.getX(), point.getY()));
                    } else {
                        path.addLast(PathItem.lineTo(point.getX(), point.getY()));
                    }
                }
            }

            return path;
        }

        @Override
        public void moveTo(float x, float y) {
            this.startX = x;
            this.startY = y;
            this.lastX = x;
            this.lastY = y;
        }

        @Override
        public void lineTo2(float x, float y) {
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            Rect2 normal = lineEnd.getNormal(dx, dy);
            if (path.size() == 0) {
            }

            // The normal's right and bottom are used as x and y offsets. The same offset is added
            // to both ends, so the segment stays parallel to the original line.
            LineSegment2 segment = new LineSegment2(this.lastX + normal.right, this.lastY + normal.bottom,
                x + normal.right, y + normal.bottom);
            segments.add(segment);

            this.lastX = x;
            this.lastY = y;
        }

        /**
         * Quadratic and cubic segments add no offset segment and do not update lastX or lastY.
         */
        @Override
        public void quadTo2(float cx, float cy, float x, float y) {
        }

        @Override
        public void curveTo2(float x1, float y1, float x2, float y2, float x, float y) {
        }

        @Override
        public void closePath2() {
            // Closing adds the segment back to the subpath start, so the last edge of a closed
            // polygon also takes part in the intersections.
            lineTo2(this.startX, this.startY);
        }

        @Override
        public void finish3() {
        }
    }

}
