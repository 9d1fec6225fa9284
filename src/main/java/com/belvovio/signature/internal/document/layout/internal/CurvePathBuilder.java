/*
 * Builds a connected outline path for a shape and holds the segment state that callers update
 * while walking it. The constructor makes a private graphics item whose appearance comes from the
 * source shape, with stroke, fill and dash cleared. setPath creates a fresh output path and resets
 * the walk state. It also rewrites the shape path's segment list so that each segment meets the
 * previous one, and records whether the collected endpoints are flat. The later calls
 * setEndpoints, resetState, applyPointValues and applyReversedValues share fields: the first of
 * setEndpoints or resetState after setPath decides terminal and the start values, and later calls
 * update only the "last" fields.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

/**
 * Builds a connected path from the line and curve segments of a shape and keeps
 * the state of the segments being processed.
 */
final class CurvePathBuilder
{
    /**
     * Holds the segment count taken in setPath before buildSegments inserts any bridge lines, so
     * it can be lower than the final list size.
     */
    private int pointCount;
    private ShapeItem2 sourcePath;
    private RenderOptions options;
    private ShapeItem2 graphics;
    private GraphicsPath2 path;
    /**
     * Set by setEndpoints and resetState and cleared by setPath.
     */
    private RtfFieldHandler lastSegment;
    /**
     * Null after setPath, the given segment after setEndpoints, and the shared sentinel after
     * resetState or resetSentinel.
     */
    private Object lastValue;
    private boolean started;
    /**
     * True after setEndpoints and false after resetState.
     */
    private boolean retained;

    /**
     * Set only by whichever of setEndpoints (true) or resetState (false) runs first after setPath.
     */
    private boolean terminal;
    private FieldNodeList firstSegment;
    private PointList source;
    private PointList startPoint;
    private CubicCurve[] forwardSegments;
    /**
     * Filled in reverse order by applyReversedValues; resetState points it at the same array as
     * forwardSegments on the first start.
     */
    private CubicCurve[] reverseSegments;
    private boolean closed;
    private boolean flattened;
    /**
     * Reset to 0 by setPath; only the value 2 lets applyPointValues record startPoint.
     */
    private int mode;
    /** Marker object stored in {@link #lastValue}. */
    private static Object sentinel = new Object();

    CurvePathBuilder(ShapeItem2 shape, RenderOptions options)
    {
        this.options = options;
        this.graphics = new ShapeItem2();
        this.sourcePath = shape;
        // The source shape's appearance is the starting point; the lines below clear its stroke,
        // fill and dash on this builder's own graphics item.
        this.graphics.setAppearance(shape.getAppearance().deepClone());
        this.graphics.getAppearance().setStrokeColor(KnownColors.EMPTY);
        this.graphics.getAppearance().setFillColor(KnownColors.EMPTY);
        this.graphics.getAppearance().setDashStyle(0);
        // Values from 0.9 to 1.0 are rounded up to 1.0, others are kept as-is
        this.graphics.getAppearance().setOpacity(options.getOpacity() >= 0.9F && options.getOpacity() <= 1.0F ? 1.0F : options.getOpacity());
    }

    final void setPath(GraphicsPath2 shapePath)
    {
        this.path = new GraphicsPath2();
        this.path.setClosed(shapePath.isClosed());
        this.closed = shapePath.isClosed();
        ArrayList data = this.graphics.getPathData().getItems();
        // The items come from this builder's graphics item, not from shapePath; shapePath supplies
        // only the closed flag and the segments.
        PathConverter.fillPath(data, this.path);
        this.lastSegment = null;
        this.lastValue = null;
        this.firstSegment = null;
        this.started = false;
        this.mode = 0;
        // Counted before buildSegments runs, because that call may insert bridge lines into
        // shapePath's segment list.
        this.pointCount = shapePath.getSegments().size();
        // buildSegments changes shapePath in place: it extends line ends, moves line starts and
        // inserts bridge lines before it returns the points to test.
        this.flattened = ObjectUtil.isFlat(buildSegments(shapePath));
    }

    final void applyPointValues(PointList pt)
    {
        // Segments past the end of pt repeat the last point read. For example, with 3 segments and
        // 2 points, segment 2 gets point 1 three times. If pt is empty, every segment gets 0.
        long identity = 0;
        for (int i = 0; i < this.forwardSegments.length; ++i)
        {
            if (pt.getCount() > i)
            {
                this.forwardSegments[i].setFrom(pt, i);
                identity = pt.getPoint(i);
            }
            else
            {
                this.forwardSegments[i].setPoints(identity, identity, identity);
            }
        }
        if (this.mode == 2)
        {
            // startPoint is replaced only when resetState, not setEndpoints, opened the current
            // run.
            if (!this.terminal)
            {
                this.startPoint = pt;
            }
        }
    }

    final void applyReversedValues(PointList pt)
    {
        long identity = 0;
        for (int i = 0; i < this.reverseSegments.length; ++i)
        {
            if (pt.getCount() > i)
            {
                // Point i goes to the mirrored slot. With 3 segments, point 0 fills segment 2 and
                // point 2 fills segment 0.
                this.reverseSegments[this.reverseSegments.length - 1 - i].setFrom(pt, i);
                identity = pt.getPoint(i);
            }
            else
            {
                this.reverseSegments[this.reverseSegments.length - 1 - i].setPoints(identity, identity, identity);
            }
        }
    }

    final void setEndpoints(FieldNodeList seg, FieldNodeList last)
    {
        this.lastSegment = last;
        this.lastValue = seg;
        this.retained = true;
        // Later calls update only the last segment and value; the first segment and terminal flag
        // stay as the first call set them.
        if (this.started)
        {
            return;
        }
        this.started = true;
        this.firstSegment = seg;
        this.terminal = true;
    }

    final void resetState(PointList source, CubicCurve[] forwardSegments, CubicCurve newLastSegment)
    {
        this.lastValue = sentinel;
        this.source = source;
        this.forwardSegments = forwardSegments;
        if (!this.started)
        {
            this.started = true;
            this.terminal = false;
            this.startPoint = source;
            // The first start shares the forward array with the reverse array, so both fields
            // refer to the same segment objects.
            this.reverseSegments = forwardSegments;
        }
        this.lastSegment = newLastSegment;
        this.retained = false;
    }

    /**
     * Collects the points of all segments for checking whether the path is flat,
     * joining each segment to the previous one (or, for a closed path, the first
     * segment to the last one).
     */
    private static DoubleList buildSegments(GraphicsPath2 shapePath)
    {
        DoubleList points = new DoubleList();
        // Whether the previous segment was a line
        boolean isFirst = false;

        // Null only for the first segment; appendLine and appendSegment then join it to the final
        // segment instead, if the path is closed.
        RtfFieldHandler last = null;
        for (int index = 0; index < shapePath.getSegments().size(); ++index)
        {
            RtfFieldHandler slice = (RtfFieldHandler) shapePath.getSegments().get(index);

            if (slice instanceof FieldNodeList)
            {
                // Handle line segment
                FieldNodeList line = (FieldNodeList) slice;
                appendLine(line, shapePath, index, points, last, isFirst);
                isFirst = true;
            }
            else if (slice instanceof CubicCurve)
            {
                // Handle curve segment
                boolean inserted;
                // When a bridge line is inserted at index, the curve moves to index + 1. The extra
                // increment plus the loop's own increment resumes at the next original segment, so
                // neither is visited twice.
                inserted = appendSegment((CubicCurve) slice, shapePath, index, points, last, isFirst);
                if (inserted)
                    ++index;  // Skip the inserted line segment

                isFirst = false;
            }
            last = slice;
        }

        return points;
    }

    private static boolean appendSegment(CubicCurve curve, GraphicsPath2 path, int index, DoubleList points, RtfFieldHandler last, boolean first)
    {
        boolean inserted = false;

        // Add the curve's start and end points to the collection
        points.add(curve.getStartPoint());
        // Only the curve's start and end are added; its other points are not.
        points.add(curve.getEndPoint());

        // Join with the previous segment, or with the last one for a closed path
        if (last != null)
        {
            // first is true when the previous segment was a line, so a curve after a line extends
            // that line instead of getting a bridge.
            inserted = joinSegments(curve, last, false, first, path, index);
        }
        else if (path.getSegments().size() != 1 && path.isClosed())
        {
            RtfFieldHandler lastIn = (RtfFieldHandler) path.getSegments().get(path.getSegments().size() - 1);
            inserted = joinSegments(curve, lastIn, false, path.getSegments().get(path.getSegments().size() - 1) instanceof FieldNodeList, path, index);
        }

        return inserted;
    }

    private static void appendLine(FieldNodeList line, GraphicsPath2 path, int index, DoubleList points, RtfFieldHandler last, boolean first)
    {
        // Add the line's points to the collection
        points.addAll(line.getPoints());

        // Join with the previous segment, or with the last one for a closed path
        if (last != null)
        {
            joinSegments(line, last, true, first, path, index);
        }
        else if (path.getSegments().size() != 1 && path.isClosed())
        {
            RtfFieldHandler lastIn = (RtfFieldHandler) path.getSegments().get(path.getSegments().size() - 1);
            joinSegments(line, lastIn, true, path.getSegments().get(path.getSegments().size() - 1) instanceof FieldNodeList, path, index);
        }
    }

    private static boolean joinSegments(RtfFieldHandler current, RtfFieldHandler previous, boolean isLine, boolean previousIsLine, GraphicsPath2 path, int index)
    {
        if (isLine)
        {
            alignLineStart(current, previous, previousIsLine);
            return false;
        }
        return joinSegmentsChecked(current, previous, previousIsLine, path, index);
    }

    private static boolean joinSegmentsChecked(RtfFieldHandler current, RtfFieldHandler previous, boolean previousIsLine, GraphicsPath2 path, int index)
    {
        CubicCurve currentCurve = (CubicCurve) current;

        if (previousIsLine)
        {
            // Extend the previous line to the start of the current curve
            extendLineEnd(previous, currentCurve.getStartPoint());
        }
        else
        {
            // If the current curve does not start where the previous curve ends, bridge the gap
            CubicCurve previousCurve = (CubicCurve) previous;
            // A gap counts only when the points are more than the 0.1 tolerance apart; for nearly
            // equal points the curve is left as it is.
            if (!ObjectUtil.nearlyEqual(previousCurve.getEndPoint(), currentCurve.getStartPoint(), 0.1F))
            {
                // Line from the previous curve's end to the current curve's start
                FieldNodeList bridgeLine = new FieldNodeList(new long[]{previousCurve.getEndPoint(), currentCurve.getStartPoint()}, false);
                // The bridge is placed just before the current curve, so the list order stays
                // end-to-start continuous.
                path.getSegments().add(index, bridgeLine);
                return true;
            }
        }
        return false;
    }

    private static void alignLineStart(RtfFieldHandler current, RtfFieldHandler previous, boolean previousIsLine)
    {
        FieldNodeList currentLine = (FieldNodeList) current;

        if (previousIsLine)
        {
            // Extend the previous line to the start of the current line
            extendLineEnd(previous, currentLine.getPoints().get(0));
        }
        else
        {
            // Move the current line's start to the previous curve's end
            CubicCurve curveSegment = (CubicCurve) previous;
            if (!ObjectUtil.nearlyEqual(curveSegment.getEndPoint(), currentLine.getPoints().get(0), 0.1F))
            {
                // After a curve, the line's first point is overwritten with the curve's end rather
                // than a point being added, so the line keeps its point count.
                currentLine.getPoints().set(0, curveSegment.getEndPoint());
            }
        }
    }

    private static void extendLineEnd(RtfFieldHandler last, long newEnd)
    {
        FieldNodeList lastLine = (FieldNodeList) last;
        // Reads the line's final point, so the line needs at least one point.
        long val = lastLine.getPoints().get(lastLine.getPoints().getCount() - 1);
        if (!ObjectUtil.nearlyEqual(val, newEnd, 0.1F))
        {
            // A new end point is added only when it differs from the current end by more than 0.1,
            // so repeated joins don't stack duplicate points.
            lastLine.getPoints().add(newEnd);
        }
    }

    final void resetSentinel()
    {
        this.lastValue = sentinel;
    }

    final GraphicsPath2 getPath()
    {
        return this.path;
    }

    final RenderOptions getOptions()
    {
        return this.options;
    }

    final ShapeItem2 getGraphics()
    {
        return this.graphics;
    }

    final RtfFieldHandler getLastSegment()
    {
        return this.lastSegment;
    }

    final Object getLastValue()
    {
        return this.lastValue;
    }

    final boolean isRetained()
    {
        return this.retained;
    }

    final boolean isTerminal()
    {
        return this.terminal;
    }

    final FieldNodeList getFirstSegment()
    {
        return this.firstSegment;
    }

    final PointList getSource()
    {
        return this.source;
    }

    final PointList getStartPoint()
    {
        return this.startPoint;
    }

    final boolean isClosed()
    {
        return this.closed;
    }

    final void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    final boolean isFlattened()
    {
        return this.flattened;
    }

    final int getMode()
    {
        return this.mode;
    }

    final void setMode(int mode)
    {
        this.mode = mode;
    }

    final int getPointCount()
    {
        return this.pointCount;
    }

    final ShapeItem2 getSourcePath()
    {
        return this.sourcePath;
    }
}
