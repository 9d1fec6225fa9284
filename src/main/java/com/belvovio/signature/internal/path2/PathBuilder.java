/*
 * Buffers a stroke outline as contours, each with a forward list drawn in insertion order and a
 * reverse list drawn tail first. moveTo and lineTo edit the first contour, the other segment calls
 * append to the last one, created on demand, and closePath opens a new one. flushContours, run
 * three times by strokeCurve, writes each contour's forward list and then its reverse list to the
 * target, closes the contour if it held anything, and clears the buffer.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.core.imaging.common.internal.render.PathConsumer;
import com.belvovio.signature.internal.c.a.b.internal.lineends.CapFactory;
import com.belvovio.signature.internal.c.a.b.internal.lineends.Renderable;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.IllegalPathStateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PathBuilder implements PathSink {
    protected final PathConsumer target;
    protected final int leftJoin;
    protected final int rightJoin;
    protected final int miterLimit;
    protected final List<PathStep> contours = new ArrayList<>();
    private final float width;

    protected PathBuilder(float width, PathConsumer target, int leftJoin, int rightJoin, int miterLimit) {
        this.width = width;
        this.target = target;
        this.leftJoin = leftJoin;
        this.rightJoin = rightJoin;
        this.miterLimit = miterLimit;
    }

    /**
     * Needs an existing contour, since getFirstContour reads index 0; the move goes to the head of
     * the forward list, so it is drawn before every appended segment.
     */
    public void moveTo(float x, float y) {
        getFirstContour().prependForward(StrokeItem.moveTo(x, y));
    }

    /**
     * Prepending to the reverse list places this line last in drawing order, because
     * drawSecondSide walks that list from its tail.
     */
    public void lineTo(float x, float y) {
        getFirstContour().prependReverse(StrokeItem.lineTo(x, y));
    }

    public void moveToSecondary(float x, float y) {
        getCurrentContour().appendForward(StrokeItem.moveTo(x, y));
    }

    public void lineToSecondary(float x, float y) {
        getCurrentContour().appendForward(StrokeItem.lineTo(x, y));
    }

    public void quadTo(float xhandle, float yhandle, float xto, float yto, float xend, float yend) {
        getCurrentContour().appendForward(StrokeItem.quadTo(xto, yto, xend, yend));
    }

    public void cubicTo(float xfrom, float yfrom, float xc1, float yc1, float xc2, float yc2, float xto, float yto) {
        getCurrentContour().appendForward(StrokeItem.cubicTo(xc1, yc1, xc2, yc2, xto, yto));
    }

    public void lineToEnd(float x, float y) {
        getCurrentContour().appendReverse(StrokeItem.lineTo(x, y));
    }

    /**
     * The stored quad ends at the from point, so the reverse side traces it back toward its start;
     * xend and yend are ignored.
     */
    public void quadToEnd(float xfrom, float yfrom, float xto, float yto, float xend, float yend) {
        getCurrentContour().appendReverse(StrokeItem.quadTo(xto, yto, xfrom, yfrom));
    }

    /**
     * Arguments come end first; the item keeps c1 and c2 and ends at the end point, while xfrom
     * and yfrom are ignored.
     */
    public void cubicToEnd(float xend, float yend, float xc2, float yc2, float xc1, float yc1, float xfrom, float yfrom) {
        getCurrentContour().appendReverse(StrokeItem.cubicTo(xc1, yc1, xc2, yc2, xend, yend));
    }

    public void closePath() {
        addContour();
    }

    public void strokeCurve(PointF2 current, PointF2 c1, PointF2 c2, PointF2 next, PointF2 prev, PointF2 origin) {
        if (contours.isEmpty()) {
            return;
        }
        Renderable begin = CapFactory.create(width, true, leftJoin, miterLimit, this, current, c1, c2, next, prev, origin);
        Renderable end = CapFactory.create(width, false, rightJoin, miterLimit, this, current, c1, c2, next, prev, origin);
        // All begin calls run before any end call, and each later flush writes and clears whatever
        // contours are pending at that stage.
        begin.begin();
        end.begin();
        begin.end();
        end.end();
        flushContours();
        begin.draw();
        flushContours();
        end.draw();
        flushContours();
    }

    public PathStep getFirstContour() {
        return contours.get(0);
    }

    public PathStep getLastContour() {
        return contours.get(contours.size() - 1);
    }

    /**
     * Adding the first contour lazily lets the appending calls work on a fresh builder, while
     * getFirstContour and getLastContour throw until a contour exists.
     */
    protected PathStep getCurrentContour() {
        if (contours.isEmpty()) {
            addContour();
        }
        return contours.get(contours.size() - 1);
    }

    protected void addContour() {
        contours.add(new PathStep());
    }

    protected void flushContours() {
        for (PathStep contour : contours) {
            // Measured first because drawing removes items; a contour with no segments gets no
            // closePath.
            boolean contoursAdded = contour.getForward().size() > 0 || contour.getReverse().size() > 0;
            drawFirstSide(contour);
            drawSecondSide(contour);
            if (contoursAdded) {
                target.closePath();
            }
        }
        contours.clear();
    }

    protected void drawFirstSide(PathStep contour) {
        Iterator<StrokeItem> iter = contour.getForward().forwardIterator();
        while (iter.hasNext()) {
            StrokeItem item = iter.next();
            item.drawTo(target);
            iter.remove();
        }
    }

    protected void drawSecondSide(PathStep contour) {
        Iterator<StrokeItem> iter = contour.getReverse().reverseIterator();
        while (iter.hasNext()) {
            StrokeItem item = iter.next();
            try {
                item.drawTo(target);
            } catch (IllegalPathStateException e) {
                // no current point yet: start with a move to the item's point, then draw the item itself
                int itemType = item.getType();
                // Example: a LINE_TO at (5,7) with no current point yields moveTo(5,7) and then
                // lineTo(5,7); the type is restored before the second draw.
                item.setType(StrokeItem.MOVE_TO);
                item.drawTo(target);
                item.setType(itemType);
                item.drawTo(target);
            }
            iter.remove();
        }
    }
}
