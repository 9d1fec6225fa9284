/*
 * Builds the outline and text box of a rounded-rectangle speech callout whose pointer tip position
 * comes from two adjust values. The constructor may install a mirroring transform chosen by the
 * shape type and records the text rectangle. createGeometry passes the shape's adjust values to
 * the static path builder, which draws four corner arcs and, when the tip lies outside the box, a
 * triangular wedge on the edge facing it. drawText first insets the text rectangle so its corners
 * sit on the rounded corners, may add a further horizontal mirror, then hands the rectangle to the
 * inherited text layout.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.render.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.render.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.shapes4.render.drawing.model.geometry.GraphicsPath2;

class CalloutShape2 extends ShapeTextRenderer3
{
	// text bounding rectangle
	private RectangleF2 bounds = new RectangleF2();

	CalloutShape2(RenderingContext context, float x, float y, ShapeProperties4 shapeProps) throws Exception
	{
		super(context, x, y, shapeProps);

		// Center of the shape rectangle, used as the mirror axes for the type-specific transforms
		// below.
		float midX = shape.getLeft() + shape.getSize().getWidth() / 2;
		float midY = shape.getTop() + shape.getSize().getHeight() / 2;

		// flip the shape
		switch (shape.type)
		{
			// Read as an affine matrix, this maps y to 2*midY - y, a flip about the horizontal
			// center line. clearItems runs first so the flip replaces earlier items instead of
			// stacking on them; types other than 2, 3 and 4 keep the items untouched.
			case 2:
				ArcTransform integer = new ArcTransform(1, 0, 0, -1, 0, 2 * midY);
				this.graphics.clearItems();
				graphics.addItem(integer);
				break;

			case 3:
				// Both diagonal coefficients are -1, so x and y are mirrored through the center
				// point, the same as a half-turn.
				ArcTransform integer21 = new ArcTransform(-1,0 , 0, -1, 2*midX, 2*midY);
				
				this.graphics.clearItems();
				graphics.addItem(integer21);
				break;

			case 4:
				// Maps x to 2*midX - x, a flip about the vertical center line.
				ArcTransform integer2 = new ArcTransform(-1,0 , 0, 1, 2*midX, 0);
				
				this.graphics.clearItems();
				graphics.addItem(integer2);
				break;
		}
		
		bounds = new RectangleF2(x, y, shapeProps.getSize().getWidth(),
                shapeProps.getSize().getHeight());
	}
	
	 @Override
	 GraphicsPath2 createGeometry(RectangleF2 rect) {
	 return buildCalloutPath(shape.getAdjustValues(), rect);
	 }

	static GraphicsPath2 buildCalloutPath(AdjustValueList adjustmentsCol, RectangleF2 area) {
		GraphicsPath2 res = new GraphicsPath2();
		float af1 = 0f, af2 = 0f, af3 = 0f, af4 = 0f;
		float  af1_new , af2_new;
		PointF2[] pt = new PointF2[7];
		
		// Side of the square each corner arc is drawn in, 0.3 of the shorter side; a 100x50 area
		// gives 15, so each corner has radius 7.5.
		float r = 2f * Math.min(area.getWidth(), area.getHeight()) * .15f;

		//default values
		if (adjustmentsCol != null) {
			// A non-empty list must hold at least two values, because get(1) is read whenever size
			// is above zero.
			if (adjustmentsCol.values.size() > 0) {
				af1 = AngleConverter.convert(adjustmentsCol.values.get(0));
				af2 = AngleConverter.convert(adjustmentsCol.values.get(1));
				// af3 and af4 are the tip's offsets from the top-left corner: half the side plus
				// |value|/100000 of it. The sign is dropped here and kept only in af1 and af2,
				// which later pick the quadrant.
				af3 = area.getWidth()/2f + area.getWidth() * Math.abs(AngleConverter.convert(adjustmentsCol.values.get(0))/100000f);
				af4 = area.getHeight()/2f + area.getHeight() * Math.abs(AngleConverter.convert(adjustmentsCol.values.get(1))/100000f);
				
			}
			else
            {
                // For a 100x50 area these defaults give af3 = 70.473 and af4 = 55.9785.
                af1 = -20473f;
                af2 = 61957f;
                af3 = area.getWidth() / 2f + area.getWidth() * Math.abs(-0.20473f);
                af4 = area.getHeight() / 2f + area.getHeight() * Math.abs(0.61957f);
            }
			// pointer inside the shape: plain rounded rectangle
			if (af3 <= area.getWidth() && af4 <= area.getHeight())
			{
				SizeF3 a = new SizeF3 (r, r);
				RectangleF2 rect = new RectangleF2 (area.getLocation(), a);
				
				// Corners run top-left, top-right, bottom-right, bottom-left. The one rect is
				// moved between calls, right, then down, then left, so each arc reads its current
				// position.
				res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);
				res.closeFigure();
				return res;
			}
		}
		else {
            af1 = -20473f;
            af2 = 61957f;
            af3 = area.getWidth() / 2f + area.getWidth() * Math.abs(-0.20473f);
            af4 = area.getHeight() / 2f + area.getHeight() * Math.abs(0.61957f);
        }
		
		// Angle of the diagonal measured from the vertical; for 100x50 it is about 63.43 degrees,
		// giving band limits 26.57, 90, 153.43, 180, 206.57, 270, 333.43 and 360.
		float minfi = (float) (Math.atan(area.getWidth()/area.getHeight()) * 180/Math.PI);
		// angle of the pointer in degrees
		float f1; 
		float fi = 0f;
		// atan(af4 / af3) lies between 0 and 90 degrees; the signs of af1 and af2 place it in a
		// quadrant. Any other sign pair, such as af2 of zero, falls through to 360 minus that
		// angle.
		if (af1 >= 0 && af2 > 0) 
		{
			f1 = (float) (Math.atan(af4 / af3) * 180 / Math.PI);
		}
		else if (af1 < 0 && af2 > 0) 
		{
			// Default trace for 100x50: atan(55.9785 / 70.473) is about 38.47, so f1 is about
			// 141.53 and lands in the (90, 153.43] band.
			f1 = 180 - (float)(Math.atan(af4 / af3) * 180 / Math.PI);
		}
		else if(af1 < 0 && af2 < 0)
		{
			f1 = 180 + (float) (Math.atan(af4 / af3) * 180 / Math.PI);
		}
		else 
		{
			f1 = 360 - (float) (Math.atan(af4 / af3) * 180 / Math.PI);
		}

		// Bands are tested in order, so a value exactly on a shared limit takes the first match.
		// If f1 or minfi is NaN, as for a zero-size area, no band matches and the path holds only
		// the closeFigure call. Each band inserts its two wedge lines between the arcs that bound
		// its edge, keeping the outline in clockwise order.
		if(f1 >= 0 && f1 <= 90 - minfi)
		{
			SizeF3 a = new SizeF3(r, r);
			RectangleF2 rect = new RectangleF2(area.getLocation(), a);
			
	    	// Right edge, base from 0.58h down to 0.83h, inserted after the top-right arc.
	    	pt[0] = new PointF2(area.getX() + area.getWidth(), area.getY() + area.getHeight() * .58f);
			pt[1] = new PointF2(area.getX() + af3, area.getY() + af4);
			pt[2] = new PointF2(area.getX()+ area.getWidth(), area.getY() + area.getHeight() * .83f);

            res.addArc(rect, 180f, 90f);
			rect.setX(area.getRight() - r);
			res.addArc(rect, 270f, 90f);
			res.addLine(pt[0], pt[1]);
			res.addLine(pt[1], pt[2]);
			
			rect.setY(area.getBottom() - r);
			res.addArc(rect, 0f, 90f);
			rect.setX(area.getLeft());
			res.addArc(rect, 90f, 90f);			
		}
		else if (f1 >= 90 - minfi && f1 <= 90)
		{
            SizeF3 a = new SizeF3(r, r);
            RectangleF2 rect = new RectangleF2(area.getLocation(), a);
			
			// Bottom edge walked right to left, 0.83w then 0.58w, between the bottom-right and
			// bottom-left arcs.
			pt[0] = new PointF2(area.getX() + area.getWidth()*.83f, area.getY() + area.getHeight());
			pt[1] = new PointF2(area.getX() + af3, area.getY() + af4);
			pt[2] = new PointF2(area.getX() + area.getWidth()*.58f, area.getY() + area.getHeight());

            res.addArc(rect, 180f, 90f);
			rect.setX(area.getRight() - r);
			res.addArc(rect, 270f, 90f);
			rect.setY(area.getBottom() - r);
			res.addArc(rect, 0f, 90f);		
			res.addLine(pt[0], pt[1]);
			res.addLine(pt[1], pt[2]);
			rect.setX(area.getLeft());
			res.addArc(rect, 90f, 90f);	
		}
		else if (f1 > 90 && f1 <= 90 + minfi)
		{
			// In either case the tip x is x + w - af3. Default trace: tip at (x + 29.527, y +
			// 55.9785), below the bottom edge, with its base from 42 to 17 along a 100-wide edge.
			if (af3 > area.getWidth())
			{
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af1_new = (-af3 + area.getWidth());
				
				pt[0] = new PointF2(0.42f * area.getWidth() + area.getX(), area.getHeight() + area.getY());
				pt[1] = new PointF2(area.getX() + af1_new, af4 + area.getY());
				pt[2] = new PointF2(0.17f * area.getWidth() + area.getX(), area.getHeight() + area.getY());

                res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);		
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
			else {
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);
				
				pt[0] = new PointF2(0.42f * area.getWidth() + area.getX(), area.getHeight() + area.getY());
				pt[1] = new PointF2(area.getX() + area.getWidth() - af3, af4 + area.getY());
				pt[2] = new PointF2(0.17f * area.getWidth() + area.getX(), area.getHeight() + area.getY());
				
				res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);		
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
		}
		else if (f1 >= 90 + minfi && f1 <= 180)
		{
            SizeF3 a = new SizeF3(r, r);
            RectangleF2 rect = new RectangleF2(area.getLocation(), a);
						
			af1_new = (-af3 + area.getWidth());
			// Left edge walked bottom to top, 0.83h then 0.58h, appended after the last arc so
			// closing returns to the first arc.
			pt[0] = new PointF2(area.getX(), area.getHeight() * .83f + area.getY());
			pt[1] = new PointF2(area.getX() + af1_new, af4 + area.getY());
			pt[2] = new PointF2(area.getX(), area.getHeight() * .58f + area.getY());

            res.addArc(rect, 180f, 90f);
			rect.setX(area.getRight() - r);
			res.addArc(rect, 270f, 90f);		
			rect.setY(area.getBottom() - r);
			res.addArc(rect, 0f, 90f);
			rect.setX(area.getLeft());
			res.addArc(rect, 90f, 90f);
			res.addLine(pt[0], pt[1]);
			res.addLine(pt[1], pt[2]);
		}
		else if(f1 > 180 && f1 <= 180 + (90 -minfi))
		{
			// In either case the tip is at (x + w - af3, y + h - af4); the base runs up the left
			// edge from 0.42h to 0.17h.
			if (af4 > area.getHeight())
			{
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);
								
				af1_new = (-af3 + area.getWidth());
				af2_new = (-af4 + area.getHeight());
				pt[0] = new PointF2(area.getX(), area.getHeight() * .42f + area.getY());
				pt[1] = new PointF2(area.getX() + af1_new, area.getY() + af2_new);
				pt[2] = new PointF2(area.getX(), area.getHeight() * .17f + area.getY());

                res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
			}
			else 
			{
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af1_new = (-af3 + area.getWidth());
				pt[0] = new PointF2(area.getX(), area.getHeight() * .42f + area.getY());
				pt[1] = new PointF2(area.getX() + af1_new, area.getHeight() - af4 + area.getY());
				pt[2] = new PointF2(area.getX(), area.getHeight() * .17f + area.getY());
				res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
			}
		}
		else if(f1 >= 180 + (90 -minfi) && f1 <= 270)
		{
			if (af3 > area.getWidth())
			{
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af1_new = (-af3 + area.getWidth());
                af2_new = (-af4 + area.getHeight());
				// Top edge walked left to right, 0.17w then 0.42w, inserted right after the
				// top-left arc.
				pt[0] = new PointF2(0.17f * area.getWidth() + area.getX(), area.getY());
				pt[1] = new PointF2(area.getX() + af1_new, area.getY() + af2_new);
				pt[2] = new PointF2(0.42f * area.getWidth() + area.getX(), area.getY());

                res.addArc(rect, 180f, 90f);
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
			else {
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af2_new = (-af4 + area.getHeight());
				pt[0] = new PointF2(area.getWidth() * .17f + area.getX(), area.getY());
				pt[1] = new PointF2(area.getX() + area.getWidth() - af3, area.getY() + af2_new);
				pt[2] = new PointF2(0.42f * area.getWidth() + area.getX(), area.getY());

                res.addArc(rect, 180f, 90f);
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
		}
		else if( f1 > 270 && f1 <= 270 + minfi)
		{
            SizeF3 a = new SizeF3(r, r);
            RectangleF2 rect = new RectangleF2(area.getLocation(), a);

            af2_new = (-af4 + area.getHeight());
			// Top edge from 0.58w to 0.83w, with the tip at (x + af3, y + h - af4).
			pt[0] = new PointF2(0.58f * area.getWidth() + area.getX(), area.getY());
			pt[1] = new PointF2(area.getX() + af3, area.getY() + af2_new);
			pt[2] = new PointF2(0.83f * area.getWidth() + area.getX(), area.getY());

            res.addArc(rect, 180f, 90f);
			res.addLine(pt[0], pt[1]);
			res.addLine(pt[1], pt[2]);
			rect.setX(area.getRight() - r);
			res.addArc(rect, 270f, 90f);		
			rect.setY(area.getBottom() - r);
			res.addArc(rect, 0f, 90f);	
			rect.setX(area.getLeft());
			res.addArc(rect, 90f, 90f);	
		}
		else if (f1 >= 270 + minfi && f1 <= 360)
		{
			if (af4 > area.getHeight())
			{
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af1_new = (af3 - area.getWidth());
                af2_new = (-af4 + area.getHeight());
				// Right edge from 0.17h down to 0.42h, inserted after the top-right arc, tip at (x
				// + af3, y + h - af4).
				pt[0] = new PointF2(area.getWidth() + area.getX(), area.getHeight()*.17f + area.getY());
				pt[1] = new PointF2(area.getX() + af3, area.getY() + af2_new);
				pt[2] = new PointF2(area.getWidth() + area.getX(), 0.42f * area.getHeight() + area.getY());

                res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
			else {
                SizeF3 a = new SizeF3(r, r);
                RectangleF2 rect = new RectangleF2(area.getLocation(), a);

                af1_new = (af3 - area.getWidth());
				pt[0] = new PointF2(area.getWidth() + area.getX(), area.getHeight() * .17f + area.getY());
				pt[1] = new PointF2(area.getX() + af3, area.getY() + area.getHeight() - af4);
				pt[2] = new PointF2(area.getWidth() + area.getX(), 0.42f * area.getHeight() + area.getY());

                res.addArc(rect, 180f, 90f);
				rect.setX(area.getRight() - r);
				res.addArc(rect, 270f, 90f);		
				res.addLine(pt[0], pt[1]);
				res.addLine(pt[1], pt[2]);
				rect.setY(area.getBottom() - r);
				res.addArc(rect, 0f, 90f);	
				rect.setX(area.getLeft());
				res.addArc(rect, 90f, 90f);	
			}
		}
		
		// Joins the last point back to the start of the top-left arc.
		res.closeFigure();
		return res;
	}
	
	@Override
	void drawText() throws Exception
	{
		 // The one-element array lets adjustBounds hand the rectangle back; it edits that same
		 // object, so the field itself shrinks and each call insets it again.
		 RectangleF2[] bnds = new RectangleF2[] {bounds};
		 adjustBounds(bnds);
		 bounds = bnds[0];

		switch (shape.type)
		{
			// Only types 2 and 4 get this extra item, appended after whatever the constructor
			// installed, without clearing.
			case 2:
			case 4:
				// mirror horizontally around the center of the text bounds
				float midX = bounds.getX() + bounds.getWidth() / 2;
				ArcTransform integer2 = new ArcTransform(-1, 0f, 0f, 1, 2 * midX, 0);
				
				graphics.addItem(integer2);
				break;
		}

		// draw text 
		super.layoutText(bounds);
	}	
	
	/**
	 * Insets the rectangle on all sides by d = r/2 - r/(2*sqrt 2), about 0.1464r, with r computed
	 * as in buildCalloutPath. That is the gap from the box edge to the 45-degree point of a corner
	 * arc of radius r/2, so the text corners touch the rounded corners. For r of zero or more, min
	 * always picks the minus term. Example 100x50: r = 15, d is about 2.197, and the box becomes
	 * about 95.61 by 45.61. Only element 0 is read or written.
	 */
	public static void adjustBounds(RectangleF2[] bounds) {
		float radius = 2f * Math.min(bounds[0].getWidth(), bounds[0].getHeight()) * .15f;
		
		float coordinate = Math.min(bounds[0].getX() + radius / 2 - (float) Math.sqrt(radius * radius / 8), bounds[0].getX() + radius / 2 + (float) Math.sqrt(radius * radius / 8));
		float adjustment = coordinate + bounds[0].getY() - bounds[0].getX();		//y = x - xf + yf
	    float use = coordinate - bounds[0].getX();
	    
	    bounds[0].setX(coordinate);
	    bounds[0].setY(adjustment);
	    // Width and height lose d on each side, matching the x and y shift above.
	    bounds[0].setWidth(bounds[0].getWidth() - 2 * use );
	    bounds[0].setHeight(bounds[0].getHeight() - 2 * use);
	}
	

}
