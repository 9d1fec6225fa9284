/*
 * Groups contours into segments. addSegment finalizes the pending segment and opens a new one.
 * addPath and addRectangle turn packed coordinate pairs into points that carry the current width,
 * then append them to the pending segment. If no segment is pending, they first open a zero-width
 * one. Finalizing a segment flags each contour whose points all pass ObjectUtil.intersects against
 * another surviving contour, marking it removed and the rest kept. takeSegments flushes, returns
 * the finalized segments in order and starts an empty list, so the builder can collect another
 * batch.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

import java.util.ArrayList;

abstract class AbstractBorderBuilder
{
    protected float x,y;
    private float currentWidth;
    /**
     * Finalized segments in creation order. A new segment gets segments.size() as its index, and
     * flush appends it, so that index equals its position in this list.
     */
    private ArrayList<BevelElement> segments;
    /**
     * Segment that receives new contours. It is null before the first addSegment or addPath and
     * again after takeSegments.
     */
    private BevelElement pendingSegment;
    protected StrokeStyle listStyle;
    protected Drawable listFormat;

    protected AbstractBorderBuilder(float x, float y)
    {
        this.x = x;
        this.y = y;
        this.segments = new ArrayList<BevelElement>();
    }

    final void setListFormat(Drawable listFormat)
    {
        this.listFormat = listFormat;
    }

    final void setListStyle(StrokeStyle listStyle)
    {
        this.listStyle = listStyle;
    }

    final void addSegmentDefault(float width)
    {
        addSegment(width, null, null);
    }

    final void addSegment(float width, StrokeStyle op, Drawable lf)
    {
        // The previous segment must be finalized and appended first, so that segments.size() below
        // gives the new segment the next free index.
        flush();

        // Only the points of later addPath calls read this width; contours already added keep the
        // width they were built with.
        this.currentWidth = width;
        this.pendingSegment = new BevelElement(
                1,
                this.segments.size(), op, lf);

        this.pendingSegment.applyListFormat(listFormat);
    }

    final void addRectangle(RectF r)
    {
        // The corners go in the order left-top, right-top, right-bottom, left-bottom, and the path
        // is passed as closed without repeating the first corner.
        DoubleList ww = new DoubleList();

        ww.add(FloatBits.pack(r.getLeft(), r.getTop()));
        ww.add(FloatBits.pack(r.getRight(), r.getTop()));
        ww.add(FloatBits.pack(r.getRight(), r.getBottom()));
        ww.add(FloatBits.pack(r.getLeft(), r.getBottom()));

        addPath(ww, /*closed*/ true);
    }

    final void addPath(DoubleList p, boolean closed)
    {
        Contour contour = new Contour(p.getCount(), closed);

        for (int i = 0; i < p.getCount(); i++)
        {
            // The int cast keeps the low 32 bits, which hold x's float bits, and unpackHigh gives
            // y. This matches FloatBits.pack(left, top) in addRectangle, which yields x = left and
            // y = top.
            long pi = p.get(i);
            int  ix = (int)pi;

            BevelPoint point = new BevelPoint(Float.intBitsToFloat(ix), FloatBits.unpackHigh(pi), this.currentWidth);
            contour.add(point);
        }

        // This fallback runs after the points above were built, so those points carry the width
        // that was current before this zero-width segment is opened.
        if (this.pendingSegment == null)
            addSegment(0.0f /*width*/, null /*line style*/, null /*list format*/);

        this.pendingSegment.addContour(trimClosingPoint(contour));
    }

    private static void finalizeSegments(BevelElement segments)
    {
        // One flag per contour, in contour order; all flags start false.
        boolean[] redundant = new boolean[segments.getCount()];
        markRedundant(segments, redundant);

        for (int i = 0; i < segments.getCount(); i++)
        {
            Contour t = segments.getContour(i);

            // Every contour receives an explicit mark, removed or kept, so none is left unmarked.
            if (redundant[i])
                t.markRemoved();
            else
                t.markKept();
        }
    }

    private static void markRedundant(BevelElement segments, boolean[] redundant)
    {
        for (int i = 0; i < segments.getCount(); i++)
        {
            // A contour already flagged is never used as a container. For two identical contours A
            // then B, A flags B and B is then skipped, so exactly one copy survives: the earlier
            // one.
            if (!redundant[i])
            {
                // Marks every other contour whose points all lie within contour i.
                Contour t = segments.getContour(i);

                for (int j = 0; j < segments.getCount(); j++)
                    markOverlap(i, j, redundant, segments, t);
            }
        }
    }

    private static void markOverlap(int i, int j, boolean[] redundant, BevelElement segments, Contour t)
    {
        // A contour is never tested against itself, and a contour that is already flagged stays
        // flagged.
        if (i != j && !redundant[j])
        {
            Contour t2 = segments.getContour(j);
            // An empty contour returns with its flag still false, so it is always kept.
            if (t2.getCount() == 0) return;
            redundant[j] = ObjectUtil.intersects(t2.getPoint(0), t);

            // The loop stops at the first point that fails the test, so the flag ends true only if
            // every point passed.
            for (int k = 1; k < t2.getCount() && redundant[j]; k++)
                redundant[j] = ObjectUtil.intersects(t2.getPoint(k), t);
        }
    }

    private static Contour trimClosingPoint(Contour contour)
    {
        // A contour with a single point is left alone. For a path given as five points whose last
        // point equals the first in x, y and width, the copy is dropped and four points remain.
        if (contour.getCount() > 1)
        {
            BevelPoint a = contour.getPoint(0);
            BevelPoint b = contour.getPoint(contour.getCount() - 1);

            if (a.getX() == b.getX() &&
                    a.getY() == b.getY() &&
                    a.getWidth() == b.getWidth())
            {
                contour.removeAt(contour.getCount() - 1);
            }
        }

        return contour;
    }

    protected final BevelElement[] takeSegments()
    {
        // flush appends the pending segment but leaves the field set. Clearing it stops a later
        // flush from appending the same element to the new list, and makes the next addPath open a
        // fresh segment.
        flush();
        this.pendingSegment = null;

        BevelElement[] result = this.segments.toArray(new BevelElement[0]);
        // The fresh list makes segment indices of the next batch start again at 0.
        this.segments = new ArrayList<BevelElement>();

        return result;
    }

    private void flush()
    {
        // The field is not cleared here. addSegment replaces it right after, and takeSegments
        // nulls it.
        if (this.pendingSegment != null)
        {
            finalizeSegments(this.pendingSegment);
            ListUtil.add(this.segments, this.pendingSegment);
        }
    }
}
