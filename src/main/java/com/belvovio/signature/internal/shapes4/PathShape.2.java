/*
 * Builds a frame-like path of two rectangles: the shape's full bounds at the renderer's origin,
 * and a copy shrunk inward by a fraction of its width and height.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.NumberConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.drawing.drawing2d.GraphicsPath2;

class PathShape extends ShapeRenderer2
{
	PathShape(RenderingContext context, float originX, float originY, DrawableShape shape)
	{
		super(context, originX, originY, shape);
	}

	@Override
	GraphicsPath2 createPath(RectangleF2 newSize) {
		float originX = this.originX;
		float originY = this.originY;
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();
		float adj1Value = 0.25f;

		// adjustment values are given in 1/21600 units of the shape size
		if (shape.adjustments.values.size() > 0)
			adj1Value = NumberConverter.toFloat(((PathCommand)shape.adjustments.values.get(0)).getValue()) / 21600.0f;

		GraphicsPath2 path = new GraphicsPath2();

		RectangleF2 rect = new RectangleF2(originX, originY, width, height);

		path.addRectangle(rect);

		// The fraction is 0.25 unless the first adjustment sets it; an adjustment of 5400 also
		// gives 0.25, so a 100 by 40 shape is inflated by -25 and -10.
		rect.inflate(-adj1Value * width, -adj1Value * height);
		path.addRectangle(rect);

		return path;
	}
}
