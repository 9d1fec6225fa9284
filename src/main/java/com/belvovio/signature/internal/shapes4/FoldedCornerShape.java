/*
 * Draws a rectangle with one corner cut off diagonally and a triangular flap, the fold, drawn over
 * the cut. drawShape sizes the cut as the first adjust value (0.17 by default) times the shorter
 * side and picks the folded corner from the shape type. It fills and strokes the five-point
 * outline and then the flap, and draws text last. All of this runs between taking a graphics state
 * entry and handing it back.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.office.shapes4.style.css.RenderContext3;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.model.graphics.GraphicsPath2;
import com.belvovio.signature.internal.imaging.office.shapes4.gdi.drawing.model.graphics.GraphicsState;

class FoldedCornerShape extends ShapeTextRenderer3
{
	FoldedCornerShape(RenderingContext graphics, float originX0, float originY0, ShapeProperties4 shape0)
			throws Exception
	{
		super(graphics, originX0, originY0, shape0);
	}

	@Override
	void drawShape() throws Exception 
	{
		float x = this.currentX;
		float y = this.currentY;
		float width = this.shape.getBounds().getWidth();
		float height = this.shape.getBounds().getHeight();
		float size = 0F;
		
		if (shape.getGeometry() != null)
		{
			if (shape.getGeometry().adjustValues.size() > 0)
			{
				// The adjust value becomes a fraction of the shorter side, applied when size is
				// scaled below.
				size = AngleConverter.toValue(shape.getGeometry().adjustValues.get(0))/100000F;
			}
			else
				size = 0.17F;
		}
		else
			size = 0.17F;
		
		RectangleF2 bounds = new RectangleF2(x, y, width, height);
		RenderContext3 pen = ArrowGeometryHelper.createPen(shape.getLine());

		// For 200x100 bounds and the default 0.17, the cut is 17.
		size *= width > height ? height : width;
		
		GraphicsState state = graphics.getEntry();
		graphics.setVisible(4, true);

		// draw a shape
		PointF2[] shapePoints = new PointF2[5];
		PointF2[] cornerPoints = new PointF2[3];
		// Types 1 to 4 fold the bottom-right, top-right, top-left and bottom-left corner. The flap
		// is the two ends of the cut plus p6, a point 0.8 of size in from the corner on both axes.
		// For type 1 at 0,0 with 200x100 and size 17, the outline is (0,0), (200,0), (200,83),
		// (183,100), (0,100) and the flap is (200,83), (183,100), (186.4,86.4).
		switch (this.shape.shapeType)
		{
		case 1:
			{
				PointF2 p1 = new PointF2(x, y);
				PointF2 p2 = new PointF2(x + width, y);
				PointF2 p3 = new PointF2(x + width, y + height - size);
				PointF2 p4 = new PointF2(x + width - size, y + height);
				PointF2 p5 = new PointF2(x, y + height);
				PointF2 p6 = new PointF2(x + width - 0.8F * size, y + height - 0.8F * size);
				shapePoints[0] = p1;
				shapePoints[1] = p2;
				shapePoints[2] = p3;
				shapePoints[3] = p4;
				shapePoints[4] = p5;
				cornerPoints[0] = p3;
				cornerPoints[1] = p4;
				cornerPoints[2] = p6;
			}
			break;
		case 2:
			{
				PointF2 p1 = new PointF2(x, y);
				PointF2 p2 = new PointF2(x + width - size, y);
				PointF2 p3 = new PointF2(x + width, y + size);
				PointF2 p4 = new PointF2(x + width, y + height);
				PointF2 p5 = new PointF2(x, y + height);
				PointF2 p6 = new PointF2(x + width - 0.8F * size, y + 0.8F * size);
				shapePoints[0] = p1;
				shapePoints[1] = p2;
				shapePoints[2] = p3;
				shapePoints[3] = p4;
				shapePoints[4] = p5;
				cornerPoints[0] = p2;
				cornerPoints[1] = p3;
				cornerPoints[2] = p6;
			}
			break;
		case 3:
			{
				PointF2 p1 = new PointF2(x + size, y);
				PointF2 p2 = new PointF2(x + width, y);
				PointF2 p3 = new PointF2(x + width, y + height);
				PointF2 p4 = new PointF2(x, y + height);
				PointF2 p5 = new PointF2(x, y + size);
				PointF2 p6 = new PointF2(x + 0.8F * size, y + 0.8F * size);
				shapePoints[0] = p1;
				shapePoints[1] = p2;
				shapePoints[2] = p3;
				shapePoints[3] = p4;
				shapePoints[4] = p5;
				cornerPoints[0] = p1;
				cornerPoints[1] = p5;
				cornerPoints[2] = p6;
			}
			break;
		case 4:
			{
				PointF2 p1 = new PointF2(x, y);
				PointF2 p2 = new PointF2(x + width, y);
				PointF2 p3 = new PointF2(x + width, y + height);
				PointF2 p4 = new PointF2(x + size, y + height);
				PointF2 p5 = new PointF2(x, y + height - size);
				PointF2 p6 = new PointF2(x + 0.8F * size, y + height - 0.8F * size);
				shapePoints[0] = p1;
				shapePoints[1] = p2;
				shapePoints[2] = p3;
				shapePoints[3] = p4;
				shapePoints[4] = p5;
				cornerPoints[0] = p4;
				cornerPoints[1] = p5;
				cornerPoints[2] = p6;
			}
			break;
		}
				
		// draw shape
		if (!this.shape.getFill().isNone())
		{
			// create a path of the shape bounds
			GraphicsPath2 path = new GraphicsPath2();
			// The brush is created against the full bounds rectangle, not the cut outline. The
			// outline is filled first and the flap second, so the flap lies on top.
			path.addRectangle(bounds);
			
			Brush2 br = ArrowGeometryHelper.createBrush(this.shape.getFill(), path);
			graphics.drawTextPolyline(br, shapePoints);
			graphics.drawTextPolyline(br, cornerPoints);
		}

		// draw a line
		if (!this.shape.getLine().isNone())
		{
			// Stroking keeps the same order, so the flap's edges are drawn over the cut.
			graphics.strokePolygon(pen, shapePoints);
			graphics.strokePolygon(pen, cornerPoints);
		}

		// draw text
		super.drawText();
		
		graphics.addEntry(state);
	}
}
