/*
 * Draws a shape made of a panel with a curved bottom edge and two stepped, offset frame outlines,
 * then draws the shape's text inside the panel. paint derives a horizontal and a vertical margin
 * from the shape's bounds and stores them in fields. It then builds three paths from those margins
 * and draws them twice: once with a brush made from the line format and once with a pen made from
 * the fill format. Each of the two passes is skipped when its format reports no fill. The graphics
 * state is taken before drawing and handed back at the end, and drawTextInRect shrinks the text
 * area by the same stored margins.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.model.net.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.cells.engine.model.net.system.drawing.drawing2d.GraphicsState;

class BorderedFrameShape extends ShapeBase
{

    /**
     * Margins are recomputed on every paint and stay 0 until the first paint, so inset sees zero
     * margins if it runs before paint.
     */
    private float marginX = 0;
    private float marginY = 0;

    BorderedFrameShape(RenderContext3 renderContext, float left, float top, DrawableShape shape)
    {
        super(renderContext, left, top, shape);
    }

    @Override
    void paint() throws Exception
    {
        // Margins are 7.4% of the bounds width and 9.2% of its height; for bounds 200 by 100 this
        // gives marginX 14.8 and marginY 9.2.
        marginX = 0.074f * this.shape.getBounds().getWidth();
        marginY = 0.092f * this.shape.getBounds().getHeight();

        // The state is captured before any drawing so the addEntry call at the end can return the
        // graphics to it after the shapes and the text are drawn.
        GraphicsState state = graphics.getEntry();
        graphics.setVisible(4, true);
        // Panel rectangle: it starts two vertical margins below top and is two margins narrower
        // and shorter than the bounds; with the example margins it is 170.4 wide and 81.6 high,
        // starting 18.4 below top.
        RectangleF2 rect = new RectangleF2(this.originX, top + 2.0f * marginY, this.shape.getBounds().getWidth() - 2.0f * marginX, this.shape.getBounds().getHeight() - 2.0f * marginY);
		Pen2 pen = GeometryUtil.createLinePen(this.shape.getFillFormat());

		GraphicsPath2 path = new GraphicsPath2();
		path.addRectangle(this.shape.getBounds());
		// The brush is built over a path holding the full bounds rectangle, not the panel.
		Brush2 brush = GeometryUtil.createFillBrush(this.shape.getLineFormat(), path);

        // The pass below and the pen pass that follows build the same three paths point for point,
        // so any change to the geometry must be made in both.
        if (!this.shape.getLineFormat().isNoFill())
        {
			GraphicsPath2 outlinePath = new GraphicsPath2();
			PointF2[] outlinePoints = new PointF2[4];
			outlinePoints[0] = new PointF2(rect.getX(), rect.getY());
			outlinePoints[1] = new PointF2(rect.getX() + rect.getWidth(), rect.getY());
			// The right edge stops at 80% of the panel height and the left at 93%, so the bottom
			// curve slopes across the panel.
			outlinePoints[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + 0.8f * rect.getHeight());
			outlinePoints[3] = new PointF2(rect.getX(), rect.getY() + 0.93f * rect.getHeight());
			// Both Bezier control points sit at the horizontal centre, at 80% and 113% of the
			// panel height, which pulls the bottom curve below the panel's lower edge.
			PointF2 bottomPoint = new PointF2(rect.getX() + rect.getWidth()/2, rect.getY() + rect.getHeight() * 1.13f);
			PointF2 topPoint = new PointF2(rect.getX() + rect.getWidth() / 2, rect.getY() + 0.8f * rect.getHeight());
			outlinePath.addLine(outlinePoints[0], outlinePoints[1]);
			outlinePath.addLine(outlinePoints[1], outlinePoints[2]);
			outlinePath.addBezier(outlinePoints[2], topPoint, bottomPoint, outlinePoints[3]);
			outlinePath.addLine(outlinePoints[3], outlinePoints[0]);
			outlinePath.closeFigure();
			graphics.drawTextPath(brush, outlinePath);

            GraphicsPath2 firstFramePath = new GraphicsPath2();
            PointF2[] firstFramePoints = new PointF2[6];
            // First frame: a six-point stepped outline starting two margins down at the left inner
            // margin, running along the top margin to the right margin, down to 66% of the shape
            // height, and back up one margin further in; addPolygon closes it.
            firstFramePoints[0] = new PointF2(this.originX + marginX, top + 2.0f * marginY);
			firstFramePoints[1] = new PointF2(this.originX + marginX, top + marginY);
			firstFramePoints[2] = new PointF2(this.originX+this.shape.getWidth()- marginX, top+marginY);
			firstFramePoints[3] = new PointF2(this.originX+this.shape.getWidth()- marginX, top+marginY+0.66f*this.shape.getHeight());
			firstFramePoints[4] = new PointF2(this.originX+this.shape.getWidth()-2.0f*marginX, top+marginY+0.66f*this.shape.getHeight());
			firstFramePoints[5] = new PointF2(this.originX+this.shape.getWidth()-2.0f*marginX, top + 2.0f * marginY);
			firstFramePath.addPolygon(firstFramePoints);
			graphics.drawTextPath(brush, firstFramePath);

            GraphicsPath2 secondFramePath = new GraphicsPath2();
			PointF2[] secondFramePoints = new PointF2[6];
			// Second frame: the same outline moved one margin right and one margin up, so its top
			// edge lies on top and its right edge on the shape's full width.
			secondFramePoints[0] = new PointF2(this.originX + 2.0f * marginX, top + marginY);
			secondFramePoints[1] = new PointF2(this.originX + 2.0f * marginX, top);
			secondFramePoints[2] = new PointF2(this.originX + this.shape.getWidth(), top);
			secondFramePoints[3] = new PointF2(this.originX + this.shape.getWidth(), top + 0.66f * this.shape.getHeight());
			secondFramePoints[4] = new PointF2(this.originX + this.shape.getWidth() - marginX, top + 0.66f * this.shape.getHeight());
			secondFramePoints[5] = new PointF2(this.originX + this.shape.getWidth() - marginX, top + marginY);
			secondFramePath.addPolygon(secondFramePoints);
			graphics.drawTextPath(brush, secondFramePath);
        }

        // The stroke pass uses the pen, so outlines drawn here lie over anything the brush pass
        // drew.
        if (!this.shape.getFillFormat().isNoFill())
        {
			GraphicsPath2 outlinePath = new GraphicsPath2();
			PointF2[] outlinePoints = new PointF2[4];
			outlinePoints[0] = new PointF2(rect.getX(), rect.getY());
			outlinePoints[1] = new PointF2(rect.getX() + rect.getWidth(), rect.getY());
			outlinePoints[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + 0.8f * rect.getHeight());
			outlinePoints[3] = new PointF2(rect.getX(), rect.getY() + 0.93f * rect.getHeight());
			PointF2 bottomPoint = new PointF2(rect.getX() + rect.getWidth()/2, rect.getY() + rect.getHeight() * 1.13f);
			PointF2 topPoint = new PointF2(rect.getX() + rect.getWidth() / 2, rect.getY() + 0.8f * rect.getHeight());
			outlinePath.addLine(outlinePoints[0], outlinePoints[1]);
			outlinePath.addLine(outlinePoints[1], outlinePoints[2]);
			outlinePath.addBezier(outlinePoints[2], topPoint, bottomPoint, outlinePoints[3]);
			outlinePath.addLine(outlinePoints[3], outlinePoints[0]);
			outlinePath.closeFigure();
			graphics.drawPath(pen, outlinePath);

			GraphicsPath2 firstFramePath = new GraphicsPath2();
            PointF2[] firstFramePoints = new PointF2[6];
            firstFramePoints[0] = new PointF2(this.originX + marginX, top + 2.0f * marginY);
			firstFramePoints[1] = new PointF2(this.originX + marginX, top + marginY);
			firstFramePoints[2] = new PointF2(this.originX+this.shape.getWidth()- marginX, top+marginY);
			firstFramePoints[3] = new PointF2(this.originX+this.shape.getWidth()- marginX, top+marginY+0.66f*this.shape.getHeight());
			firstFramePoints[4] = new PointF2(this.originX+this.shape.getWidth()-2.0f*marginX, top+marginY+0.66f*this.shape.getHeight());
			firstFramePoints[5] = new PointF2(this.originX+this.shape.getWidth()-2.0f*marginX, top + 2.0f * marginY);
			firstFramePath.addPolygon(firstFramePoints);
			graphics.drawPath(pen, firstFramePath);

            GraphicsPath2 secondFramePath = new GraphicsPath2();
			PointF2[] secondFramePoints = new PointF2[6];
			secondFramePoints[0] = new PointF2(this.originX + 2.0f * marginX, top + marginY);
			secondFramePoints[1] = new PointF2(this.originX + 2.0f * marginX, top);
			secondFramePoints[2] = new PointF2(this.originX + this.shape.getWidth(), top);
			secondFramePoints[3] = new PointF2(this.originX + this.shape.getWidth(), top + 0.66f * this.shape.getHeight());
			secondFramePoints[4] = new PointF2(this.originX + this.shape.getWidth() - marginX, top + 0.66f * this.shape.getHeight());
			secondFramePoints[5] = new PointF2(this.originX + this.shape.getWidth() - marginX, top + marginY);
			secondFramePath.addPolygon(secondFramePoints);
			graphics.drawPath(pen, secondFramePath);
        }

        // Text is drawn after both passes so it sits above the shapes; it still runs before the
        // saved state is handed back.
        super.drawText();

        graphics.addEntry(state);
    }

    @Override
    void drawTextInRect(RectangleF2 rect) throws Exception
    {
        super.drawTextInRect(inset(rect));
    }

    /**
     * Moves the rectangle down two vertical margins and shrinks its width by two horizontal
     * margins and its height to 90% less two vertical margins; for a rectangle at 0,0 of 200 by
     * 100 with the example margins the result is at 0,18.4 and is 170.4 by 71.6.
     */
    private RectangleF2 inset(RectangleF2 rect)
    {
		float x = rect.getX();
		float y = rect.getY() + 2.0f * marginY;
		return new RectangleF2(x, y, rect.getWidth() - 2.0f * this.marginX, 0.9f * rect.getHeight() - 2.0f * this.marginY);
    }
}
