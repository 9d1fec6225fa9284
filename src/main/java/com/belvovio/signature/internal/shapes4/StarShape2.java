/*
 * Draws a star outline inside the bounds and lays text into a rectangle spanned by its inner
 * vertices. createGeometry computes that rectangle as a side effect, so it must run before
 * drawText, which otherwise uses the empty initial rectangle. computeStarPoints separately returns
 * ten outer vertices for a rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.drawing.drawing2d.GraphicsPath2;

class StarShape2 extends ShapeTextRenderer3
{
	StarShape2(RenderingContext argGraphics, float argPixelsPerUnitX,
			float argPixelsPerUnitY, ShapeProperties4 shape) throws Exception {
		super(argGraphics, argPixelsPerUnitX, argPixelsPerUnitY, shape);
	}

	private RectangleF2 starInnerRect = RectangleF2.empty();

	/**
	 * Builds the five-pointed star outline and records the inner rectangle used for text.
	 */
	@Override
	GraphicsPath2 createGeometry(RectangleF2 bounds)
	{
		// centerX and centerY hold the left and top of the bounds, not the center.
		float centerX = bounds.getX();
		float centerY = bounds.getY();

		float width = bounds.getWidth();
		float height = bounds.getHeight();
		float innerRadius = 0;
		// Every branch of the width/height test picks the height. So innerRadius is the adjustment
		// over 100000 times the height, with a default of 42533. Example: height 100 gives 42.533.
		if (shape.getAdjustments() != null)
		{
			if(shape.getAdjustments().values.size() > 0)
			{
			if (width > height)
			{
				innerRadius = (float)Math.min(width, height) * AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000;
			}
			else
			{
				innerRadius = (float)Math.max(width, height) * AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000;
			}
		   }
			   else
		    {
					   if (width > height)
					   {
						   innerRadius = (float)Math.min(width, height) * 42533/100000;
					   }
					   else
					   {
						   innerRadius = (float)Math.max(width, height) * 42533/100000;
					   }
					}
				   }
				   else
				   {
					   if (width > height)
					   {
						   innerRadius = (float)Math.min(width, height) * 42533/100000;
					   }
					   else
					   {
						   innerRadius = (float)Math.max(width, height) * 42533/100000;
					   }
				   }

		// Dividing by cos 18° puts the outer vertices at 18° and 162° exactly on the left and
		// right edges. halfHeight works out to 2 * innerRadius, and halfWidth2 scales the inner
		// width by the same ratio.
		float halfWidth = (float)(width/Math.cos(AngleUtil.toRadians(18.0)));
		float halfHeight = height - 2 * (bounds.getHeight() / 2 - innerRadius);

		float halfWidth2 = halfWidth * halfHeight/height;

		// Shifts left so that innerX + halfWidth / 2 is the horizontal center of the bounds.
		float innerX = (float) (centerX - halfWidth * (1 - Math.cos(AngleUtil.toRadians(18.0))) / 2) ;

		GraphicsPath2 path = new GraphicsPath2();
		PointF2[] points = new PointF2[3];
		PointF2[] newPoints = new PointF2[3];

		// Each of ten 36° steps adds two lines: from the outer vertex at 18 + 36i degrees, to the
		// inner vertex 18° further, then on to the next outer vertex. Negating y makes the angles
		// turn counterclockwise on screen, and all coordinates are truncated to whole numbers.
		for (int i = 0; i < 360 / 36; i++)
		{
			points[0] = new PointF2((int) (innerX + halfWidth / 2 + Math.cos(AngleUtil.toRadians(18 + i * 36)) * halfWidth / 2), (int) (centerY + height / 2 + (-1 * Math.sin(AngleUtil.toRadians(18 + i * 36)) * height / 2)));
			points[2] = new PointF2((int) (innerX + halfWidth / 2 + Math.cos(AngleUtil.toRadians(18 + (i + 1) * 36)) * halfWidth / 2), (int) (centerY + height / 2 + (-1 * Math.sin(AngleUtil.toRadians(18 + (i + 1) * 36)) * height / 2)));

			points[1] = new PointF2((int) (innerX + halfWidth / 2 + Math.cos(AngleUtil.toRadians(18 + 18 + i * 36)) * halfWidth2 / 2), (int) (centerY + height / 2 + (-1 * Math.sin(AngleUtil.toRadians(18 + 18 + i * 36)) * halfHeight / 2)));

			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);

			if (i == 0)
				newPoints[0] = new PointF2(points[1].getX(), points[1].getY());
			if (i == 3)
				newPoints[1] = new PointF2(points[1].getX(), points[1].getY());
			if (i == 5)
				newPoints[2] = new PointF2(points[1].getX(), points[1].getY());
		}


		// The inner vertices at 144°, 36° and 216° give the text rectangle's upper-left corner,
		// right edge and bottom edge.
		starInnerRect.setX(newPoints[1].getX());
		starInnerRect.setY(newPoints[1].getY());
		starInnerRect.setWidth( (newPoints[0].getX() - newPoints[1].getX()));
		starInnerRect.setHeight( (newPoints[2].getY() - newPoints[1].getY()));
		return path;
	}


	@Override
	void drawText() throws Exception {

		super.layoutText(starInnerRect);
	}


	/**
	 * Uses angles -18 + 36i with y not negated, so the points run clockwise on screen from just
	 * above the right end. All points lie on the outer ellipse and stay as floats.
	 */
	static PointF2[] computeStarPoints(RectangleF2 rect){
		float width=rect.getWidth();
		float height=rect.getHeight();
		float l = rect.getX();
		float t= rect.getY();
		float r = rect.getX() + width;
		float b= rect.getY() + height;
		float halfWidth = (float)(width/Math.cos(AngleUtil.toRadians(18.0)));
		float innerX = (float) (l- halfWidth * (1 - Math.cos(AngleUtil.toRadians(18.0))) / 2) ;
		PointF2[] points=new PointF2[10];
		for (int i=0; i<points.length; i++)
		{
			points[i] = new PointF2((float)(innerX + halfWidth / 2 + Math.cos(AngleUtil.toRadians(-18 + i * 36)) * halfWidth / 2), (float)(t + height / 2 + (Math.sin(AngleUtil.toRadians(-18 + i * 36)) * height / 2)));

		}
		return points;
		
	}

}
