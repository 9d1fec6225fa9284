/*
 * Builds the outline path and text placement for a box with a line running between two points. The
 * two points come from four adjustment values, each read as a fraction of 100000 of the shape's
 * width or height. createGeometry and drawText compute the same points and the same left and top
 * shifts, so the outline and the text rectangle stay aligned when a point lies left of or above
 * the box. The constructor installs a mirroring transform for flip modes 2, 3 and 4.
 */
package com.belvovio.signature.internal.shapes4;

class RotatedTextBox extends ShapeTextRenderer3
{
	RotatedTextBox(RenderContext3 context, float left, float top, ShapeProperties4 shape) throws Exception
	{
		super(context, left, top, shape);
		
		switch (this.shape.flipMode)
		{
			case 2:
				// Replaces any graphics items with a single transform. Its coefficients
				// (1,0,0,-1,0,height), read as an affine matrix, mirror y within the box height;
				// mode 3 mirrors both axes and mode 4 only x.
				com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.ArcTransform arcTransform = new com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.ArcTransform(1,0,0,-1,0,this.shape.getBounds().getHeight());
				graphics.clearItems();
                graphics.addItem(arcTransform);
				break;
			case 3:
				arcTransform = new com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.ArcTransform(-1,0,0,-1,this.shape.getBounds().getWidth(),this.shape.getBounds().getHeight());
				graphics.clearItems();
                graphics.addItem(arcTransform);
				break;
			case 4:
				arcTransform = new com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.ArcTransform(-1,0,0,1,this.shape.getBounds().getWidth(),0);
				graphics.clearItems();
                graphics.addItem(arcTransform);
				break;
			default:
				break;
		}
	}

	@Override
	com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.GraphicsPath2 createGeometry(com.belvovio.signature.internal.drawing.model.RectangleF2 rec)
	{
		com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.GraphicsPath2 gp = new com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.geometry.GraphicsPath2();

        float x = rec.getX();
		float y = rec.getY();
		float width = rec.getWidth();
		float height = rec.getHeight();
		float rx1 = 0, rx2 = 0, ry1 = 0, ry2 = 0;

        // Items 1 and 3 give the x of the two points and items 0 and 2 their y, each scaled from
        // parts of 100000 of the width or height, so item 1 of -8333 on a width of 120 gives about
        // -10. A null or empty list falls back to the fixed defaults.
        if (shape.getAdjustments() != null)
        {
			if (shape.getAdjustments().items.size() > 0)
			{
				rx1 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(1)) / 100000F * shape.getWidth();
				rx2 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(3)) / 100000F * shape.getWidth();
                ry1 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(0)) / 100000F * shape.getHeight();
                ry2 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(2)) / 100000F * shape.getHeight();
			}
			else
			{
				rx1 = -0.08333F * shape.getWidth();
			    rx2 = -0.38333F * shape.getWidth();
				ry1 = 0.18750F * shape.getHeight();
				ry2 = 1.12500F * shape.getHeight();
			}
		}
		else
		{
			rx1 = -0.08333F * shape.getWidth();
			rx2 = -0.38333F * shape.getWidth();
			ry1 = 0.18750F * shape.getHeight();
			ry2 = 1.12500F * shape.getHeight();
		}

		float minx = rx1 > rx2 ? rx2 : rx1;
		float maxx = rx1 < rx2 ? rx2 : rx1;
		float miny = ry1 > ry2 ? ry2 : ry1;
		float maxy = ry1 < ry2 ? ry2 : ry1;

		float outleft = 0F, outright = 0F, outup = 0F,outdown = 0F;

		// The shifts move the box so that points outside it get non-negative offsets. With the
		// defaults for width 100 and height 80, the points are (-8.333, 15) and (-38.333, 90), so
		// outleft is 38.333, outdown 10 and outup 0.
		if (minx < 0)
		{
			outleft = -minx;
		}
		if (maxx > width)
		{
			outright = maxx - width;
		}
		if (maxy > height)
		{
			outdown = maxy - height;
		}
		if (miny < 0)
		{
			outup = -miny;
		}

		// A horizontal flip mirrors the x of both points about the width and uses the right
		// overflow as the left shift, since the points now stick out on the other side. The
		// vertical flip does the same for y.
		if (shape.isFlipHorizontal())
		{
			rx1 = -rx1 + width;
			rx2 = -rx2 + width;
			outleft = outright;
		}
		if (shape.isFlipVertical())
		{
			ry1 = -ry1 + height;
			ry2 = -ry2 + height;
			outup = outdown;
		}

		// The rectangle and the line between the two points form one figure, which closeFigure
		// ends. A separate vertical line at the first point's x then spans the box height.
		gp.addRectangle(new com.belvovio.signature.internal.drawing.model.RectangleF2(x + outleft, y + outup, width, height));
		gp.addLine(x + rx1 + outleft, y + ry1 + outup, x + rx2 + outleft, y + ry2 + outup);
		gp.closeFigure();
		gp.addLine(x + rx1 + outleft, y + outup, x + rx1 + outleft, y + height + outup);

		return gp;
	}

	@Override
	void drawText() throws Exception
	{
		// Repeats the point and shift computation of createGeometry, starting from the shape's
		// left and top instead of rec, so textRect lands at the same shifted position as the drawn
		// rectangle.
		float x = shape.getLeft();
		float y = shape.getTop();
		float width = shape.getWidth();
		float height = shape.getHeight();
		float rx1 = 0F, rx2 = 0F, ry1 = 0F, ry2 = 0F;
		if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 0)
		{
			rx1 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(1)) / 100000F * shape.getWidth();
			rx2 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(3)) / 100000F * shape.getWidth();
			ry1 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(0)) / 100000F * shape.getHeight();
			ry2 = com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter.toFloat(shape.getAdjustments().items.get(2)) / 100000F * shape.getHeight();
		}
		else
		{
			rx1 = -0.08333F * shape.getWidth();
			rx2 = -0.38333F * shape.getWidth();
			ry1 = 0.18750F * shape.getHeight();
			ry2 = 1.12500F * shape.getHeight();
		}

		float minx = rx1 > rx2 ? rx2 : rx1;
		float maxx = rx1 < rx2 ? rx2 : rx1;
		float miny = ry1 > ry2 ? ry2 : ry1;
		float maxy = ry1 < ry2 ? ry2 : ry1;

		float outleft = 0F, outright = 0F, outup = 0F, outdown = 0F;

		if (minx < 0)
		{
			outleft = -minx;
		}
		if (maxx > width)
		{
			outright = maxx - width;
		}
		if (maxy > height)
		{
			outdown = maxy - height;
		}
		if (miny < 0)
		{
			outup = -miny;
		}

		if (shape.isFlipHorizontal())
		{
			float nx1 = -rx1 + width;
			float nx2 = -rx2 + width;
			outleft = outright;
		}
		if (shape.isFlipVertical())
		{
			float ny1 = -ry1 + height;
			float ny2 = -ry2 + height;
			outup = outdown;
		}

		com.belvovio.signature.internal.drawing.model.RectangleF2 textRect = new com.belvovio.signature.internal.drawing.model.RectangleF2(x+outleft,y+outup,width, height);

		// When the outline has a fill, the rectangle is offset up and left by half the line
		// weight.
		if (!shape.getLine().isNoFill())
		{
			textRect.offset(-(shape.getLine().getWeight()/2), -(shape.getLine().getWeight()/2));
		}

		// A quarter of the font height is added on the left for alignH 7 or 9 and taken off the
		// width for 0 or 8; other values keep the rectangle as it is.
		float inset = ArrowGeometryHelper.getQuarterFontHeight(shape.getFont());
		if (shape.getAlignH() == 7 || shape.getAlignH() == 9)
		{
			textRect.setX(textRect.getX() + inset);
		}
		else if (shape.getAlignH() == 0 || shape.getAlignH() == 8)
		{
			textRect.setWidth(textRect.getWidth() - inset);
		}

		// A text made of a single newline draws nothing.
		if (shape.getText().equals("\n"))
		{
			return;
		}

		ArrowGeometryHelper.drawText(graphics, shape, textRect, shape.getText(), shape.getTextStart(), shape.getFont(), shape.getFontColor(), shape.getAlignH(), shape.getAlignV(), shape.getRotation());
	}
}
