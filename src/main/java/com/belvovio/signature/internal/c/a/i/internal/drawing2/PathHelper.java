/*
 * Helpers for building polylines into a StyledPath. One marks every figure closed, one returns the
 * open figure at the end of the path, and one returns the polyline segment to extend inside that
 * figure. When the last figure is closed or the path is empty, a new figure is appended. Because
 * getOrCreateSegment goes through getLastFigure, calling it after closeFigures starts a new figure
 * rather than extending a closed one.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class PathHelper {
    public static void closeFigures(StyledPath path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        for (int i = 0; i < path.getCount(); i++) {
            ((PathFigure) path.getFigure(i)).setClosed(true);
        }
    }

    /**
     * Returns the last figure only while it is still open. Otherwise it appends a new empty figure
     * and returns that, so the path grows by one figure.
     */
    public static PathFigure getLastFigure(StyledPath path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        PathFigure figure;

        int count = path.getCount();

        if (count > 0) {
            figure = TypeHelper.<PathFigure>castTo(path.getFigure(count - 1), PathFigure.class);

            if (!figure.getClosed()) {
                return figure;
            }
        }

        figure = new PathFigure();

        path.addFigure(figure);

        return figure;
    }

    /**
     * If the open figure ends with a PolyLineSegment, that segment is returned unchanged and the
     * point is not used. When the figure has no segments, or castTo yields null for its last
     * segment, a new segment whose first point is point.copy() is appended to the figure.
     */
    public static PolyLineSegment getOrCreateSegment(StyledPath path, FloatPoint point) {
        PathFigure figure = getLastFigure(path);

        int count = figure.getCount();

        Object segmentArg1 = count == 0 ? null : figure.getSegment(count - 1);

        PolyLineSegment segment = TypeHelper.<PolyLineSegment>castTo(segmentArg1,
                PolyLineSegment.class);

        if (segment == null) {
            segment = new PolyLineSegment();

            segment.getPoints().addItem(point.copy());

            figure.addSegments(segment);
        }

        return segment;
    }

    private PathHelper() {
    }
}
