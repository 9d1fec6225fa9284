/*
 * Draws a band shaped like an arrow: a triangular head joined to a rectangular shaft. The shaft
 * thickness and the head length come from the geometry's first two adjust values, or from 50000
 * each when there are none. buildOutline turns the bounds and adjust values into a closed
 * seven-point outline, with special outlines when the values collapse the shaft or the head.
 * drawShape calls it once for the fill and once for the line, then draws text. resolveBounds
 * repeats the same arithmetic to place the text box over the shaft, and alignToHeight adjusts that
 * box vertically.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.office.shapes4.style.css.RenderContext3;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.model.graphics.GraphicsPath2;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.model.graphics.GraphicsState;

class BandShape extends ShapeTextRenderer3
{
	BandShape(RenderingContext graphics, float originX0, float originY0, ShapeProperties4 shape0)
			throws Exception
	{
		super(graphics, originX0, originY0, shape0);
	}

	// create a path of this band shape
	static GraphicsPath2 buildOutline(ShapeProperties4 shape, RectangleF2 bounds, boolean isFill)
	{
		// adjustHeight is the shaft thickness. adjustWidth is the span beside the head: the shaft
		// length for types 3 and 4, and the width minus the head length for types 1 and 2.
		float adjustHeight = 0f;
		float adjustWidth = 0f;
		float ratio = 1f;
		PointF2[] points = new PointF2[7];
		GraphicsPath2 path = new GraphicsPath2();

		if (shape.getGeometry() != null)
		{
			if (shape.getGeometry().adjustValues.size() > 0)
			{
				adjustHeight = bounds.getHeight() * AngleConverter.toValue(shape.getGeometry().adjustValues.get(0))/100000f;
				// Dividing the second adjust value by this ratio makes the head length the shorter
				// side times value/100000. For 200x100 bounds the ratio is 2, so 50000 gives
				// adjustWidth = 200 * (1 - 0.25) = 150, which leaves a head 50 long.
				ratio = bounds.getWidth() > bounds.getHeight() ? bounds.getWidth() / bounds.getHeight() : 1f;
				adjustWidth = (bounds.getWidth() * (1f - (AngleConverter.toValue(shape.getGeometry().adjustValues.get(1))/(100000f * ratio))));
			}
			else
			{
				// Defaults are a shaft half the height and a head half the shorter side; the
				// no-geometry branch below uses the same values.
				adjustHeight = bounds.getHeight() * (50000f/100000f);
				ratio = bounds.getWidth() / bounds.getHeight();
				ratio = bounds.getWidth() < bounds.getHeight() ? 1f : ratio;
				adjustWidth = (bounds.getWidth() * (1f - (50000f/(100000f * ratio))));
			}
		}
		else
		{
			adjustHeight = bounds.getHeight() * (50000f/100000f);
			ratio = bounds.getWidth() / bounds.getHeight();
			ratio = bounds.getWidth() < bounds.getHeight() ? 1f : ratio;
			adjustWidth = (bounds.getWidth() * (1f - (50000f/(100000f * ratio))));
		}

		// Zero thickness with zero head length leaves nothing to fill, so the fill pass gets null.
		// The line pass gets an open path: a centre line from the left edge, plus a vertical
		// stroke down the right edge.
		if (adjustHeight <= 0 && adjustWidth == bounds.getWidth())
		{
			if (isFill)
				return null;

			points[0] = new PointF2(bounds.getX(), (bounds.getHeight() / 2) + bounds.getY());
			points[1] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getY());
			points[2] = new PointF2(bounds.getWidth() + bounds.getX(), (bounds.getHeight() / 2) + bounds.getY());
			points[3] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
			
			// create path for a frame
			path.addLine(points[0], points[2]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			return path;
		}

		// A head length of at least the full width (the second value reaching 100000 times ratio)
		// leaves no shaft. The outline is then a triangle with its apex at the left middle and its
		// base on the right edge, used for both fill and line.
		if (adjustWidth <= 0)
		{
			points[0] = new PointF2(bounds.getX(), (bounds.getHeight() / 2) + bounds.getY());
			points[1] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getY());
			points[2] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());

			// create path for a fill or a frame
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[0]);
			return path;
		}

		// Types 1 and 2 point the head left, with the shaft running to the right edge. Types 3 and
		// 4 start the shaft at the left edge and point the head right. For bounds 0,0,200,100 with
		// defaults, type 1 gives (0,50), (50,0), (50,25), (200,25), (200,75), (50,75), (50,100).
		switch (shape.shapeType)
		{
		case 1:
		case 2:
			points[0] = new PointF2(bounds.getX(), (bounds.getHeight() / 2) + bounds.getY());
			points[1] = new PointF2(bounds.getWidth() - adjustWidth + bounds.getX(), bounds.getY());
			points[2] = new PointF2(bounds.getWidth() - adjustWidth + bounds.getX(), ((bounds.getHeight() - adjustHeight) / 2) + bounds.getY());
			points[3] = new PointF2(bounds.getWidth() + bounds.getX(), ((bounds.getHeight() - adjustHeight) / 2) + bounds.getY());
			points[4] = new PointF2(bounds.getWidth() + bounds.getX(), (((bounds.getHeight() - adjustHeight) / 2) + adjustHeight) + bounds.getY());
			points[5] = new PointF2(bounds.getWidth() - adjustWidth + bounds.getX(), (bounds.getHeight() - ((bounds.getHeight() - adjustHeight) / 2)) + bounds.getY());
			points[6] = new PointF2(bounds.getWidth() - adjustWidth + bounds.getX(), bounds.getHeight() + bounds.getY());
			break;
		
		case 3:
		case 4:
			points[0] = new PointF2(bounds.getX(), ((bounds.getHeight() - adjustHeight) / 2) + bounds.getY());
			points[1] = new PointF2(adjustWidth + bounds.getX(), ((bounds.getHeight() - adjustHeight) / 2) + bounds.getY());
			points[2] = new PointF2(adjustWidth + bounds.getX(), bounds.getY());
			points[3] = new PointF2(bounds.getWidth() + bounds.getX(), (bounds.getHeight() / 2) + bounds.getY());
			points[4] = new PointF2(adjustWidth + bounds.getX(), bounds.getHeight() + bounds.getY());
			points[5] = new PointF2(adjustWidth + bounds.getX(), (bounds.getHeight() - ((bounds.getHeight() - adjustHeight) / 2)) + bounds.getY());
			points[6] = new PointF2(bounds.getX(), (bounds.getHeight() - ((bounds.getHeight() - adjustHeight) / 2)) + bounds.getY());
			break;
		}
		
		// create path for a fill or a frame
		path.addLine(points[0], points[1]);
		path.addLine(points[1], points[2]);
		path.addLine(points[2], points[3]);
		path.addLine(points[3], points[4]);
		path.addLine(points[4], points[5]);
		path.addLine(points[5], points[6]);
		path.addLine(points[6], points[0]);
		path.close();
		return path;
	}

	/*
	 * Writes the text bounds of the band body into the given rectangle (shape type 1 only).
	 * Degenerate adjust values yield empty bounds.
	 */
	@Override
	RectangleF2 resolveBounds(RectangleF2 bounds)
	{
		float adjustHeight = 0f;
		float adjustWidth = 0f;
		float ratio = 1f;

		// The size arithmetic uses this rectangle at the origin, while the points below are placed
		// at currentX/currentY.
		RectangleF2 r = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(),
				this.shape.getBounds().getHeight());
		PointF2[] points = new PointF2[7];

		if (this.shape.getGeometry() != null)
		{
			if (this.shape.getGeometry().adjustValues.size() > 0)
			{
				adjustHeight = r.getHeight() * AngleConverter.toValue(this.shape.getGeometry().adjustValues.get(0))/100000f;
				ratio = r.getWidth() > r.getHeight() ? r.getWidth() / r.getHeight() : 1f;
				adjustWidth = (r.getWidth() * (1f - (AngleConverter.toValue(this.shape.getGeometry().adjustValues.get(1))/(100000f * ratio))));
			}
			else
			{
				adjustHeight = r.getHeight() * (50000f/100000f);
				ratio = r.getWidth() / r.getHeight();
				ratio = r.getWidth() < r.getHeight() ? 1f : ratio;
				adjustWidth = (r.getWidth() * (1f - (50000f/(100000f * ratio))));
			}
		}
		else
		{
			adjustHeight = r.getHeight() * (50000f/100000f);
			ratio = r.getWidth() / r.getHeight();
			ratio = r.getWidth() < r.getHeight() ? 1f : ratio;
			adjustWidth = (r.getWidth() * (1f - (50000f/(100000f * ratio))));
		}

		if (adjustHeight <= 0 && adjustWidth == r.getWidth())
		{
			return RectangleF2.empty();
		}

		if (adjustHeight <= 0 && adjustWidth <= 0)
			return RectangleF2.empty();

		switch (this.shape.shapeType)
		{
		case 1:
			points[0] = new PointF2(this.currentX, (r.getHeight() / 2) + this.currentY);
			points[1] = new PointF2(r.getWidth() - adjustWidth + this.currentX, this.currentY);
			points[2] = new PointF2(r.getWidth() - adjustWidth + this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[3] = new PointF2(r.getWidth() + this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[4] = new PointF2(r.getWidth() + this.currentX, (((r.getHeight() - adjustHeight) / 2) + adjustHeight) + this.currentY);
			points[5] = new PointF2(r.getWidth() - adjustWidth + this.currentX, (r.getHeight() - ((r.getHeight() - adjustHeight) / 2)) + this.currentY);
			points[6] = new PointF2(r.getWidth() - adjustWidth + this.currentX, r.getHeight() + this.currentY);

			// sin is the horizontal distance from the head base back to where the head's upper
			// edge crosses the shaft's top line. By similar triangles it equals (height -
			// adjustHeight) * headLength / height.
			float sin = points[2].getY() - points[1].getY();
			sin *= (points[1].getX() - points[0].getX());
			sin /= (points[0].getY() - points[1].getY());
			// With 200x100 bounds and defaults, sin is 50 * 50 / 100 = 25. The box then starts 25
			// right and 25 down from the current position and is 175 wide and 50 high, covering
			// the shaft plus the part of the head at least as tall as it.
			bounds.setX(points[2].getX() - sin);
			bounds.setY(points[2].getY());
			bounds.setWidth(points[3].getX() - points[2].getX() + sin);
			bounds.setHeight(points[4].getY() - points[3].getY());
			break;

		case 2:
			points[0] = new PointF2(this.currentX, (r.getHeight() / 2) + this.currentY);
			points[1] = new PointF2(r.getWidth() - adjustWidth + this.currentX, this.currentY);
			points[2] = new PointF2(r.getWidth() - adjustWidth + this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[3] = new PointF2(r.getWidth() + this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[4] = new PointF2(r.getWidth() + this.currentX, (((r.getHeight() - adjustHeight) / 2) + adjustHeight) + this.currentY);
			points[5] = new PointF2(r.getWidth() - adjustWidth + this.currentX, (r.getHeight() - ((r.getHeight() - adjustHeight) / 2)) + this.currentY);
			points[6] = new PointF2(r.getWidth() - adjustWidth + this.currentX, r.getHeight() + this.currentY);
			break;

		case 3:
		case 4:
			points[0] = new PointF2(this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[1] = new PointF2(adjustWidth + this.currentX, ((r.getHeight() - adjustHeight) / 2) + this.currentY);
			points[2] = new PointF2(adjustWidth + this.currentX, this.currentY);
			points[3] = new PointF2(r.getWidth() + this.currentX, (r.getHeight() / 2) + this.currentY);
			points[4] = new PointF2(adjustWidth + this.currentX, r.getHeight() + this.currentY);
			points[5] = new PointF2(adjustWidth + this.currentX, (r.getHeight() - ((r.getHeight() - adjustHeight) / 2)) + this.currentY);
			points[6] = new PointF2(this.currentX, (r.getHeight() - ((r.getHeight() - adjustHeight) / 2)) + this.currentY);
			break;
		}

		// The caller's rectangle object is the one returned, changed in place for type 1.
		return bounds;
	}

	/**
	 * Fill, then line, then text, so the text lies on top of the band.
	 */
	@Override
	void drawShape() throws Exception
	{
		RenderContext3 pen = null;

		// bounds of the shape at its origin
		RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(),
				this.shape.getBounds().getHeight());
		
		// The entry taken here is handed back to graphics.addEntry after the text is drawn,
		// bracketing the setVisible call and all drawing.
		GraphicsState state = graphics.getEntry();
		graphics.setVisible(4, true);

		// draw shape
		if (!this.shape.getFill().isNone())
		{
			GraphicsPath2 path = buildOutline(this.shape, bounds, true);
			// Null means a band of zero thickness and zero head, with nothing to fill.
			if (path != null)
			{
				// fl marks a fill of format type 0 whose colour is not automatic; only such fills
				// get the alpha change below.
				int fl = 0;
				
				if (!this.shape.getFill().isNone()
						&& this.shape.getFill().getFillFormat().getType() == 0
						&& !this.shape.getFill().getFillFormat().getColor().isAutomatic())
				{
					fl = 1;
				}

				float f3 = this.shape.getFill().getFillFormat().getColor().getAlpha();
				// When transformed, the fill colour's alpha is lowered by getOffset for this one
				// brush. It is restored from f3 right after drawing, so later draws see the
				// original value.
				if (this.transformed && fl == 1)
					this.shape.getFill().getFillFormat().getColor().setAlpha(this.shape.getFill().getFillFormat().getColor().getAlpha() - this.shape.getOffset());

				Brush2 br = ArrowGeometryHelper.createBrush(this.shape.getFill(), path);
				graphics.drawTextPath(br, path);
				
				if (this.transformed && fl == 1)
					this.shape.getFill().getFillFormat().getColor().setAlpha(f3);
			}
		}

		// draw line
		if (!this.shape.getLine().isNone())
		{
			// The line pass needs no null check, because buildOutline returns null only when
			// isFill is true.
			GraphicsPath2 path = buildOutline(this.shape, bounds, false);
			pen = ArrowGeometryHelper.createPen(this.shape.getLine());
			graphics.drawPath(pen, path);
		}

		// draw text
		drawText();
		
		graphics.addEntry(state);
	}

	/**
	 * With no paragraphs, overflow mode 0 and a text direction other than 1, negative sizes are
	 * only clamped to 0.001. Otherwise the height becomes textRotation and the vertical centre is
	 * kept: a box at y 100 with height 40 and textRotation 60 moves to y 90 with height 60.
	 */
	@Override
	RectangleF2 alignToHeight(RectangleF2 bounds, int textRotation)
	{

		if (this.shape.getParagraphs().size() == 0 && this.shape.textFrame.getTextVerticalOverflow() == 0
				&& this.shape.getTextDirection() != 1)
		{
			if (bounds.getWidth() < 0)
				bounds.setWidth(0.001f);

			if (bounds.getHeight() < 0)
				bounds.setHeight(0.001f);
		}
		else
		{
			float num = (textRotation - bounds.getHeight()) / 2f;
			bounds = new RectangleF2(bounds.getX(), bounds.getY() - num, bounds.getWidth(), textRotation);
		}
		return bounds;
	}

    /**
     * Returns four points in the order top, left, bottom, right. Top and bottom share one x, and
     * left and right sit at the vertical centre.
     */
    static PointF2[] buildDiamondPoints(RectangleF2 bounds, Geometry geometry)
    {
        float l = bounds.getX();
        float t = bounds.getY();
        float r = bounds.getX() + bounds.getWidth();
        float b = bounds.getY() + bounds.getHeight();
        float cx = bounds.getX() + (bounds.getWidth() / 2);
        float cy = bounds.getY() + (bounds.getHeight() / 2);
        float w2 = bounds.getWidth();
        float h2 = bounds.getHeight();

        // The x offset of the top and bottom points is half the shorter side, or the shorter side
        // times the second adjust value when any exist. For 100x60 bounds at the origin, the
        // default 30 gives (30,0), (0,30), (30,60) and (100,30).
        float adjustValue = Math.min(w2, h2) * 0.5f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
            adjustValue = Math.min(w2, h2) * (float) (geometry.getShapeAdjustValues().get(1).getValue());

        PointF2[] diamondPoints = {
                // top
                new PointF2(l + adjustValue, t),
                // left
                new PointF2(l, cy),
                // bottom
                new PointF2(l + adjustValue, b),
                // right
                new PointF2(r, cy) };
        return diamondPoints;
    }
}
