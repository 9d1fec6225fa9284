/*
 * Draws a seven-pointed star inside a bounding rectangle as a closed path of straight lines.
 * createGeometry places the outer corners on an ellipse sized so that the top corner touches the
 * top edge and the corners span about the box height and width. It places the inner corners on a
 * smaller ellipse whose size depends on the first shape adjustment or a default. calculatePoints
 * returns seven float points on the same outer ellipse.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2;

class StarShape extends ShapeTextRenderer3
{
	StarShape(RenderContext3 renderContext, float size, float lineWidth, ShapeProperties4 shape) throws Exception
	{
		super(renderContext, size, lineWidth, shape);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 bounds)
	{	
		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		float rayon = 0.0f;
		
		// Every branch takes the height, using min when the box is wider and max otherwise, times
		// the adjustment value from AngleConverter (or 35591), divided by 100000; height 100 with
		// the default gives 35.591.
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				if (width > height)
				{
					rayon = (float)(Math.min(width, height) * AngleConverter.convert(shape.getAdjustments().values.get(0))) / 100000.0f;
				}
				else
				{
					rayon = (float)(Math.max(width, height) * AngleConverter.convert(shape.getAdjustments().values.get(0))) / 100000.0f;
				}
			}
			else
			{
				if (width > height)
				{
					rayon = (float)(Math.min(width, height) * 35591) / 100000.0f;
				}
				else
				{
					rayon = (float)(Math.max(width, height) * 35591) / 100000.0f;
				}
			}
		}
		else
		{
			if (width > height)
			{
				rayon = (float)(Math.min(width, height) * 35591) / 100000.0f;
			}
			else
			{
				rayon = (float)(Math.max(width, height) * 35591) / 100000.0f;
			}
		}
		
		// The top corner sits at 90 degrees and the lowest near 244.3, so dividing 2 * height by 1
		// + sin(64.29) makes the corners span the height; height 100 gives about 105.2.
		float largeurTot = (float)(height * 2 / (1 + Math.sin(AngleUtil.toRadians(64.28571428571429))));
		// The widest corners sit about 12.86 degrees off the horizontal, so the ellipse is widened
		// by 1/cos of that angle, about 1.0257 times the width, and largeurStar moves its left
		// edge by half the excess to keep it centered.
		float largeurStar2 = (float)(width / Math.cos(AngleUtil.toRadians(12.857142857142858))); 
		// The inner ellipse height is the outer height minus twice the gap between half the box
		// height and rayon, so a larger rayon gives fatter points; hauteurEtoile scales it by the
		// outer ellipse's width-to-height ratio.
		float hauteurTot = (largeurTot - (2 * ((bounds.getHeight() / 2) - rayon)));
		float hauteurEtoile = (hauteurTot * largeurStar2) / largeurTot;
		float largeurStar = (float)(x - largeurStar2 * (1 - Math.cos(AngleUtil.toRadians(12.857142857142858))) / 2);
		GraphicsPath2 trace = new GraphicsPath2();
		PointF2 p0 = null;
		PointF2 p1 = null;
		PointF2 p2 = null;
		// seven points: outer corner, inner corner, next outer corner
		for (int i = 0; i < 7; i++)
		{
			// (i * 360) / 7 uses integer division, giving 0, 51, 102, 154, 205, 257 and 308
			// degrees; outer corners sit 12 degrees before each step and inner corners 12 degrees
			// after, and y subtracts the sine because screen y grows downward. The last p2 lands
			// at 348 degrees, the same point as the first p0, which closes the outline.
			p0 = new PointF2((int)(largeurStar + largeurStar2 / 2 + Math.cos(AngleUtil.toRadians(-12 + (i * 360) / 7)) * largeurStar2 / 2), (int)(y + largeurTot / 2 - Math.sin(AngleUtil.toRadians(-12 + (i * 360) / 7)) * largeurTot / 2));
			p2 = new PointF2((int)(largeurStar + largeurStar2 / 2 + Math.cos(AngleUtil.toRadians(-12 + ((i + 1) * 360) / 7)) * largeurStar2 / 2), (int)(y + largeurTot / 2 - Math.sin(AngleUtil.toRadians(-12 + ((i + 1) * 360) / 7)) * largeurTot / 2));
			p1 = new PointF2((int)(largeurStar + largeurStar2 / 2 + Math.cos(AngleUtil.toRadians(12 + (i * 360) / 7)) * hauteurEtoile / 2), (int)(y + largeurTot / 2 - Math.sin(AngleUtil.toRadians(12 + (i * 360) / 7)) * hauteurTot / 2));
			
			trace.addLine(p0, p1);
			trace.addLine(p1, p2);
		}

		return trace;
	}

	/**
	 * Places seven points on the outer ellipse at -38 + (i * 360) / 7 degrees, using integer
	 * division, and keeps float precision; it adds the sine term where createGeometry subtracts
	 * it.
	 */
	static PointF2[] calculatePoints(RectangleF2 bounds)
	{
		float x = bounds.getX();
		float y = bounds.getY();
		float r = bounds.getX() + bounds.getWidth();
		float b = bounds.getY() + bounds.getHeight();

		float centerX = bounds.getX() + bounds.getWidth() / 2;
		float centerY = bounds.getY() + bounds.getHeight() / 2;
		
		float width = bounds.getWidth();

		float largeurTot = (float)(bounds.getHeight() * 2 / (1 + Math.sin(AngleUtil.toRadians(64.28571428571429))));
		float largeurStar2 = (float)(width / Math.cos(AngleUtil.toRadians(12.857142857142858)));
		float largeurStar = (float)(x - largeurStar2 * (1 - Math.cos(AngleUtil.toRadians(12.857142857142858))) / 2);
	
		PointF2[] points = new PointF2[7];
		
		for (int i = 0; i < points.length; i++)
		{
		    points[i] = new PointF2((float)(largeurStar + largeurStar2 / 2 + Math.cos(AngleUtil.toRadians(-38 + (i * 360) / 7)) * largeurStar2 / 2), (float)(y + largeurTot / 2 + Math.sin(AngleUtil.toRadians(-38 + (i * 360) / 7)) * largeurTot / 2));
		}
		
		return points;
	}
}
