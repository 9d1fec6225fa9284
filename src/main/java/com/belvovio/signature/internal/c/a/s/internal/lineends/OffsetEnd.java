/*
 * Emits an open arc piece at a line end by building an ArcPath between two direction vectors taken
 * from the margin bounds, then replaying its items, shifted to the margin start point, into the
 * caller's sink. playRecords and playRecordsReversed pick the vector signs from the line side,
 * drawOffset builds the arc, and drawOffsetPath translates its items and sets their order. The
 * Ellipse2 created once from line width and transform is shared by every arc this instance builds.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.c.a.s.internal.arc.ArcPath;
import com.belvovio.signature.internal.c.a.s.internal.arc.Ellipse2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class OffsetEnd implements Renderer {
    private final Ellipse2 transformer;

    /**
     * Init class
     *
     * @param lineWidth width
     * @param transform affine
     */
    public OffsetEnd(float lineWidth, AffineTransform transform) {
        transformer = new Ellipse2(lineWidth, transform);
    }

    /**
     * play records
     *
     * @param s         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecords(PathSink s, Margin2 margin, LineSegment2.Side lineSide) {
        // LEFT keeps the bounds vectors as given; any other side negates both, turning each vector
        // by 180 degrees so the arc lies on the opposite side.
        if (lineSide == LineSegment2.Side.LEFT) {
            drawOffset(s, margin.startPoint.getX(), margin.startPoint.getY(),
                    margin.bounds.left, margin.bounds.top, margin.bounds.right, margin.bounds.bottom);
        } else {
            drawOffset(s, margin.startPoint.getX(), margin.startPoint.getY(),
                    -margin.bounds.left, -margin.bounds.top, -margin.bounds.right, -margin.bounds.bottom);
        }
    }

    /**
     * play reverse records
     *
     * @param s         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecordsReversed(PathSink s, Margin2 margin, LineSegment2.Side lineSide) {
        // Signs mirror playRecords, so reversed drawing of a LEFT line uses the negated vectors
        // and other sides use them as given.
        if (lineSide == LineSegment2.Side.LEFT) {
            drawOffset(s, margin.startPoint.getX(), margin.startPoint.getY(),
                    -margin.bounds.left, -margin.bounds.top, -margin.bounds.right, -margin.bounds.bottom);
        } else {
            drawOffset(s, margin.startPoint.getX(), margin.startPoint.getY(),
                    margin.bounds.left, margin.bounds.top, margin.bounds.right, margin.bounds.bottom);
        }
    }

    /**
     * draw Offset
     * @param output PathSink
     * @param dx1 float
     * @param dy1 float
     * @param dx2 float
     * @param dy2 float
     * @param startX float
     * @param startY float
     */
    protected void drawOffset(PathSink output, float startX, float startY, float dx1, float dy1, float dx2, float dy2) {
        // The arc is built around the origin; its reported reversal decides the replay order
        // below.
        ArcPath offsetArc = new ArcPath(transformer, dx1, dy1, dx2, dy2, false);
        drawOffsetPath(output, startX, startY, offsetArc.isReversed(), offsetArc.getPath());
    }

    /**
     * private draw offset path
     * @param target PathSink
     * @param startX float
     * @param startY float
     * @param reversed boolean
     * @param path Path2
     */
    private void drawOffsetPath(final PathSink target,
                                final float startX, final float startY,
                                boolean reversed,
                                Path2 path) {
        // Adapter that adds the start point to every coordinate, so the arc computed around the
        // origin lands at the line end.
        PathSink o = new PathSink() {
            @Override
            public void moveTo(float x, float y) {
                target.moveTo(startX + x, startY + y);
            }

            @Override
            public void lineTo3(float x, float y) {
                target.lineTo3(startX + x, startY + y);
            }

            @Override
            public void quadTo3(float c1x, float c1y, float ox, float oy) {
                target.quadTo3(startX + c1x, startY + c1y, startX + ox, startY + oy);
            }

            @Override
            public void curveTo3(float c1x, float c1y, float c2x, float c2y, float ox, float oy) {
                target.curveTo3(startX + c1x, startY + c1y, startX + c2x, startY + c2y, startX + ox, startY + oy);
            }

            // Close and finish are dropped, so replaying the arc never closes or ends the path the
            // caller is still building.
            @Override
            public void closePath3() {
            }

            @Override
            public void finish() {
            }
        };

        // When the arc reports itself reversed, its items are replayed from last to first;
        // otherwise they are replayed in stored order.
        Iterator<PathItem> iter = reversed ? path.descendingIterator() : path.iterator();
        while (iter.hasNext()) {
            iter.next().replayTo(o);
        }
    }
}
