/*
 * Writes a shape's size and placement onto four kinds of markup drawing element, all in the same
 * way. formatShapeBounds fills x, y, width and height as strings through one-element arrays that
 * serve as out parameters. Width and height are always written. When buildTransformString returns
 * a rotation transform, that transform is written instead of x and y, because its final translate
 * already places the shape; otherwise the plain x and y are written.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class ShapeTransformWriter2
{
	public static void writeTransformToDrawingShape3(IShape shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 chartSpace)
	{
		String x = null;
		String y = null;
		String width = null;
		String height = null;
		// Each array starts with a null slot that formatShapeBounds overwrites, and the values are
		// read back from the arrays straight after the call.
		String[] xRef = new String[]{x};
		String[] yRef = new String[]{y};
		String[] widthRef = new String[]{width};
		String[] heightRef = new String[]{height};
		ColorValueConverter.formatShapeBounds(shape, xRef, yRef, widthRef, heightRef);
		x = xRef[0];
		y = yRef[0];
		width = widthRef[0];
		height = heightRef[0];
	
		chartSpace.setSvgWidth(width);
		chartSpace.setSvgHeight(height);
		String transform = buildTransformString(shape);
		// A null or empty transform means the shape is unrotated or too small, and only then is
		// the position written as x and y.
		if (!StringExtensions.isNullOrEmpty(transform))
		{
			chartSpace.setTransform(transform);
		}
		else
		{
			chartSpace.setSvgX(x);
			chartSpace.setSvgY(y);
		}
	}
	
	public static void writeTransformToGraphicProperties(IShape shape, com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties graphicProps)
	{
		String x = null;
		String y = null;
		String width = null;
		String height = null;
		String[] xRef = new String[]{x};
		String[] yRef = new String[]{y};
		String[] widthRef = new String[]{width};
		String[] heightRef = new String[]{height};
		ColorValueConverter.formatShapeBounds(shape, xRef, yRef, widthRef, heightRef);
		x = xRef[0];
		y = yRef[0];
		width = widthRef[0];
		height = heightRef[0];

		graphicProps.setWidth(width);
		graphicProps.setHeight(height);
		String transform = buildTransformString(shape);
		if (!StringExtensions.isNullOrEmpty(transform))
		{
			// This writer and the next two differ from the first only in the element type and the
			// setter names they call.
			graphicProps.setTransform(transform);
		}
		else
		{
			graphicProps.setSvgX(x);
			graphicProps.setSvgY(y);
		}
	}

	public static void writeTransformToDrawingShape2(IShape shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2 drawing)
	{
		String x = null;
		String y = null;
		String width = null;
		String height = null;
		String[] xRef = new String[]{x};
		String[] yRef = new String[]{y};
		String[] widthRef = new String[]{width};
		String[] heightRef = new String[]{height};
		ColorValueConverter.formatShapeBounds(shape, xRef, yRef, widthRef, heightRef);
		x = xRef[0];
		y = yRef[0];
		width = widthRef[0];
		height = heightRef[0];
	
		drawing.setWidth(width);
		drawing.setHeight(height);
		String transform = buildTransformString(shape);
		if (!StringExtensions.isNullOrEmpty(transform))
		{
			drawing.setTransform(transform);
		}
		else
		{
			drawing.setX(x);
			drawing.setY(y);
		}
	}

	public static void writeTransformToOdfDrawShape(IShape shape, com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape drawing)
	{
		String x = null;
		String y = null;
		String width = null;
		String height = null;
		String[] xRef = new String[]{x};
		String[] yRef = new String[]{y};
		String[] widthRef = new String[]{width};
		String[] heightRef = new String[]{height};
	
		ColorValueConverter.formatShapeBounds(shape, xRef, yRef, widthRef, heightRef);
		x = xRef[0];
		y = yRef[0];
		width = widthRef[0];
		height = heightRef[0];

		drawing.setWidth(width);
		drawing.setHeight(height);
		String transform = buildTransformString(shape);
		if (!StringExtensions.isNullOrEmpty(transform))
		{
			drawing.setTransform(transform);
		}
		else
		{
			drawing.setX(x);
			drawing.setY(y);
		}
	}

	// Builds a rotation around the shape centre; empty when the shape is not rotated or too small.
	private static String buildTransformString(IShape shape)
	{
		String transform = StringExtensions.EMPTY;
		// A rotated shape whose width or height is not above 1 gets no transform and falls back to
		// plain x and y.
		if (shape.getRotation() != 0 && shape.getHeight() > 1 && shape.getWidth() > 1)
		{
			float halfWidth = shape.getWidth() / 2.0f;
			float halfHeight = shape.getHeight() / 2.0f;
			// The first translate moves the shape's centre to the origin so that the rotation
			// turns the shape about its own centre.
			transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{"translate(", ColorValueConverter.formatInches(-halfWidth), " ", ColorValueConverter.formatInches(-halfHeight), ") "}));
			// Degrees become radians with the sign flipped and are rounded to 5 digits, so a
			// rotation of 30 gives -0.5236.
			transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{"rotate(", ColorValueConverter.formatNumber(MathUtil.roundToDigits(((double)shape.getRotation() * -1) * 3.141592653589793 / 180.0, 5)), ") "}));
			// The last translate moves the rotated shape to the centre of its frame, which is why
			// x and y are then left out.
			transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{"translate(", ColorValueConverter.formatInches(shape.getFrame().getCenterX()), " ", ColorValueConverter.formatInches(shape.getFrame().getCenterY()), ")"}));
		}
		return transform;
	}
	
}
