/*
 * Queues stroke outlines as subpaths, each holding a left and a right list of StrokeItem segments,
 * and later replays them into a PathConsumer. moveTo and lineTo prepend to the first subpath. The
 * other drawing calls append to the current (last) subpath, creating one if none exists, and
 * closePath opens a new subpath. flushSubPaths draws each subpath's left list front to back, then
 * its right list back to front, closes the target if either list held items, and clears the queue.
 * Within this class, arcTo is the caller that flushes, doing so between its cap steps.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.caps.Cap;
import com.belvovio.signature.internal.c.a.s.internal.caps.CapFactory;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke.PathConsumer;

import java.awt.geom.IllegalPathStateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPathWriter implements PathWriter
{
    private final float flatness;
    protected final PathConsumer target;
    protected final int leftWidth;
    protected final int rightWidth;
    protected final int joinType;
    /**
     * Subpaths in creation order; the last one is the current subpath returned by
     * ensureCurrentSubPath, and flushSubPaths empties the list.
     */
    protected final List<SubPath> subPaths = new ArrayList<SubPath>();

    protected AbstractPathWriter(float flatness, PathConsumer target, int leftWidth, int rightWidth, int joinType)
    {
        this.flatness = flatness;
        this.target = target;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
        this.joinType = joinType;
    }

    @Override
    public void moveTo(float x, float y)
    {
        // Needs at least one queued subpath, because getFirstSubPath calls get(0) and an empty
        // ArrayList throws IndexOutOfBoundsException.
        SubPath subPath = getFirstSubPath();
        subPath.addLeftFirst(StrokeItem.moveTo(x, y));
    }

    @Override
    public void lineTo(float x, float y)
    {
        // Goes to the front of the right list, which emitRight walks backwards, so this line is
        // drawn after the rest of that list.
        SubPath subPath = getFirstSubPath();
        subPath.addRightFirst(StrokeItem.lineTo(x, y));
    }

    @Override
    public void lineToBack(float x, float y)
    {
        SubPath subPath = ensureCurrentSubPath();
        subPath.addLeftLast(StrokeItem.moveTo(x, y));
    }

    @Override
    public void lineToFront(float x, float y)
    {
        SubPath subPath = ensureCurrentSubPath();
        subPath.addLeftLast(StrokeItem.lineTo(x, y));
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        // The first point is not used; (x2,y2) becomes the quad's control point and (x3,y3) its
        // end point.
        SubPath subPath = ensureCurrentSubPath();
        subPath.addLeftLast(StrokeItem.quadTo(x2, y2, x3, y3));
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        SubPath subPath = ensureCurrentSubPath();
        subPath.addLeftLast(StrokeItem.cubicTo(x2, y2, x3, y3, x4, y4));
    }

    @Override
    public void quadTo(float x, float y)
    {
        SubPath subPath = ensureCurrentSubPath();
        subPath.addRightLast(StrokeItem.lineTo(x, y));
    }

    @Override
    public void curveToFront(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        SubPath subPath = ensureCurrentSubPath();
        // Control and end are given in reverse order because emitRight walks the right list from
        // its end; x3,y3 is not used.
        subPath.addRightLast(StrokeItem.quadTo(x2, y2, x1, y1));
    }

    @Override
    public void curveToBack(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        SubPath subPath = ensureCurrentSubPath();
        // Points are reversed for the same backward walk; x4,y4 is not used.
        subPath.addRightLast(StrokeItem.cubicTo(x3, y3, x2, y2, x1, y1));
    }

    @Override
    public void closePath()
    {
        // Nothing is drawn yet; later appends land in this new subpath because it is now the last
        // one.
        startSubPath();
    }

    @Override
    public void arcTo(PointF2 p1, PointF2 p1flat, PointF2 p2, PointF2 p2flat, PointF2 center, PointF2 centerflat)
    {
        // No arc segment if nothing to link
        if(subPaths.isEmpty())
        {
            return;
        }

        // Both caps get this writer and the same points; the start cap is built with leftWidth and
        // the end cap with rightWidth.
        Cap startCap = CapFactory.createCap(flatness, true, leftWidth, joinType, this, p1, p1flat, p2, p2flat, center, centerflat);
        Cap endCap = CapFactory.createCap(flatness, false, rightWidth, joinType, this, p1, p1flat, p2, p2flat, center, centerflat);
        startCap.prepare();
        endCap.prepare();
        startCap.stroke();
        endCap.stroke();
        // Each flush draws and clears whatever is queued at that moment, so output comes in this
        // order: both strokes, then the start-cap fill, then the end-cap fill.
        flushSubPaths();
        startCap.fill();
        flushSubPaths();
        endCap.fill();
        flushSubPaths();
    }

    @Override
    public SubPath getFirstSubPath()
    {
        return subPaths.get(0);
    }

    @Override
    public SubPath getLastSubPath()
    {
        return subPaths.get(subPaths.size() - 1);
    }

    protected SubPath ensureCurrentSubPath()
    {
        if(subPaths.isEmpty())
        {
            // Creates a subpath lazily, so the first append after construction or after a flush
            // still has a target.
            startSubPath();
        }
        return subPaths.get(subPaths.size() - 1);
    }

    protected void startSubPath()
    {
        subPaths.add(new SubPath());
    }

    protected void flushSubPaths()
    {
        for(SubPath subPath : subPaths)
        {
            // Measured before emitting, because emitLeft and emitRight remove each item as they
            // draw it and leave both lists empty.
            final boolean closeNeed = subPath.getLeft().size() > 0 || subPath.getRight().size() > 0;
            emitLeft(subPath);
            emitRight(subPath);
            if(closeNeed)
            {
                target.closePath();
            }
        }
        subPaths.clear();
    }

    protected void emitLeft(SubPath subPath)
    {
        final Iterator<StrokeItem> iterator = subPath.getLeft().iterator();
        while(iterator.hasNext())
        {
            final StrokeItem item = iterator.next();
            item.drawTo(target);
            // Removing each item as it is drawn leaves the list empty, so a later flush cannot
            // draw it again.
            iterator.remove();
        }
    }

    protected void emitRight(SubPath subPath)
    {
        final Iterator<StrokeItem> iterator = subPath.getRight().descendingIterator();
        while(iterator.hasNext())
        {
            final StrokeItem item = iterator.next();

            // On a rejected segment, emit it as a move first, then as itself
            try
            {
                item.drawTo(target);
            } catch(IllegalPathStateException ipse)
            {
                int backup = item.getType();
                item.setType(2);

                item.drawTo(target);

                item.setType(backup);
                item.drawTo(target);
            }
            iterator.remove();
        }
    }
}
