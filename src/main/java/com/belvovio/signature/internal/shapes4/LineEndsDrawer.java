/*
 * Draws a shape as a rectangle at the origin with a cross through its middle. When the fill format
 * is not none, a brush built from the fill format and a rectangle path is used with the bounds.
 * When the line format is not none, the bounds and two segments joining the midpoints of opposite
 * edges are drawn with a pen from the line format. Text is drawn last, and the graphics state
 * saved at the start is restored.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.drawing.RenderContext3;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsState;

/**
 * Draws a rectangle crossed by lines through its middle.
 */
class LineEndsDrawer extends ShapeTextRenderer3 {

    LineEndsDrawer(RenderingContext graphics, float originX, float originY, ShapeProperties4 shape) throws Exception {
        super(graphics, originX, originY, shape);
    }

    @Override
    void drawShape() throws Exception {
        // Saving the state before setVisible and restoring it with addEntry keeps that setting
        // from leaking into later shapes.
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        RenderContext3 pen = ArrowGeometryHelper.createPen(this.shape.getLineFormat());
        RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getWidth(), this.shape.getHeight());

        if (this.shape.getFillFormat().isNone() == false) {
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(bounds);
            Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFillFormat(), path);
            this.graphics.drawTextRun(brush, bounds);
        }
        
        if (this.shape.getLineFormat().isNone() == false) {
            PointF2[] pts = new PointF2[4];

            // For bounds (10,20,40,30) the midpoints are (10,35), (30,20), (50,35) and (30,50);
            // 0–2 is the horizontal line and 1–3 the vertical one.
            pts[0] = new PointF2(bounds.getX(), (bounds.getY() + bounds.getBottom()) / 2.0f);
            pts[1] = new PointF2((bounds.getX() + bounds.getRight()) / 2.0f, bounds.getY());
            pts[2] = new PointF2(bounds.getRight(), (bounds.getY() + bounds.getBottom()) / 2.0f);
            pts[3] = new PointF2((bounds.getX() + bounds.getRight()) / 2.0f, bounds.getBottom());

            // The whole bounds go to drawPoint with the same pen, followed by the two segments.
            this.graphics.drawPoint(pen, bounds);
            this.graphics.drawSegment(pen, pts[0], pts[2]);
            this.graphics.drawSegment(pen, pts[1], pts[3]);
        }
        this.drawText();
        this.graphics.addEntry(state);
    }

    @Override
    void layoutText(RectangleF2 bounds) throws Exception {
        // Text layout bounds are first converted by RectangleUtil.toTextBounds.
        super.layoutText(RectangleUtil.toTextBounds(bounds));
    }
}
