/*
 * Paints one fixed autoshape by pairing static path tables, passed with 21600 by 21600 extents,
 * with two adjust values taken from the shape. paint reads up to two typed adjust values, converts
 * them with AngleConverter or falls back to built-in defaults, then builds the geometry, fits it
 * to the shape's rotation and renders it through AutoShapeGeometry. The graphics state fetched
 * before drawing is passed back through addEntry afterwards.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;

class ShapeRenderer5 extends ShapeBase
{
	/**
	 * Static tables are shared by every instance and passed unchanged to ShapeGeometry4; only the
	 * adjust pair varies per shape.
	 */
	static final PathSource[] pathPoints = { new PathSource(0, 0), new PathSource(21600, 21600), new PathSource(-2147483644, -2147483645), new PathSource(-2147483646, -2147483645), new PathSource(-2147483643, -2147483643), new PathSource(-2147483642, -2147483642), new PathSource(-2147483646, -2147483645), new PathSource(-2147483644, -2147483645), new PathSource(0, 0), new PathSource(21600, 21600) };
	static final int[] pathFlags = { 41988, 42244, 24576, 32768 };
	static final PathSource[] controlPoints = { new PathSource(10800, -2147483633), new PathSource(-2147483636, -2147483635), new PathSource(10800, -2147483632), new PathSource(-2147483634, -2147483635) };
	static final PathSegment3[] pathElements = {new PathSegment3(16394, 10800, 327, 0), new PathSegment3(16393, 10800, 327, 0), new PathSegment3(8192, 1024, 10800, 0), new PathSegment3(8192, 1025, 10800, 0), new PathSegment3(32768, 21600, 0, 1026), new PathSegment3(32768, 10800, 0, 328), new PathSegment3(16384, 10800, 328, 0), new PathSegment3(24586, 1029, 327, 0), new PathSegment3(24585, 1029, 327, 0), new PathSegment3(24586, 1035, 327, 0), new PathSegment3(24585, 1035, 327, 0), new PathSegment3(16386, 10800, 328, 0), new PathSegment3(8192, 1033, 10800, 0), new PathSegment3(8192, 1034, 10800, 0), new PathSegment3(32768, 21600, 0, 1036), new PathSegment3(8198, 1024, 21600, 0), new PathSegment3(57350, 1024, 1030, 1029)};
	/**
	 * Used when the shape has no adjust values; paint overwrites this field whenever any are
	 * present, so the new pair stays with this renderer.
	 */
	private int[] defaultFills = {11796480, 5400};

	ShapeRenderer5(RenderContext3 graphics, float scaleX, float scaleY, DrawableShape shape)
	{
		super(graphics, scaleX, scaleY, shape);
	}

	@Override
	void paint() throws Exception 
	{
		// The bounds are truncated to int before the rectangle and the geometry are built.
		int x = (int)shape.getX();
		int y = (int)shape.getY();
		int w = (int)shape.getWidth();
		int h = (int)shape.getHeight();

		RectangleF2 rect = new RectangleF2(x, y, w, h);

		GraphicsState state = graphics.getEntry();

		int a = 0;
		int b = 0;
		graphics.setVisible(4, true);

		// Adjust values are matched by type. Alone, 327 fills the first slot and 328 the second,
		// with the default in the other slot. With two values, 327 then 328 fills both slots,
		// while 327 or 328 followed by 329 uses only the first value. Any other one- or two-value
		// combination leaves both slots at 0, and three or more values give the defaults.
		if (shape.textLayout.values.size() > 0) 
		{
			switch (shape.textLayout.values.size()) 
			{
				case 1:
					if (((AdjustValue2)shape.textLayout.values.get(0)).getType() == 327) 
					{
						a = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(0)).getValue());
						b = 5400;
					}
					else if (((AdjustValue2)shape.textLayout.values.get(0)).getType() == 328) 
					{
						a = 11796480;
						b = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(0)).getValue());
					}
					break;
				case 2:
					if (((AdjustValue2)shape.textLayout.values.get(0)).getType() == 327 && ((AdjustValue2)shape.textLayout.values.get(1)).getType() == 328) 
					{
						a = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(0)).getValue());
						b = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(1)).getValue());
					}
					else if (((AdjustValue2)shape.textLayout.values.get(0)).getType() == 327 && ((AdjustValue2)shape.textLayout.values.get(1)).getType() == 329) 
					{
						a = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(0)).getValue());
						b = 5400;
					}
					else if (((AdjustValue2)shape.textLayout.values.get(0)).getType() == 328 && ((AdjustValue2)shape.textLayout.values.get(1)).getType() == 329) 
					{
						a = 11796480;
						b = AngleConverter.toUnits(((AdjustValue2)shape.textLayout.values.get(0)).getValue());
					}
					break;
				default:
					a = 11796480;
					b = 5400;
					break;
			}
			defaultFills = new int[] {a, b};
		}

		ShapeGeometry4 shapeGeometry4 = new ShapeGeometry4(pathPoints, pathFlags, pathElements, defaultFills, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, controlPoints);

		// A shadowed line format has its colour set to white on the shape itself, before that
		// colour is read below.
		if (shape.getLineFormat().hasShadow()) {
			shape.getLineFormat().setColor(Color.getWhite());
		}

		AutoShapeGeometry autoShapeGeometry = new AutoShapeGeometry(95, x, y, w, h, shape.getFillFormat().getShadow(), shape.getFillFormat().getLineColor(), shape.getLineFormat().getColor(), shapeGeometry4);
		autoShapeGeometry.fitToBounds(shape.getRotation());
		autoShapeGeometry.render(graphics, shape, rect);

		graphics.addEntry(state);
	}
}
