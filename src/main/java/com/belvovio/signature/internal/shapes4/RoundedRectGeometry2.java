/*
 * Builds the outline and the text area of a rectangle with up to two corner radii. createGeometry
 * and computeInset derive the same two radii from the shape's adjustments and bounds. Both then
 * use geometryType to decide which pair of corners gets which radius, so the text inset follows
 * the drawn corners.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.sheets.core.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.office.sheets.core.platform.system.drawing.drawing2d.GraphicsPath2;

class RoundedRectGeometry2 extends ShapeTextRenderer3
{
	RoundedRectGeometry2(RenderingContext context, float parentImageHeight, float parentImageWidth, ShapeProperties4 shape) throws Exception
	{
		super(context, parentImageHeight, parentImageWidth, shape);
	}

    /**
     * Create the geometry of the shape.
     *
     * @param bounds Area calculated by the context.
	 * @return Graphics path.
     */
	@Override GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
		// Returns the plain bounds rectangle when the second radius is zero and the first is not
		// positive. Otherwise, for geometryType 1 or 4 the first radius rounds the top corners and
		// the second the bottom ones. Types 2 and 3 swap these roles, and any other type adds no
		// arcs or lines.
		float left = 0;
		float top = 0;
		PointF2[] points = new PointF2[5];
		GraphicsPath2 rc = new GraphicsPath2();
		float leftTop = 0, rightTop = 0;
		// With two or more adjustment values, each radius is min(width, height) times the
		// converted value divided by 100000. Otherwise the first radius is 16% of the shorter side
		// and the second is 0, so a 200 by 100 box gives 16 and 0.
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 1)
			{
				leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.toRatio(shape.getAdjustments().values.get(0)) / 100000f;
				rightTop = Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.toRatio(shape.getAdjustments().values.get(1)) / 100000f;
			}
			else
			{
				leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * (float)(0.16);
				rightTop = 0f;
			}
		}
		else
		{
			leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * (float)(0.16);
			rightTop = 0f;
		}
		if (leftTop <= 0f && rightTop == 0f)
		{
			rc.addRectangle(bounds);
			rc.closeFigure();
			return rc;
		}
		if (leftTop != 0f && rightTop != 0f)
		{
			if (shape.geometryType != 1 && shape.geometryType != 4)
			{
				if (shape.geometryType == 2 || shape.geometryType == 3)
				{
					// rect and topArc are moved in place between arcs, so each setX or setY must
					// come before the arc it positions; the bottom-left arc reuses the Y already
					// set for the bottom-right arc.
					RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(leftTop*2f, leftTop*2f));
					RectangleF2 topArc = new RectangleF2(bounds.getLocation(), new SizeF3(rightTop*2f, rightTop*2f));

					// Left Top
					rc.addArc(topArc, 180f, 90f);

					// Right Top
					topArc.setX(bounds.getRight() - rightTop*2f);
					rc.addArc(topArc, 270f, 90f);

					// Right Bottom
					rect.setX(bounds.getRight() - leftTop*2f);
					rect.setY(bounds.getBottom() - leftTop*2f);
					rc.addArc(rect, 0f, 90f);

					// Left Bottom
					rect.setX(bounds.getLeft());
					rc.addArc(rect, 90f, 90f);

					// Close
					rc.closeFigure();
				}
			}
			else
			{
				RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(leftTop*2f, leftTop*2f));
				RectangleF2 topArc = new RectangleF2(bounds.getLocation(), new SizeF3(rightTop*2f, rightTop*2f));

				// Left Top
				rc.addArc(rect, 180f, 90f);

				// Right Top
				rect.setX(bounds.getRight() - leftTop*2f);
				rc.addArc(rect, 270f, 90f);

				// Right Bottom
				topArc.setX(bounds.getRight() - rightTop*2f);
				topArc.setY(bounds.getBottom() - rightTop*2f);
				rc.addArc(topArc, 0f, 90f);

				// Left Bottom
				topArc.setX(bounds.getLeft());
				rc.addArc(topArc, 90f, 90f);

				// Close
				rc.closeFigure();
			}
		}
		else if (leftTop != 0f && rightTop == 0f)
		{
			if (shape.geometryType != 1 && shape.geometryType != 4)
			{
				if (shape.geometryType == 2 || shape.geometryType == 3)
				{
					RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(leftTop * 2f, leftTop * 2f));
					rect.setX(bounds.getRight() - leftTop * 2f);
					rect.setY(bounds.getBottom() - leftTop * 2f);
					rc.addArc(rect, 0f, 90f);
					rect.setX(bounds.getLeft());
					rc.addArc(rect, 90f, 90f);
					// right, top
					points[0] = new PointF2(bounds.getX(), bounds.getY());
					points[1] = new PointF2(bounds.getRight(), bounds.getY());
					rc.addLine(points[0], points[1]);
					rc.closeFigure();
				}
			}
			else
			{
				RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(leftTop * 2f, leftTop * 2f));
				rc.addArc(rect, 180f, 90f);
				rect.setX(bounds.getRight() - leftTop * 2f);
				rc.addArc(rect, 270f, 90f);
				// right, bottom
				points[0] = new PointF2(bounds.getRight(), bounds.getBottom());
				points[1] = new PointF2(bounds.getX(), bounds.getBottom());
				rc.addLine(points[0], points[1]);
				rc.closeFigure();
			}
		}
		else if (leftTop == 0f && rightTop != 0f)
		{
			if (shape.geometryType != 1 && shape.geometryType != 4)
			{
				if (shape.geometryType == 2 || shape.geometryType == 3)
				{
					RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(rightTop*2f, rightTop*2f));
					// Left Top
					rc.addArc(rect, 180f, 90f);
					rect.setX(bounds.getRight() - rightTop*2f);
					// Right Top
					rc.addArc(rect, 270f, 90f);
					// right, bottom
					points[0] = new PointF2(bounds.getRight(), bounds.getBottom());
					points[1] = new PointF2(bounds.getX(), bounds.getBottom());
					rc.addLine(points[0], points[1]);
					rc.closeFigure();
				}
			}
			else
			{
				RectangleF2 rect = new RectangleF2(bounds.getLocation(), new SizeF3(rightTop * 2f, rightTop * 2f));
				rect.setX(bounds.getRight() - rightTop * 2f);
				rect.setY(bounds.getBottom() - rightTop * 2f);
				rc.addArc(rect, 0f, 90f);
				rect.setX(bounds.getLeft());
				rc.addArc(rect, 90f, 90f);
				// right, top
				points[0] = new PointF2(bounds.getX(), bounds.getY());
				points[1] = new PointF2(bounds.getRight(), bounds.getY());
				rc.addLine(points[0], points[1]);
				rc.closeFigure();
			}
		}
		// Close
		rc.closeFigure();
		return rc;
	}

	/**
	 * Calculates the text rectangle inset according to the rectangle and the adjustment values.
	 *
	 * @return The text rectangle.
	 */
	@Override RectangleF2 resolveBounds(RectangleF2 bounds)
	{
		return computeInset(bounds);
	}


	/**
	 * Calculates the inset text rectangle.
	 *
	 * @return Rectangle for text.
	 */
	private RectangleF2 computeInset(RectangleF2 bounds)
	{
		// Returns bounds unchanged under the same no-rounding rule as createGeometry; otherwise
		// each inset is a third of a radius, and half of each inset is applied to its side.
		float leftTop = 0f;
		float rightTop = 0f;

		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 1)
			{
				leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.toRatio(shape.getAdjustments().values.get(0)) / 100000f;
				rightTop = Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.toRatio(shape.getAdjustments().values.get(1)) / 100000f;
			}
			else
			{
				leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * (float)(0.16);
				rightTop = 0f;
			}
		}
		else
		{
			leftTop = Math.min(bounds.getWidth(), bounds.getHeight()) * (float)(0.16);
			rightTop = 0f;
		}

		if (leftTop <= 0f && rightTop == 0f)
		{
			// Return bounds
			return bounds;
		}

		RectangleF2 rc = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

		float insetLeft = 0f, insetRight = 0f;
		// top, bottom
		float insetTop = 0f, insetBottom = 0f;
		float left, top;
		left = leftTop/3;
		top = rightTop/3;

		// Left and right both take the larger third. Types 1 and 4 put the first radius's third on
		// top and the second radius's at the bottom; every other type, not only 2 and 3, swaps
		// them.
		if (shape.geometryType != 1 && shape.geometryType != 4)
		{
			insetLeft = left > top ? left : top;
			insetRight = left > top ? left : top;
			insetTop = top;
			insetBottom = left;
		}
		else
		{
			insetLeft = left > top ? left : top;
			insetRight = left > top ? left : top;
			insetTop = left;
			insetBottom = top;
		}

		// Apply the inset
		rc.setX(rc.getX() + (insetLeft / 2));   // left
		rc.setWidth(rc.getWidth() - (insetLeft / 2)); // width
		rc.setWidth(rc.getWidth() - (insetRight/2)); // width
		rc.setY(rc.getY() + (insetTop / 2));		// top
		rc.setHeight(rc.getHeight() - (insetTop/2)); // height
		rc.setHeight(rc.getHeight() - (insetBottom/2)); // height

		// Calculate rotated rectangle
		if (shape.getGuides().size() > 0 && shape.getRotation() != 0.0)
		{
			rc = GeometryUtil.rotateBoundsAround(shape.getBounds(), shape.getRotationAngle(), rc);
		}

		// Return rectangle for text
		return rc;
	}
}
