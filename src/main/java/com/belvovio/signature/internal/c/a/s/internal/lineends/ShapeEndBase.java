package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

/**
 * Base for ends drawn as one closed shape at the margin start point. Subclasses receive two offset
 * vectors, "right" and "left".
 */
abstract class ShapeEndBase implements Renderer {
    /**
     * play records
     *
     * @param g         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecords(PathSink g, Margin2 margin, LineSegment2.Side lineSide) {
        // Forward playback passes right/bottom as the right vector and left/top as the left
        // vector.
        drawEndPath(g, margin.startPoint.getX(), margin.startPoint.getY(),
                margin.bounds.right, margin.bounds.bottom, margin.bounds.left, margin.bounds.top);
    }

    /**
     * reversed records
     *
     * @param g         PathSink
     * @param margin    Margin2
     * @param lineSide  Side
     */
    @Override
    public void playRecordsReversed(PathSink g, Margin2 margin, LineSegment2.Side lineSide) {
        // Reversed playback swaps the two vectors, so the shape is mirrored across the line.
        drawEndPath(g, margin.startPoint.getX(), margin.startPoint.getY(),
                margin.bounds.left, margin.bounds.top, margin.bounds.right, margin.bounds.bottom);
    }

    /**
     * Abstract draw end path
     * @param g PathSink
     * @param lineEndX float
     * @param lineEndY float
     * @param rightX float
     * @param rightY float
     * @param leftX float
     * @param leftY float
     */
    protected abstract void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY);
}
