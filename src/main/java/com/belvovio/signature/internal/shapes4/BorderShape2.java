/*
 * Builds the outline for a shape made of two horizontal bands that span 13.5% to 86.5% of the
 * width and are centred vertically. Each band's thickness comes from an adjustment value scaled by
 * the shorter side of the rectangle. The positions are offset by the inherited currentX and
 * currentY, not by the rectangle's own origin. createGeometry picks one of three layouts: two open
 * lines, one closed line, or two closed bands. Only the band layout replaces the stored bounds.
 * resolveBounds reports that stored rectangle, so its result depends on whether createGeometry has
 * already run.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.render.shapes.runtime.system.AngleConverter;
import com.belvovio.signature.internal.office.render.shapes.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class BorderShape2 extends ShapeTextRenderer3
{
	/**
	 * Starts as the constructor's rectangle and is replaced only after the two-band layout is
	 * built; resolveBounds returns it as is.
	 */
	private RectangleF2 bounds = new RectangleF2();
	
	BorderShape2(RenderContext3 context, float x, float y, ShapeProperties4 holder) throws Exception 
	{
		super(context, x, y, holder);
		// The origin is the given position and the size is copied from the holder's bounds.
		bounds = new RectangleF2(x, y, holder.getBounds().getWidth(), holder.getBounds().getHeight());
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect)
	{
		GraphicsPath2 path = new GraphicsPath2();
		PointF2[] points = new PointF2[8];
		float adj1 = 00f;
		float adj2 = 0.0f;
		if(shape.getDataSource() != null)
		{
			if(shape.getDataSource().values.size() > 0)
			{
				// Adjustment values are read as parts of 100000 of the shorter side, after they
				// pass through AngleConverter.
				adj1 = (Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.convert(shape.getDataSource().values.get(0)) / 100000F);
				adj2 = (Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.convert(shape.getDataSource().values.get(1)) / 100000F);
			}
			else
			{
				// With no adjustment values, the defaults on a 100 by 40 rectangle are adj1 = 40 *
				// 0.24562 = 9.8248 and adj2 = 40 * 0.1176 = 4.704.
				adj1 = (Math.min(rect.getWidth(), rect.getHeight()) * 0.24562F);
				adj2 = (Math.min(rect.getWidth(), rect.getHeight()) * 0.1176F);
			}
		}
		else
		{
			adj1 = (Math.min(rect.getWidth(), rect.getHeight()) * 0.24562F);
			adj2 = (Math.min(rect.getWidth(), rect.getHeight()) * 0.1176F);		
		}
		// two separate lines; the stored bounds are left unchanged
		if(adj1 <= 0 && adj2 != 0)
		{
			// The two lines sit adj2 apart around mid-height: with a height of 40 and adj2 = 4,
			// they fall at y = 18 and y = 22.
			points[0] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - adj2)/2.0F + currentY));
			points[1] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - adj2)/2.0F + currentY));
			
			points[2] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - adj2)/2.0F + adj2 + currentY));
			points[3] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - adj2)/2.0F +  adj2 + currentY));
			
			path.addLine(points[0], points[1]);	
			// startFigure after each line keeps the two lines as separate open figures, so they
			// are not joined into one shape.
			path.startFigure();
			path.addLine(points[2], points[3]);
			path.startFigure();
			return path;
		}
		else if(adj1 == 0 && adj2 == 0)
		{
			// With both adjustments at zero, a single line at mid-height is drawn out and back and
			// then closed. The early return leaves the bounds unchanged.
			points[0] = new PointF2(rect.getWidth()*0.135F + currentX, (rect.getHeight()/2.0F + currentY));
			points[1] = new PointF2(rect.getWidth()*0.865F + currentX, (rect.getHeight()/2.0F + currentY));
			
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[0]);
			path.closeFigure();
			return path;
		}
		else
		{
			// The top edge leaves equal margins above and below the full stack of band, gap and
			// band. With the default values on a 100 by 40 rectangle, it is (40 - 2 * 9.8248 -
			// 4.704) / 2 = 7.8232.
			points[0] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + currentY));
			points[1] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + currentY));
			points[2] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + currentY));
			points[3] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + currentY));
			
			points[4] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + adj2 + currentY));
			points[5] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + adj2 + currentY));
			points[6] = new PointF2(rect.getWidth()*0.865F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + adj2 + adj1 + currentY));
			points[7] = new PointF2(rect.getWidth()*0.135F + currentX, ((rect.getHeight() - 2* adj1 - adj2)/2.0F + adj1 + adj2 + adj1 + currentY));
			
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			path.addLine(points[3], points[0]);
			path.closeFigure();
			
			// The second band begins adj2 below the first band's lower edge and is also adj1 tall.
			path.addLine(points[4], points[5]);
			path.addLine(points[5], points[6]);
			path.addLine(points[6], points[7]);
			path.addLine(points[7], points[4]);
			 
			path.closeFigure();
		}
		
		// The width spans the band, 73 for a rectangle 100 wide, and the height covers both bands
		// and the gap, 2 * adj1 + adj2.
		bounds = new RectangleF2(points[0].getX(),points[0].getY(), points[1].getX() - points[0].getX(), points[7].getY() - points[0].getY());
		return path;
	}
	
	/**
	 * The rect argument is ignored; the result is whatever createGeometry or the constructor last
	 * stored.
	 */
	@Override	
	RectangleF2 resolveBounds(RectangleF2 rect)
	{
			return this.bounds;
	}

}
