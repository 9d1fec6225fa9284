/*
 * Paints a straight connector across a shape, pulling back either end whose arrow type is 5. paint
 * draws a vertical line when the width is zero, a horizontal one when the height is zero, and
 * otherwise a corner-to-corner diagonal chosen by drawMode. Nothing is drawn when the fill format
 * reports no fill.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.drawing.PointF2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class ConnectorLine extends ShapeBase
{
	ConnectorLine(RenderingContext dc, float curX, float curY, DrawableShape shape)
	{
		super(dc, curX, curY, shape);
	}

	@Override
	void paint()
	{
		if (!this.shape.getFillFormat().isNoFill())
		{
			Pen2 p = ArrowGeometryHelper.createPen(this.shape.getFillFormat());
			// Only begin arrow type 5 reserves room, 0.6 times the line width; every other type,
			// listed or not, gives zero. A line width of 2 moves the start in by 1.2.
			double sourceMargin = 0;
			double side = this.shape.getFillFormat().getLineWidth();
			switch (this.shape.getFillFormat().getBeginArrowType())
			{
				case 1:
					sourceMargin = 0;
					break;
				case 2:
					sourceMargin = 0;
					break;
				case 3:
					sourceMargin = 0;
					break;
				case 4:
					sourceMargin = 0;
					break;
				case 5:
					sourceMargin = side * 0.6f;
					break;
				default:
					sourceMargin = 0;
					break;
			}

			// The end arrow follows the same rule.
			double targetMargin = 0;
			switch (this.shape.getFillFormat().getEndArrowType())
			{
				case 1:
					targetMargin = 0;
					break;
				case 2:
					targetMargin = 0;
					break;
				case 3:
					targetMargin = 0;
					break;
				case 4:
					targetMargin = 0;
					break;
				case 5:
					targetMargin = side * 0.6f;
					break;
				default:
					targetMargin = 0;
					break;
			}

			if (this.shape.getWidth() == 0f)
			{
				PointF2 northPoint = new PointF2(this.shape.getRenderBounds().getX() + this.shape.getRenderBounds().getWidth() / 2, this.shape.getRenderBounds().getY());
				PointF2 southPoint =	new PointF2(this.shape.getRenderBounds().getX() + this.shape.getRenderBounds().getWidth() / 2, this.shape.getBounds().getBottom());
				// The vertical line runs down the centre from the render-bounds top to the
				// getBounds bottom. Modes other than 1 and 4 start at the bottom, so the begin
				// margin lifts the bottom point and the end margin lowers the top.
				if (this.shape.drawMode != 1 && this.shape.drawMode != 4)
				{
					southPoint.setY(southPoint.getY() - (float) sourceMargin);
					northPoint.setY(northPoint.getY() + (float) targetMargin);
					graphics.drawSegment(p, southPoint, northPoint);
				} else
				{
					northPoint.setY(northPoint.getY() + (float) sourceMargin);
					southPoint.setY(southPoint.getY() - (float) targetMargin);
					graphics.drawSegment(p, northPoint, southPoint);
				}
			}
			else if (this.shape.getHeight() == 0f)
			{

				// eastPoint is the left end and westPoint the right end. Modes 1 and 2 start at
				// the left; all other modes start at the right.
				PointF2 eastPoint = new PointF2(this.shape.getX(), this.shape.getY() + this.shape.getRenderBounds().getHeight() / 2f);
				PointF2 westPoint = new PointF2(this.shape.getX() + this.shape.getWidth(), this.shape.getY() + this.shape.getRenderBounds().getHeight() / 2f);
				if (this.shape.drawMode == 1 || this.shape.drawMode == 2)
				{
					eastPoint.setX(eastPoint.getX() + (float) sourceMargin);
					westPoint.setX(westPoint.getX() - (float) targetMargin);
					graphics.drawSegment(p, eastPoint, westPoint);
				}
				else
				{
					westPoint.setX(westPoint.getX() - (float) sourceMargin);
					eastPoint.setX(eastPoint.getX() + (float) targetMargin);
					graphics.drawSegment(p, westPoint, eastPoint);
				}
			}
			else
			{
				double cos_alpha = 0;
				double sin_alpha = 0;
				double cos_betta = 0;
				double sin_betta = 0;
				// Each margin is split along the diagonal in proportion to width and height over
				// the diagonal's length. Width 3, height 4 and margin 1.2 give norm 5, an x part
				// of 0.72 and a y part of 0.96.
				double norm = Math.sqrt(Math.pow(this.shape.getWidth(), 2d) + Math.pow(this.shape.getHeight(), 2d));
				cos_alpha = this.shape.getWidth() * sourceMargin / norm;
				sin_alpha = this.shape.getHeight() * sourceMargin / norm;
				cos_betta = this.shape.getWidth() * targetMargin / norm;
				sin_betta = this.shape.getHeight() * targetMargin / norm;

				// Corners use the render-bounds origin with the shape's own width and height:
				// topPoint top-left, eastPoint bottom-left, bottomPoint bottom-right, westPoint
				// top-right.
				PointF2 topPoint = new PointF2(this.shape.getRenderBounds().getX(), this.shape.getRenderBounds().getY());
				PointF2 eastPoint = new PointF2(this.shape.getRenderBounds().getX(), this.shape.getRenderBounds().getY() + this.shape.getHeight());
				PointF2 bottomPoint = new PointF2(this.shape.getRenderBounds().getX() + this.shape.getWidth(), this.shape.getRenderBounds().getY() + this.shape.getHeight());
				PointF2 westPoint = new PointF2(this.shape.getRenderBounds().getX() + this.shape.getWidth(), this.shape.getRenderBounds().getY());
				// Mode 1 runs top-left to bottom-right, 2 bottom-left to top-right, 3 bottom-right
				// to top-left, and any other mode top-right to bottom-left. Each branch stores the
				// trimmed start in localTransform and the end in worldTransform, which the
				// straight cases leave untouched.
				if (this.shape.drawMode == 1)
				{
					topPoint.setX(topPoint.getX() + (float) cos_alpha);
					topPoint.setY(topPoint.getY() + (float) sin_alpha);
					bottomPoint.setX(bottomPoint.getX() - (float) cos_betta);
					bottomPoint.setY(bottomPoint.getY() - (float) sin_betta);
					graphics.drawSegment(p, topPoint, bottomPoint);
					this.shape.localTransform = topPoint;
					this.shape.worldTransform = bottomPoint;
				}
				else if (this.shape.drawMode == 2)
				{
					eastPoint.setX(eastPoint.getX() + (float) cos_alpha);
					eastPoint.setY(eastPoint.getY() - (float) sin_alpha);
					westPoint.setX(westPoint.getX() - (float) cos_betta);
					westPoint.setY(westPoint.getY() + (float) sin_betta);
					graphics.drawSegment(p, eastPoint, westPoint);
					this.shape.localTransform = eastPoint;
					this.shape.worldTransform = westPoint;
				}
				else if (this.shape.drawMode == 3)
				{
					bottomPoint.setX(bottomPoint.getX() - (float) cos_alpha);
					bottomPoint.setY(bottomPoint.getY() - (float) sin_alpha);
					topPoint.setX(topPoint.getX() + (float) cos_betta);
					topPoint.setY(topPoint.getY() + (float) sin_betta);
					graphics.drawSegment(p, bottomPoint, topPoint);
					this.shape.localTransform = bottomPoint;
					this.shape.worldTransform = topPoint;
				}
				else
				{
					westPoint.setX(westPoint.getX() - (float) cos_alpha);
					westPoint.setY(westPoint.getY() + (float) sin_alpha);
					eastPoint.setX(eastPoint.getX() + (float) cos_betta);
					eastPoint.setY(eastPoint.getY() - (float) sin_betta);
					graphics.drawSegment(p, westPoint, eastPoint);
					this.shape.localTransform = westPoint;
					this.shape.worldTransform = eastPoint;
				}
			}
		}
	}
}
