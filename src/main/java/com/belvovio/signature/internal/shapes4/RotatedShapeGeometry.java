/*
 * Builds a frame-like path of two rectangles: the shape's bounds placed at the current position,
 * and a second rectangle inset from it, ignoring the destination rectangle passed in.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.system.drawing.drawing2d.GraphicsPath2;

class RotatedShapeGeometry extends ShapeTextRenderer3
{
	// Methods
	RotatedShapeGeometry(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
	super(context, x, y, shape);
}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 destinationRect)
	{
		float x = currentX;
		float y = currentY;
		float width = this.shape.getBounds().getWidth();
		float height = this.shape.getBounds().getHeight();

		float widthRatio = 0f;

		if (this.shape.getAdjustments() != null)
		{
			if (this.shape.getAdjustments().values.size() > 0)
			{
				// Dividing by 100000 turns the converted adjust value into a fraction of the
				// shorter side; 0.25 is used when there is none.
				widthRatio = ((float)(AngleConverter.convert(this.shape.getAdjustments().values.get(0))) / 100000f);
			}
			else
			{
				widthRatio = 0.25f;
			}
		}
		else
		{
			widthRatio = 0.25f;
		}

		GraphicsPath2 RoundedRect = new GraphicsPath2();

		RectangleF2 rect = new RectangleF2(x, y, width, height);

		RoundedRect.addRectangle(rect);

		// For a 200 by 100 shape with the default 0.25, the inset amount is 0.25 * 100 = 25.
		float side = width > height ? height : width;

		// Shrink the rectangle by the adjust fraction of its shorter side
		rect.inflate(-widthRatio * side, -widthRatio * side);

		RoundedRect.addRectangle(rect);

		return RoundedRect;
	}
}
