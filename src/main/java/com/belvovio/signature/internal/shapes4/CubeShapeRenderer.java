/*
 * Draws a shape as a bevelled box: a front rectangle inset from the bounds by a depth, joined to
 * the outer corners by four trapezoid faces. paint fills the five faces with brushes built from
 * the line format, outlines them with a pen built from the fill format, then lays the text into
 * the front rectangle. The graphics state read at the start is passed back to addEntry once
 * drawing ends.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.graphics.pens.ModifiedPen;
import com.belvovio.signature.internal.shapes4.runtime.core.NumberConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.drawing2d.GraphicsState;

class CubeShapeRenderer extends ShapeBase
{
	CubeShapeRenderer(RenderingContext context, float originX, float originY, DrawableShape shape)
	{
		super(context, originX, originY, shape);
	}

	@Override
	void paint() throws Exception
	{
		GraphicsState state = graphics.getEntry();

		graphics.setVisible(4, true);

		float originX = super.originX;
		float originY = super.originY;
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();

		float pixels = 0;
		ModifiedPen pen = ShapeRenderHelper2.createPen(shape.getFillFormat());

		// The depth ratio defaults to one eighth. A first path command overrides it with its value
		// divided by 21600, so 5400 gives 0.25.
		float adjust = 0.125F;

		if (shape.textLayout.commands.size() > 0)
		{
			PathCommand cmd = (PathCommand)shape.textLayout.commands.get(0);
			adjust = NumberConverter.toFloat(Integer.valueOf(cmd.getValue())) / 21600.0F;
		}

		// Depth scales with the shorter side. A 200×100 shape at ratio 0.25 gets depth 25.
		float smallSize = width > height ? height : width;
		float depth = smallSize * adjust;

		PointF2 topLeft = new PointF2(originX, originY);
		PointF2 topRight = new PointF2(originX + width, originY);
		PointF2 bottomRight = new PointF2(originX + width, originY + height);
		PointF2 bottomLeft = new PointF2(originX, originY + height);

		// Front-face corners, each pulled inward by depth on both axes. With origin (0,0), a
		// 200×100 shape and depth 25, they run from (25,25) to (175,75), and the text rectangle
		// spans 150×50.
		PointF2 fr1 = new PointF2(originX + depth, originY + depth);
		PointF2 fr2 = new PointF2(originX + width - depth, originY + depth);
		PointF2 fr3 = new PointF2(originX + width - depth, originY + height - depth);
		PointF2 fr4 = new PointF2(originX + depth, originY + height - depth);

		// Construct drawing paths.

		PointF2[] topFace = new PointF2[]{topLeft, topRight, fr2, fr1};
		PointF2[] rightFace = new PointF2[]{topRight, bottomRight, fr3, fr2};
		PointF2[] bottomFace = new PointF2[]{bottomRight, bottomLeft, fr4, fr3};
		PointF2[] leftFace = new PointF2[]{bottomLeft, topLeft, fr1, fr4};
		PointF2[] frontFace = new PointF2[]{fr1, fr2, fr3, fr4};

		// Only the front face gets a path, and the front brush is built from it. The other brushes
		// cover the whole bounds and differ only in the third argument: 0.6, 0.8 or 1.
		GraphicsPath2 filledPath = new GraphicsPath2();
		filledPath.addPolygon(frontFace);

		// Create brushes for the faces based on lighting.

		RectangleF2 boundsLight = new RectangleF2(originX, originY, width, height);
		Brush2 topBrush = ShapeRenderHelper2.createFillBrushForBoundsOffset(shape.getLineFormat(),
			boundsLight, 0.6f, 0);
		Brush2 rightBrush = ShapeRenderHelper2.createFillBrushForBoundsOffset(shape.getLineFormat(),
			boundsLight, 0.8f, 0);
		Brush2 bottomBrush = ShapeRenderHelper2.createFillBrushForBoundsOffset(shape.getLineFormat(),
			boundsLight, 1, 0);
		Brush2 frontBrush = ShapeRenderHelper2.createFillBrush(shape.getLineFormat(), filledPath);

		// Filling depends on the line format and outlining on the fill format, so each step can be
		// skipped on its own when its format is empty.
		if (shape.getLineFormat().isEmpty() == false)
		{
			// Draw the filled area.
			graphics.drawTextPolyline(bottomBrush, topFace);
			graphics.drawTextPolyline(topBrush, rightFace);
			graphics.drawTextPolyline(rightBrush, bottomFace);
			graphics.drawTextPolyline(bottomBrush, leftFace);
			graphics.drawTextPolyline(frontBrush, frontFace);
		}

		if (shape.getFillFormat().isEmpty() == false)
		{
			// Draw the face outlines.
			graphics.strokePolygon(pen, topFace);
			graphics.strokePolygon(pen, rightFace);
			graphics.strokePolygon(pen, bottomFace);
			graphics.strokePolygon(pen, leftFace);
			graphics.strokePolygon(pen, frontFace);
		}

		// Draw the string in the front face.
		super.drawTextInRect(new RectangleF2(fr1.getX(), fr1.getY(), fr2.getX() - fr1.getX(),
			fr4.getY() - fr1.getY()));
		graphics.addEntry(state);
	}
}
