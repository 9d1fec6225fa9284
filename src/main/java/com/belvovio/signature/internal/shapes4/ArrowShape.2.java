/*
 * Draws a banner-like shape from five paths built by buildPath: a body with rounded corners, left
 * and right end pieces, and two small fold pieces. The body and ends are filled with the primary
 * brush and the fold pieces with the secondary brush; all five are outlined when a line is set.
 * Building the body path also sets bounds, which drawText then uses to lay out the text. buildPath
 * recomputes the adjust fields on every call from the shape's adjustments, or from defaults.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.core.engine.cells.system.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.engine.cells.system.common.drawing.paths.GraphicsPath2;

/**
 * Renders the shape body together with its left and right parts
 */
class ArrowShape extends ShapeTextRenderer3
{
	/**
	 * Both adjust fields are overwritten at the start of every buildPath call, so they only hold
	 * the last computed values.
	 */
	private float widthAdjust = 0;
	private float heightAdjust = 0;
	/**
	 * The text area. It is replaced in the constructor and on each buildPath call with model 0,
	 * and read by drawText.
	 */
	private RectangleF2 bounds = new RectangleF2();

	ArrowShape(RenderingContext context, float maxWidth, float maxHeight, ShapeProperties4 shape) throws Exception
	{
		super(context, maxWidth, maxHeight, shape);
		bounds = new RectangleF2(maxWidth, maxHeight, shape.getBounds().getWidth(), shape.getBounds().getHeight());
		// Rotation follows the flip flag of the stored shape
		if (!this.shape.isFlipped())
		{
			this.shape.setRotation(180);
		}
		else
		{
			this.shape.setRotation(0);
		}
	}

	/**
	 * Draw shape parts and text
	 */
	@Override
	void drawShape() throws Exception
	{
		float x = shape.getX();
		float y = shape.getY();
		float w = shape.getWidth();
		float h = shape.getHeight();
		// Bounding path used to create the brushes
		RectangleF2 rect = new RectangleF2(x, y, w, h);
		GraphicsPath2 path = new GraphicsPath2();
		path.addRectangle(rect);
		// Both brushes are created over the full bounding rectangle, so a fill such as a gradient
		// spans the whole shape rather than each piece.
		Brush2 brush = StyleFactory.createBrush(shape.getFill(), path);
		Brush2 brush2 = StyleFactory.createSecondaryBrush(shape.getFill(), path);
		Pen2 pen = StyleFactory.createPen(shape.getLine());
		// Paths for brush and pen drawing
		GraphicsPath2 gpath1 = buildPath(x, y, w, h, 0);
		GraphicsPath2 gpath2 = buildPath(x, y, w, h, 1);
		GraphicsPath2 gpath3 = buildPath(x, y, w, h, 2);
		GraphicsPath2 gpath4 = buildPath(x, y, w, h, 3);
		GraphicsPath2 gpath5 = buildPath(x, y, w, h, 4);
		if (!shape.getFill().isNone())
		{
			context.fillPath(brush, gpath1);
			context.fillPath(brush, gpath2);
			context.fillPath(brush, gpath3);
			context.fillPath(brush2, gpath4);
			context.fillPath(brush2, gpath5);
		}
		if (!shape.getLine().isNone())
		{
			context.drawPath(pen, gpath1);
			context.drawPath(pen, gpath2);
			context.drawPath(pen, gpath3);
			context.drawPath(pen, gpath4);
			context.drawPath(pen, gpath5);
		}
		drawText();
	}

	/**
	 * @param x
	 *            coordinates of shape
	 * @param y
	 *            coordinates of shape
	 * @param w
	 *            width of shape
	 * @param h
	 *            height of shape
	 * @param model
	 *            model to render 0-whole shape, 1-left, 2-right, 3-left line, 4-right line
	 * @return GraphicsPath2 for specific shape
	 */
	public GraphicsPath2 buildPath(float x, float y, float w, float h, int model)
	{
		GraphicsPath2 path = new GraphicsPath2();
		// Adjust values from the shape or defaults
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				// Adjustment values are in units of 1/100000. Value 0 scales the height, and value
				// 1 scales half the width.
				heightAdjust = (shape.getHeight() * AngleConverter.toFloat(shape.getAdjustments().values.get(0))) / 100000;
				widthAdjust = (shape.getWidth() / 2 * AngleConverter.toFloat(shape.getAdjustments().values.get(1))) / 100000;
			}
			else
			{
				// Default adjust values
				heightAdjust = (shape.getHeight() * (float) 16667) / 100000;
				// With the defaults and w = 200, h = 120, heightAdjust is about 20 and widthAdjust
				// is 50.
				widthAdjust = (shape.getWidth() / 2 * (float) 50000) / 100000;
			}
		}
		else
		{
			// Default adjust values
			heightAdjust = (shape.getHeight() * (float) 16667) / 100000;
			widthAdjust = (shape.getWidth() / 2 * (float) 50000) / 100000;
		}
		// Continuing the example, wdx = 50 is the inset of each end, hdy is about 20 and is the
		// fold depth at the top, and wdy is about 100.
		float wdx = w / 2 - widthAdjust;
		float wdy = h - heightAdjust;
		float hdy = h - wdy;
		if (model == 0)
		{
			// Build whole shape path
			path.addArc(x + wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 180, -90); // 1
			// Arcs 0.0555w wide and hdy/2 tall round the body's corners. The body runs from wdx to
			// w - wdx across and from hdy to h down.
			path.addLine(x + wdx + 0.0277f * w, y + hdy, x + w - 0.0277f * w - wdx, y + hdy); // 2
			path.addArc(x + 0.9445f * w - wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 90, -90); // 3
			path.addLine(x + w - wdx, y + 3 * hdy / 4, x + w - wdx, y + h - hdy / 4); // 4
			path.addArc(x + w - 0.0555f * w - wdx, y + h - hdy / 2, 0.0555f * w, hdy / 2, 0, 90); // 5
			path.addLine(x + w - wdx - 0.0277f * w, y + h, x + wdx + 0.0277f * w, y + h); // 6
			path.addArc(x + wdx, y + h - hdy / 2, 0.0555f * w, hdy / 2, 90, 90); // 7
			path.closeFigure();
			// In the example the text area is x + 50, y + 20, width 100, height about 100.
			bounds = new RectangleF2(x + wdx, y + hdy, w - 2 * wdx, wdy);
		}
		else if (model == 1)
		{
			// Left part
			path.addLine(x, y + h - hdy, x + wdx, y + h - hdy); // 1
			path.addLine(x + wdx, y + h - hdy, x + wdx, y + 3 * hdy / 4); // 12
			path.addArc(x + wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 180, 90); // 11
			path.addLine(x + wdx + 0.0277f * w, y + hdy / 2, x + wdx + 0.10f * w, y + hdy / 2); // 10
			path.addArc(x + wdx + 0.07225f * w, y, 0.0555f * w, hdy / 2, 90, -180); // 9
			path.addLine(x + wdx + 0.10f * w, y, x, y); // 8
			path.addLine(x, y, x + 0.125f * w, y + wdy / 2); // 2
			path.closeFigure();
		}
		else if (model == 2)
		{
			// Right part
			path.addLine(x + w, y + h - hdy, x + w - wdx, y + h - hdy); // 1
			path.addLine(x + w - wdx, y + h - hdy, x + w - wdx, y + 3 * hdy / 4); // 12
			path.addArc(x + 0.9445f * w - wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 0, -90); // 11
			path.addLine(x + 0.97225f * w - wdx, y + hdy / 2, x + 0.89995f * w - wdx, y + hdy / 2); // 10
			path.addArc(x + 0.8722f * w - wdx, y, 0.0555f * w, hdy / 2, 90, 180); // 9
			path.addLine(x + 0.89995f * w - wdx, y, x + w, y); // 8
			path.addLine(x + w, y, x + 0.875f * w, y + wdy / 2); // 2
			path.closeFigure();
		}
		else if (model == 3)
		{
			// Left line
			path.addArc(x + wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 90, 180); // 11
			path.addLine(x + wdx + 0.0277f * w, y + hdy / 2, x + wdx + 0.10f * w, y + hdy / 2); // 10
			path.addArc(x + wdx + 0.07225f * w, y, 0.0555f * w, hdy / 2, 90, -90); // 9
			path.addLine(x + wdx + 0.12775f * w, y + hdy / 4, x + wdx + 0.12775f * w, y + hdy); // 10
			path.closeFigure();
		}
		else
		{
			// Right line
			path.addArc(x + 0.9445f * w - wdx, y + hdy / 2, 0.0555f * w, hdy / 2, 90, -180); // 11
			path.addLine(x + 0.97225f * w - wdx, y + hdy / 2, x + 0.89995f * w - wdx, y + hdy / 2); // 10
			path.addArc(x + 0.8722f * w - wdx, y, 0.0555f * w, hdy / 2, 90, 90); // 9
			path.addLine(x + 0.8722f * w - wdx, y + hdy / 4, x + 0.8722f * w - wdx, y + hdy); // 10
			path.closeFigure();
		}
		return path;
	}

	/**
	 * Calculate connection vertices of the shape bounds
	 * 
	 * @param bbx
	 *            coordinates
	 * @param geom
	 *            geometry with adjust values
	 * @return four vertices
	 */
	static PointF2[] computeVertices(RectangleF2 bbx, Geometry geom)
	{
		// With w = 100, h = 60 at the origin and no adjustment, hr is about 10. The points are
		// then (50, 10), (12.77, 25), (50, 60) and (87.23, 25).
		float w = bbx.getWidth();
		float h = bbx.getHeight();
		float l = bbx.getX();
		float t = bbx.getY();
		float r = bbx.getX() + w;
		float b = bbx.getY() + h;
		float cx = l + w / 2;
		float cy = t + h / 2;
		float hr = h * 0.16667f;
		// Check existence of adjustment value
		if (geom != null)
			if (geom.getShapeAdjustValues().getCount() > 0)
			{
				// This adjustment value is used directly as a fraction of h, without the 1/100000
				// scaling that buildPath applies.
				hr = (float) (h * (float) geom.getShapeAdjustValues().get(0).getValue());
			}
		PointF2[] lps = new PointF2[4];
		lps[0] = new PointF2(cx, t + hr);
		lps[1] = new PointF2(l + 0.1277f * w, t + (h - hr) / 2);
		lps[2] = new PointF2(cx, b);
		lps[3] = new PointF2(r - 0.1277f * w, lps[1].getY());
		return lps;
	}

	@Override
	void drawText() throws Exception
	{
		// Lays the text out in the body rectangle last computed by buildPath.
		super.layoutText(bounds);
	}
}
