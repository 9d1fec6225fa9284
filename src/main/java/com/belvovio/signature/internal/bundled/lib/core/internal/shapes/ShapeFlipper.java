/*
 * Mirrors shapes and points inside given bounds. The axes that may flip are fixed at construction
 * and are further limited by each call's flags. When neither axis ends up flipped, the input
 * object is returned unchanged and no transform is built.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.shapes;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.bundled.lib.core.internal.shapeutil.MatrixUtils;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ShapeFlipper
{
	private final boolean flipHorizontal;
	private final boolean flipVertical;

	public ShapeFlipper(boolean flipHorizontal, boolean flipVertical)
	{
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public Shape flipShape(Shape shape, Rectangle2D bounds, boolean flipX, boolean flipY)
	{
		// An axis flips only if both the instance setting and the call's flag allow it.
		flipX = flipHorizontal && flipX;
		flipY = flipVertical && flipY;
		if (!flipX && !flipY)
		{
			return shape;
		}

		return MatrixUtils.transformShape(createFlipTransform(bounds, flipX, flipY), shape);
	}
	
	public PointF2 flipPoint(PointF2 point, Rectangle2D bounds, boolean flipX, boolean flipY)
	{
		flipX = flipHorizontal && flipX;
		flipY = flipVertical && flipY;
		if (!flipX && !flipY)
		{
			return point;
		}

		return GeometryUtil.transformPoint(point, createFlipTransform(bounds, flipX, flipY));
	}

	private AffineMatrix createFlipTransform(Rectangle2D bounds, boolean flipX, boolean flipY)
	{
		AffineMatrix transform = new AffineMatrix();
		// The translation by twice the center coordinate pairs with the -1 scale on that axis,
		// mirroring about the center. Bounds spanning 0 to 10 give a shift of 10. An axis that is
		// not flipped gets no shift and scale 1.
		transform.translate3(
				flipX ? (float)(2 * bounds.getCenterX()) : 0, 
				flipY ? (float)(2 * bounds.getCenterY()) : 0);
		transform.scale(flipX ? -1 : 1, flipY ? -1 : 1);
		return transform;
	}
}
