/*
 * Decides, by walking a path's visitor callbacks once, whether its segments chain end to end: each
 * figure after the first must begin where the previous segment ended, and the walk must finish
 * back at the path's first point. The two start flags mark the first segment of the path or of a
 * figure, both segment handlers leave the segment's last point in currentPoint, and a closed
 * figure resets it to the figure's start before the final check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class PathShapeChecker extends RenderVisitor {
        private FloatPoint firstPoint = new FloatPoint();
        private FloatPoint previousPoint = new FloatPoint();
        private FloatPoint currentPoint = new FloatPoint();
        private boolean pathStarted;
        private boolean figureStarted;
        private boolean compatible = true;

        /**
         * Private so every check runs on a fresh instance from requiresFlatten, with no state left
         * over from an earlier path.
         */
        private PathShapeChecker() {
        }

        public static boolean requiresFlatten(ApsPath path) {
            PathShapeChecker checker = new PathShapeChecker();
            path.accept(checker);

            // True when the segments chain as described or the path reports itself closed; either
            // one alone is enough.
            return  checker.compatible || path.isClosed();
        }

        @Override
        public void visitPathStart(ApsPath path) {
            pathStarted = true;
        }

        @Override
        public void visitPathFigureStart(PathFigure figure) {
            figureStarted = true;
        }

        @Override
        public void visitPolyLineSegment(PolyLineSegment segment) {

            // An empty polyline returns before clearing the start flags, so the next non-empty
            // segment still counts as the figure's first.
            if (segment.getPoints().size() <= 0) {
                return;
            }

            if (pathStarted) {
                segment.getPoints().get(0).copyTo(firstPoint);
                firstPoint.copyTo(previousPoint);
            }

            if (figureStarted && !pathStarted) {
                segment.getPoints().get(0).copyTo(previousPoint);

                compatible &= currentPoint.equals(previousPoint.copy());
            }

            pathStarted = false;
            figureStarted = false;

            segment.getPoints().get(segment.getPoints().size() - 1).copyTo(currentPoint);
        }

        @Override
        public void visitBezierSegment(BezierSegment2 segment) {

            if (pathStarted) {
                segment.getPoints().getFirst().copyTo(firstPoint);
                firstPoint.copyTo(previousPoint);
            }

            if (figureStarted && !pathStarted) {
                segment.getPoints().getFirst().copyTo(previousPoint);

                compatible &= currentPoint.equals(previousPoint.copy());
            }

            pathStarted = false;
            figureStarted = false;

            segment.getPoints().getLast().copyTo(currentPoint);
        }

        @Override
        public void visitPathFigureEnd(PathFigure figure) {
            if (figure.isClosed()) {
                // The pen returns to the figure's start: a closed figure with polyline
                // (0,0),(10,0),(10,10) leaves currentPoint at (0,0), which then matches firstPoint
                // in visitPathEnd.
                previousPoint.copyTo(currentPoint);
            }
        }

        @Override
        public void visitPathEnd(ApsPath path) {
            compatible &= currentPoint.equals(firstPoint.copy());
        }
}
