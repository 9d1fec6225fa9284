package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

/**
 * Base for ends drawn as one segment per stroke. Each segment gets the outer margin's bounds as
 * its first vector and a child margin's data for the rest.
 */
abstract class StrokeEndBase implements Renderer {
    /**
     * play records
     *
     * @param g         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecords(PathSink g, Margin2 margin, LineSegment2.Side lineSide) {
        // Each child of a compound margin draws its own segment, and all share the outer bounds.
        // An empty child list draws nothing. A plain margin acts as both outer and child.
        if (margin.isCompound()) {
            for (Margin2 childMargin : margin.getCompoundMargins()) {
                drawForward(g, margin, childMargin);
            }
        } else {
            drawForward(g, margin, margin);
        }
    }

    /**
     * play reversed records
     *
     * @param g         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecordsReversed(PathSink g, Margin2 margin, LineSegment2.Side lineSide) {
        if (margin.isCompound()) {
            for (Margin2 childMargin : margin.getCompoundMargins()) {
                drawReverse(g, margin, childMargin);
            }
        } else {
            drawReverse(g, margin, margin);
        }

    }

    /**
     * private draw forward
     * @param g PathSink
     * @param multiMargin Margin2
     * @param childMargin Margin2
     */
    private void drawForward(PathSink g, Margin2 multiMargin, Margin2 childMargin) {
        // Forward order: outer right/bottom, then child start point, child right/bottom, child
        // left/top.
        drawSegment(
                g,
                multiMargin.bounds.right, multiMargin.bounds.bottom,
                childMargin.startPoint.getX(), childMargin.startPoint.getY(),
                childMargin.bounds.right, childMargin.bounds.bottom,
                childMargin.bounds.left, childMargin.bounds.top
        );
    }

    /**
     * private draw Reverse
     * @param g PathSink
     * @param multiMargin Margin2
     * @param childMargin Margin2
     */
    private void drawReverse(PathSink g, Margin2 multiMargin, Margin2 childMargin) {
        // Reverse swaps left/top and right/bottom in both the outer and child margins, so the
        // segment is built from the other side.
        drawSegment(
                g,
                multiMargin.bounds.left, multiMargin.bounds.top,
                childMargin.startPoint.getX(), childMargin.startPoint.getY(),
                childMargin.bounds.left, childMargin.bounds.top,
                childMargin.bounds.right, childMargin.bounds.bottom
        );
    }

    /**
     * abstract draw segment
     * @param g PathSink
     * @param px1 float
     * @param py1 float
     * @param jx float
     * @param jy float
     * @param px2 float
     * @param py2 float
     * @param p3x float
     * @param p3y float
     */
    protected abstract void drawSegment(PathSink g, float px1, float py1,
                                        float jx, float jy,
                                        float px2, float py2,
                                        float p3x, float p3y);
}
