/*
 * Turns a CMX path's point list into drawable figures, sorted into two StyledPath groups by
 * whether each figure's start point is flagged closed. buildFigures walks the points once,
 * tracking the current figure, its kind and a buffer of pending points. Each line or Bezier point
 * consumes the buffer and then leaves itself as the next segment's start. Optional start and end
 * offsets shorten straight segments that touch the first and last points. The two getters return
 * results only after buildFigures has run.
 */
package com.belvovio.signature.internal.c.a.i.internal.bT;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.cmx.codec.PointConverter;
import com.belvovio.signature.internal.support.io.Vector2F;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class PathBuilder
{
    /**
     * UNDEFINED means no figure is open, and any non-start point seen in that state aborts the
     * build.
     */
    private enum FigureKind
    {
        UNDEFINED,
        CLOSED_FIGURES,
        POLYLINES
    }

    private final CmxPathSpec spec;

    private final float startOffset;

    private final float endOffset;

    /**
     * Stays null when no figure begins with a closed start point, just as polylines stays null
     * when no figure begins with an open one.
     */
    private StyledPath closedFigures;

    private StyledPath polylines;

    public PathBuilder(CmxPathSpec spec, float startOffset, float endOffset)
    {
        this.spec = spec;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public final StyledPath getClosedFigures()
    {
        return this.closedFigures;
    }

    public final StyledPath getPolylines()
    {
        return this.polylines;
    }

    public final void buildFigures()
    {
        // Resetting here makes a repeated call rebuild from scratch instead of adding to earlier
        // results.
        this.closedFigures = null;
        this.polylines = null;

        PathBuilder.FigureKind figureKind = PathBuilder.FigureKind.UNDEFINED;
        PathFigure currentFigure = null;

        // Buffers the points waiting for a segment: the previous anchor, followed by any control
        // points.
        List lastPoints = new List();
        CmxPathPointSpec[] pathPoints = this.spec.getPoints();
        int index = 0;
        int pointCount = pathPoints.length;

        for (CmxPathPointSpec point : pathPoints)
        {
            // Jump type 0 starts a new figure; 1 is a line, 2 a Bezier curve, 3 a control point.
            if (point.getJumpType() == 0)
            {
                // Only the start point's closed flag chooses the group, and later points never
                // move a figure to the other group.
                if (point.isClosedPath())
                {
                    figureKind = PathBuilder.FigureKind.CLOSED_FIGURES;
                    if (this.closedFigures == null)
                    {
                        this.closedFigures = new StyledPath();
                    }

                    currentFigure = new PathFigure();
                    this.closedFigures.addFigure(currentFigure);
                } else
                {
                    figureKind = PathBuilder.FigureKind.POLYLINES;
                    if (this.polylines == null)
                    {
                        this.polylines = new StyledPath();
                    }

                    currentFigure = new PathFigure();
                    this.polylines.addFigure(currentFigure);
                }
            } else if (figureKind == PathBuilder.FigureKind.UNDEFINED)
            {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("path type is undefined");
            }

            switch (point.getJumpType()) {
                case 0:
                    lastPoints.clear();
                    lastPoints.addItem(point);
                    break;
                case 1: {
                    CmxPathPointSpec[] points = (CmxPathPointSpec[])lastPoints.toArray(new CmxPathPointSpec[0]);
                    // A line needs exactly the previous anchor. For example, a control point left
                    // before a line point makes the count 2 and throws.
                    if (points.length != 1) {
                        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Size of point array must be equal 1 for 'Line To...' operation");
                    }

                    if (currentFigure == null) {
                        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Figure is undefined");
                    }

                    FloatPoint start = PointConverter.toFloatPoint(points[0]);
                    FloatPoint end = PointConverter.toFloatPoint(point);
                    // Index 1 means this segment starts at the path's first point, so only that
                    // segment is shortened at its start. Likewise, index pointCount - 1 picks the
                    // segment ending on the last point. Curves are never offset.
                    if (index == 1 && this.startOffset > 0.0F) {
                        start = offsetTowards(start, end, this.startOffset);
                    }

                    if (index == pointCount - 1 && this.endOffset > 0.0F) {
                        end = offsetTowards(end, start, this.endOffset);
                    }

                    currentFigure.addPolyline(new FloatPoint[] {start, end});
                    lastPoints.clear();
                    // A closing point ends the figure by clearing both currentFigure and
                    // figureKind, so the next point must be a jump type 0 start or the build
                    // throws. An open point instead stays buffered as the next segment's start.
                    if (point.isClosedPath()) {
                        currentFigure.setClosed(true);
                        currentFigure = null;
                        figureKind = PathBuilder.FigureKind.UNDEFINED;
                    } else {
                        lastPoints.addItem(point);
                    }
                    break;
                }
                case 2: {
                    CmxPathPointSpec[] points = (CmxPathPointSpec[])lastPoints.toArray(new CmxPathPointSpec[0]);
                    // The buffer must hold the anchor plus two control points. For example, jump
                    // types 0, 3, 3, 2 give one cubic curve from the start point through both
                    // control points to this point.
                    if (points.length != 3) {
                        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Size of point array must be equal 3 for 'Bezier To...' operation");
                    }

                    if (currentFigure == null) {
                        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Figure is undefined");
                    }

                    currentFigure.addCubicCurves(new FloatPoint[] {PointConverter.toFloatPoint(points[0]), PointConverter.toFloatPoint(points[1]), PointConverter.toFloatPoint(points[2]), PointConverter.toFloatPoint(point)});
                    lastPoints.clear();
                    if (point.isClosedPath()) {
                        currentFigure.setClosed(true);
                        currentFigure = null;
                        figureKind = PathBuilder.FigureKind.UNDEFINED;
                    } else {
                        lastPoints.addItem(point);
                    }
                    break;
                }
                case 3:
                    // Control points only accumulate here, and a wrong count is caught by the next
                    // line or curve point. The case falls through to default, which only breaks.
                    lastPoints.addItem(point);
                default:
                    break;
            }

            // The index counts every point, including start and control points, so the offset
            // checks refer to positions in the raw array.
            ++index;
        }

    }

    // Moves start towards end by the given distance.
    private static FloatPoint offsetTowards(FloatPoint start, FloatPoint end, float delta)
    {
        Vector2F v = new Vector2F(end.getX() - start.getX(), end.getY() - start.getY());
        v = v.rotatedPolar(0.0F, delta);
        return new FloatPoint(start.getX() + v.x, start.getY() + v.y);
    }
}
