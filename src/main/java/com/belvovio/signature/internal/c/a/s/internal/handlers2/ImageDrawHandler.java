/*
 * Draws a rectangle record: the ShortQuad supplies left (fourth), top (third), right (second) and
 * bottom (first). The rectangle is filled with the context's pen and outlined with its font, each
 * only when set. Under map mode 8, with a world matrix whose element 3 is negative and element 0
 * positive, the graphics are flipped by scale(1, -1) for the draw and the corners are flipped with
 * them. The saved graphics state is restored afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuad;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class ImageDrawHandler extends RasterOperationBase
{
	@Override
	public void renderShape(RecordBase record, GraphicsContext graphics, final WmfDeviceContext context)
	{		
		ShortQuad r = (ShortQuad) record; 
		Rectangle2 rect = new Rectangle2(r.getFourth(), r.getThird(), r.getSecond() - r.getFourth(), r.getFirst() - r.getThird());
		// This is the same flip test that TextOutHandler.prepareTextTransform applies before
		// drawing text.
		boolean inverted = ((context.getMapMode() == 8) && 
			(context.getWorldMatrix().getElements()[3] < 0.0f) && 
			(context.getWorldMatrix().getElements()[0] > 0.0f));
		GraphicsState oldState = null;
		if (inverted)
		{
			oldState = graphics.saveState();
			Matrix2 matrix = new Matrix2();
			matrix.scale(1, -1);
			graphics.applyTransform(matrix);
			Point3[] points = new Point3[]
			{
				rect.getLocation(),
				new Point3(r.getSecond(), r.getThird()),
				new Point3(r.getSecond(), r.getFirst()),
				new Point3(r.getFourth(), r.getFirst())
			};
			
			// The corners go through the same scale(1, -1) so the rectangle lines up with the
			// flipped graphics; top 10 and bottom 30 become -10 and -30, so the rectangle starts at -30 with height 20.
			matrix.transformIntPoints(points);	
			// After the flip, points[3] (left, -bottom) is the top-left corner, and the height
			// -top - (-bottom) equals bottom - top, so the size stays positive.
			rect = new Rectangle2(points[3].copy(), new Size2(points[1].getX() - points[0].getX(), points[0].getY() - points[3].getY()));
		}				
		if (context.getPen() != null)
		{
			graphics.fillRectangle(context.getPen(), rect.copy());
		}
		if (context.getFont() != null)
		{
			graphics.drawRectangle(context.getFont(), rect.copy());
		}
		// oldState is set only on the flipped path, so the state is restored only there.
		if (oldState != null)
		{
			graphics.restoreState(oldState);
		}
	}
}
