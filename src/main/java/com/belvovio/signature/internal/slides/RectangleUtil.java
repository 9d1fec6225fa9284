/*
 * Builds FloatRectangle values field by field from two or three rectangles and a margin, or clamps
 * one coordinate against vector components, through MathUtil.max and FloatMath.clampFloat. Each
 * rectangle method returns a new FloatRectangle and does not write to its inputs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class RectangleUtil
{
	/**
	 * Passes vector.x, rect.top minus vector.y, and vector.z plus f to clampFloat in that order.
	 */
	public static float clampVertical(float f, FloatRectangle rect, Vector32 vector)
	{
		return FloatMath.clampFloat(vector.x, rect.top - vector.y, vector.z + f);
	}

	public static float clampHorizontal(FloatRectangle rect, FloatRectangle rect3, Vector3F vector)
	{
		return FloatMath.clampFloat(vector.valueX, rect3.height + vector.valueZ, rect.top - vector.valueY);
	}

	/**
	 * Each field is the larger of rect's field and rect3's field shifted by f. With rect.left 10,
	 * rect3.left 5 and f 3, left is max(10, 8) = 10.
	 */
	public static FloatRectangle intersectWithMargin(FloatRectangle rect, FloatRectangle rect3, float f)
	{
		FloatRectangle intersectWithMargin = new FloatRectangle();
		intersectWithMargin.left = MathUtil.max(rect.left, rect3.left + f);
		intersectWithMargin.width = MathUtil.max(rect.width, rect3.width - f);
		intersectWithMargin.top = MathUtil.max(rect.top, rect3.top + f);
		intersectWithMargin.height = MathUtil.max(rect.height, rect3.height - f);
		return intersectWithMargin;
	}

	/**
	 * Like intersectWithMargin, but the margin moves rect3's edges outward: left and top by -f,
	 * width and height by +f.
	 */
	public static FloatRectangle unionWithMargin(FloatRectangle rect, FloatRectangle rect3, float f)
	{
		FloatRectangle unionWithMargin = new FloatRectangle();
		unionWithMargin.left = MathUtil.max(rect.left, rect3.left - f);
		unionWithMargin.width = MathUtil.max(rect.width, rect3.width + f);
		unionWithMargin.top = MathUtil.max(rect.top, rect3.top - f);
		unionWithMargin.height = MathUtil.max(rect.height, rect3.height + f);
		return unionWithMargin;
	}

	public static FloatRectangle boundRect(FloatRectangle rect, FloatRectangle rect3, FloatRectangle rect4, float f, float f2)
	{
		FloatRectangle boundRect = new FloatRectangle();
		boundRect.left = FloatMath.clampFloat(rect.left, rect3.left - f, rect4.left + f2);
		boundRect.width = FloatMath.clampFloat(rect.width, rect3.width + f, rect4.width - f2);
		boundRect.top = FloatMath.clampFloat(rect.top, rect3.top - f, rect4.top + f2);
		// Height passes the rect4 bound before the rect3 bound, the reverse of the order used for
		// the other three fields.
		boundRect.height = FloatMath.clampFloat(rect.height, rect4.height - f2, rect3.height + f);
		return boundRect;
	}
}
