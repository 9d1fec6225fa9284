package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

/**
 * Represents a list of line and curve segments for all glyphs of a character.
 *  
 */
public class GlyphPathBuilder
{
    /**
     * Target em size. Outlines are rescaled from the font's own em size to this.
     */
    private static final int UNITS_PER_EM = 1024;
    private final GlyphPath path;
    private GlyphPoint current;

    /**
     * The constructor corrects the scale of the path from font units to
     * typographic point units.
     * 
     * @param unitsPerEm Specifies the number of units contained within the
     *            'em' square, as specified in the font metadata.
     */
    public GlyphPathBuilder(int unitsPerEm)
    {
        // Float division: 2048 units per em gives a scale of 0.5, and 1000 gives 1.024. A zero
        // argument gives an infinite scale rather than an exception.
        path = new GlyphPath(UNITS_PER_EM / (float) unitsPerEm);
    }

    /**
     * Marks the figure closed, appends it, and returns a fresh figure for the next contour.
     */
    private static PathFigureElement commitFigure(PathFigureElement figure,
        com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathGeometry pathGeometry)
    {
        figure.setClosed(true);
        pathGeometry.addFigure(figure);
        return new PathFigureElement();
    }

    public GlyphPath getSegments()
    {
        return path;
    }

    /**
     * Build a path geometry from the glyph points.
     * 
     * @return The built path geometry.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathGeometry buildPath()
    {
        com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathGeometry result =
            new com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathGeometry();
        PathFigureElement figure = null;
        GlyphPoint next;
        GlyphPoint mid;
        GlyphPoint previous;
        GlyphPoint lastOnCurve;

        // Convert the TrueType outline points into a vector path.
        figure = new PathFigureElement();
        // Requires at least one point, because getSegment returns null for an empty path. current
        // tracks the first point of the contour being drawn, which the closing step returns to.
        current = path.getSegment(0);
        current.setVisited(true);

        //  assume that the contour always start with on curve point
        previous = current;
        // Y is negated here and on every emitted point, which flips the font's upward y axis.
        figure.addElement(new com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon(
            new float[]{current.getX(), -(float)current.getY()}));

        //  loop point items
        for (int i = 1; i <= path.getSegmentCount(); i++)
        {
            //  move to next point until end of contour
            if (i < path.getSegmentCount() && !previous.isEndOfContour())
            {
                next = path.getSegment(i);
            }
            else
            {
                // At a contour end, swapCurrent returns the contour's first point so the figure
                // closes back to it, and point i becomes the next contour's start. At i == count,
                // getSegment gives null, current stays, and the last contour closes to its start.
                next = swapCurrent(path.getSegment(i));
            }

            //  if P2 is on
            if (next.isOnCurve() || next.isVisited())
            {
                //  add a line to the point
                figure.addElement(new com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon(
                    new float[]{next.getX(), -(float)next.getY()}));
            }
            else
            {
                //  fetch the point after next
                if (i + 1 < path.getSegmentCount() && !next.isEndOfContour())
                {
                    lastOnCurve = path.getSegment(i + 1);
                }
                else
                {
                    lastOnCurve = swapCurrent(path.getSegment(i + 1));
                }

                //  if that one is off curve too, insert a new point in between
                if (!lastOnCurve.isOnCurve())
                {
                    // Two off-curve points in a row imply an on-curve point halfway between them.
                    // For example, next (10,0) and the point after (30,20) give offsets (10,10)
                    // and midpoint (20,10).
                    int halfX1 = CommonUtils.roundToInt((lastOnCurve.getX() - next.getX()) / 2.0f);
                    int halfY1 = CommonUtils.roundToInt((lastOnCurve.getY() - next.getY())
                        / 2.0f);
                    mid = new GlyphPoint(halfX1, halfY1, next.getX() + halfX1,
                        next.getY() + halfY1, true, false);
                    // Quadratic curve from previous, with next as the control point, to the
                    // implied midpoint. The following off-curve point is handled on the next pass.
                    figure.addElement(new com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2(
                        new FloatPoint(previous.getX(),
                            -(float)previous.getY()),
                        new FloatPoint(next.getX(),
                            -(float)next.getY()),
                        new FloatPoint(mid.getX(),
                            -(float)mid.getY())));
                    previous = next;
                    next = mid;
                }
                else
                {
                    figure.addElement(new com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2(
                        new FloatPoint(previous.getX(),
                            -(float)previous.getY()),
                        new FloatPoint(next.getX(),
                            -(float)next.getY()),
                        new FloatPoint(lastOnCurve.getX(),
                            -(float)lastOnCurve.getY())));
                    previous = next;
                    next = lastOnCurve;
                    // The end point was consumed by this curve, so it is skipped.
                    i++;
                }
            }

            //  if this is the end of the contour, close it
            if (previous.isEndOfContour())
            {
                figure = commitFigure(figure, result);
                // points inside an compound char are not flagged end of contour, so beware
                if (i < path.getSegmentCount())
                {
                    //  fetch the next once
                    next = path.getSegment(i);
                }
            }

            previous = next;
        }

        // Line back to the start of the last contour. current is never null here, because
        // swapCurrent ignores null points.
        if (current != null)
        {
            figure.addElement(new com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon(
                new float[]{current.getX(), -(float)current.getY()}));
        }

        //  close any open figures
        commitFigure(figure, result);

        return result;
    }

    /**
     * Returns the old contour start. A null argument leaves current unchanged, which is what
     * closes the last contour when the index runs past the end.
     */
    private GlyphPoint swapCurrent(GlyphPoint newCurrent)
    {
        GlyphPoint oldCurrent = current;
        if (newCurrent != null)
        {
            current = newCurrent;
            current.setVisited(true);
        }
        return oldCurrent;
    }
}
