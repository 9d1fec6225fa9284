/*
 * Draws one fixed auto-shape from static point, command, guide and handle tables, letting up to
 * three adjust values from the shape's text layout replace the defaults 5400, 16200 and 2700.
 * paint reads the shape bounds, settles the adjustValues field, builds a ShapeGeometry4 from the
 * tables and that array, and hands it to an AutoShapeGeometry with the shape's fill and line
 * settings. After the geometry renders, ShapeBase draws the text and the graphics state captured
 * at the start is passed back to the graphics object. The static tables are shared by all
 * instances; only adjustValues belongs to an instance and persists between paint calls.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.render.core.shapes.drawing.common.AngleConverter;
import com.belvovio.signature.internal.render.core.shapes.drawing.common.geometry.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.core.shapes.drawing.common.geometry.graphics.GraphicsState;

class ShapeAdjustRenderer extends ShapeBase
{
	/**
	 * Handle table passed as the last ShapeGeometry4 argument; it is shared by all instances and
	 * never written in this class.
	 */
	static final PathSource[] adjustPoints = new PathSource[] { new PathSource(10800, 0), new PathSource(2700, -2147483635), new PathSource(10800, -2147483612), new PathSource(18900, -2147483635) };

	/**
	 * Guide rectangle table passed to ShapeGeometry4; unlike the other tables it is not final, so
	 * reassigning it would change the geometry of every instance.
	 */
	static GuideRectangle[] adjustGuides = new GuideRectangle[] { new GuideRectangle(-2147483643, -2147483619, -2147483632, -2147483641) };

	/**
	 * Per-instance adjust values in slot order; starts at the defaults and is replaced in paint
	 * whenever the shape supplies values, so an instance keeps its last array if a later call
	 * supplies none.
	 */
	private int[] adjustValues = new int[] { 5400, 16200, 2700 };

	/**
	 * Table of PathSegment3 entries handed unchanged to ShapeGeometry4 as its third argument; this
	 * class never reads individual entries.
	 */
	static final PathSegment3[] guideTable = new PathSegment3[] { new PathSegment3(24576, 329, 1061, 0), new PathSegment3(8193, 327, 1, 3), new PathSegment3(24576, 1024, 1063, 0), new PathSegment3(8193, 327, 2, 3), new PathSegment3(40960, 1030, 0, 1072), new PathSegment3(8192, 327, 0, 0), new PathSegment3(24576, 1053, 1061, 0), new PathSegment3(24576, 1053, 328, 0), new PathSegment3(8192, 327, 2700, 0), new PathSegment3(24576, 1081, 328, 0), new PathSegment3(40960, 1033, 0, 1082), new PathSegment3(8192, 1063, 21600, 0), new PathSegment3(57345, 1086, 1086, 1071), new PathSegment3(24576, 1042, 1088, 0), new PathSegment3(32768, 21600, 0, 1025), new PathSegment3(32768, 21600, 0, 1027), new PathSegment3(32768, 21600, 0, 327), new PathSegment3(32768, 21600, 0, 1032), new PathSegment3(24576, 1036, 1061, 0), new PathSegment3(8192, 327, 900, 0), new PathSegment3(24576, 1031, 1093, 0), new PathSegment3(8192, 327, 1800, 0), new PathSegment3(24576, 1048, 1100, 0), new PathSegment3(8192, 327, 2700, 0), new PathSegment3(24576, 1097, 328, 0), new PathSegment3(24576, 1048, 1061, 0), new PathSegment3(32768, 21600, 0, 1043), new PathSegment3(32768, 21600, 0, 1045), new PathSegment3(32768, 21600, 0, 1047), new PathSegment3(57345, 1069, 1069, 1071), new PathSegment3(8193, 1091, 2, 3), new PathSegment3(24576, 1053, 1094, 0), new PathSegment3(8193, 1092, 1, 3), new PathSegment3(32768, 21600, 0, 1056), new PathSegment3(32768, 21600, 0, 1054), new PathSegment3(24576, 328, 1055, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(32768, 21600, 0, 1062), new PathSegment3(24576, 328, 329, 0), new PathSegment3(24577, 1064, 1065, 1), new PathSegment3(16385, 10800, 1066, 1), new PathSegment3(8192, 1067, 0, 1), new PathSegment3(24577, 329, 1, 5400), new PathSegment3(32768, 1, 0, 1068), new PathSegment3(8193, 1025, 1, 10800), new PathSegment3(32768, 1, 0, 1070), new PathSegment3(8193, 327, 1, 10800), new PathSegment3(32769, 1, 1, 329), new PathSegment3(24577, 1073, 1074, 1), new PathSegment3(24577, 1075, 1066, 1), new PathSegment3(40960, 1069, 0, 1076), new PathSegment3(32768, 10800, 0, 327), new PathSegment3(32768, 1, 0, 1077), new PathSegment3(8193, 1027, 1, 10800), new PathSegment3(57345, 1079, 1079, 1071), new PathSegment3(32768, 1, 0, 1080), new PathSegment3(8193, 1032, 1, 10800), new PathSegment3(24576, 1078, 1061, 0), new PathSegment3(24577, 1083, 1084, 1), new PathSegment3(24577, 1085, 1066, 1), new PathSegment3(40960, 1079, 0, 1069), new PathSegment3(32768, 10800, 0, 1032), new PathSegment3(32768, 1, 0, 1087), new PathSegment3(1, 2700, 1, 10800), new PathSegment3(8193, 328, 1, 2), new PathSegment3(32768, 1, 0, 1090), new PathSegment3(8193, 1054, 1, 10800), new PathSegment3(8192, 327, 5400, 0), new PathSegment3(8192, 327, 21600, 0), new PathSegment3(24577, 1073, 1, -12), new PathSegment3(24577, 1073, 1095, 1), new PathSegment3(40960, 1089, 0, 1069), new PathSegment3(8193, 1043, 1, 10800), new PathSegment3(57345, 1098, 1098, 1071), new PathSegment3(32768, 1, 0, 1099), new PathSegment3(8193, 1047, 1, 10800), new PathSegment3(24577, 1101, 1066, -12), new PathSegment3(32768, 10800, 0, 1047) };

	/**
	 * Command codes passed with pathPoints to ShapeGeometry4; this class does not interpret them.
	 */
	static final int[] pathCommands = new int[] { 8193, 2, 8193, 2, 24576, 32768, 8193, 2, 8193, 2, 24576, 32768, 8193, 2, 24576, 32770, 8193, 2, 24576, 32770, 8194, 1, 8194, 1, 24576, 32768 };

	/**
	 * Point table passed as the first ShapeGeometry4 argument; its int codes are never interpreted
	 * here.
	 */
	static final PathSource[] pathPoints = new PathSource[] { new PathSource(0, Integer.MIN_VALUE), new PathSource(-2147483647, -2147483646), new PathSource(-2147483645, -2147483644), new PathSource(-2147483643, -2147483642), new PathSource(-2147483643, -2147483641), new PathSource(-2147483640, -2147483639), new PathSource(-2147483643, -2147483638), new PathSource(-2147483647, -2147483637), new PathSource(0, 21600), new PathSource(2700, -2147483635), new PathSource(0, Integer.MIN_VALUE), new PathSource(21600, Integer.MIN_VALUE), new PathSource(-2147483634, -2147483646), new PathSource(-2147483633, -2147483644), new PathSource(-2147483632, -2147483642), new PathSource(-2147483632, -2147483641), new PathSource(-2147483631, -2147483639), new PathSource(-2147483632, -2147483638), new PathSource(-2147483634, -2147483637), new PathSource(21600, 21600), new PathSource(18900, -2147483635), new PathSource(21600, Integer.MIN_VALUE), new PathSource(-2147483643, -2147483641), new PathSource(-2147483629, -2147483628), new PathSource(-2147483627, -2147483626), new PathSource(-2147483625, -2147483624), new PathSource(-2147483625, -2147483623), new PathSource(-2147483643, -2147483641), new PathSource(-2147483632, -2147483641), new PathSource(-2147483622, -2147483628), new PathSource(-2147483621, -2147483626), new PathSource(-2147483620, -2147483624), new PathSource(-2147483620, -2147483623), new PathSource(-2147483632, -2147483641), new PathSource(-2147483643, -2147483619), new PathSource(-2147483618, -2147483617), new PathSource(-2147483616, 0), new PathSource(10800, 0), new PathSource(-2147483615, 0), new PathSource(-2147483614, -2147483617), new PathSource(-2147483632, -2147483619), new PathSource(-2147483632, -2147483641), new PathSource(-2147483614, -2147483613), new PathSource(-2147483615, -2147483612), new PathSource(10800, -2147483612), new PathSource(-2147483616, -2147483612), new PathSource(-2147483618, -2147483613), new PathSource(-2147483643, -2147483641), new PathSource(-2147483643, -2147483619) };

	/**
	 * The left and top offsets go only to ShapeBase; paint takes its position from the shape
	 * itself.
	 */
	ShapeAdjustRenderer(RenderingContext renderingContext, float left, float top, DrawableShape shape)
	{
		super(renderingContext, left, top, shape);
	}

	/**
	 * Works in a fixed order: capture graphics state, settle adjust values, build geometry, render
	 * fill and outline, draw text, then hand the captured state back, so the text comes after the
	 * outline in drawing order.
	 */
	@Override
	void paint() throws Exception
	{
		// The int casts truncate toward zero, e.g. an x of 12.9 becomes 12, and both the rectangle
		// and the AutoShapeGeometry receive these truncated values.
		int left = (int)shape.getX();
		int top = (int)shape.getY();
		int width = (int)shape.getWidth();
		int height = (int)shape.getHeight();

		RectangleF2 rect = new RectangleF2(left, top, width, height);
		// Captured before any drawing and passed back to graphics.addEntry as the very last step
		// of paint.
		GraphicsState state = graphics.getEntry();

		int adjustValue1 = 0, adjustValue2 = 0, adjustValue3 = 0;
		this.graphics.setVisible(4, true);

		// Adjust values given by the shape replace the defaults; missing ones keep their default
		if (this.shape.textLayout.values.size() > 0)
		{
			// Types 327, 328 and 329 name the first, second and third slot; the number of values
			// decides how strictly types are checked.
			switch (this.shape.textLayout.values.size())
			{
				// One value fills the slot its type names, with any type other than 327 or 328
				// landing in the third slot; e.g. a single type 328 value v gives {5400,
				// toAngle(v), 2700}.
				case 1:
					if (((AdjustHandleValue) this.shape.textLayout.values.get(0)).getType() == 327)
					{
						adjustValue1 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
						adjustValue2 = 16200;
						adjustValue3 = 2700;
					}
					else if (((AdjustHandleValue) this.shape.textLayout.values.get(0)).getType() == 328)
					{
						adjustValue1 = 5400;
						adjustValue2 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
						adjustValue3 = 2700;
					}
					else
					{
						adjustValue1 = 5400;
						adjustValue2 = 16200;
						adjustValue3 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
					}
					break;
				// Two values are accepted in ascending slot order, (327,328), (327,329) or
				// (328,329), and the slot not named takes its default.
				case 2:
					if (((AdjustHandleValue) this.shape.textLayout.values.get(0)).getType() == 327
						&& ((AdjustHandleValue) this.shape.textLayout.values.get(1)).getType() == 328)
					{
						adjustValue1 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
						adjustValue2 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(1)).getValue());
						adjustValue3 = 2700;
					}
					else if (((AdjustHandleValue) this.shape.textLayout.values.get(0)).getType() == 327
						&& ((AdjustHandleValue) this.shape.textLayout.values.get(1)).getType() == 329)
					{
						adjustValue1 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
						adjustValue2 = 16200;
						adjustValue3 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(1)).getValue());
					}
					else if (((AdjustHandleValue) this.shape.textLayout.values.get(0)).getType() == 328
						&& ((AdjustHandleValue) this.shape.textLayout.values.get(1)).getType() == 329)
					{
						adjustValue1 = 5400;
						adjustValue2 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
						adjustValue3 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(1)).getValue());
					}
					break;
				// Three values are taken by position without checking their types.
				case 3:
					adjustValue1 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(0)).getValue());
					adjustValue2 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(1)).getValue());
					adjustValue3 = AngleConverter.toAngle(((AdjustHandleValue) this.shape.textLayout.values.get(2)).getValue());
					break;
				// Four or more values are ignored and the defaults are used.
				default:
					adjustValue1 = 5400;
					adjustValue2 = 16200;
					adjustValue3 = 2700;
					break;
			}
			// Written only when the list is non-empty; with an empty list the field keeps whatever
			// array the previous call left, initially the defaults.
			adjustValues = new int[] { adjustValue1, adjustValue2, adjustValue3 };
		}
		// Must come after adjustValues is settled, because the array is a constructor argument of
		// the geometry.
		ShapeGeometry4 geometry = new ShapeGeometry4(pathPoints, pathCommands, guideTable, adjustValues, adjustGuides, 21600, 21600, 10800, 10800, adjustPoints);
		// The setter runs before getColor is read for the geometry item below, so with a shadow on
		// the line format the item receives white as its line colour.
		if (shape.getLineFormat().hasShadow())
		{
			shape.getLineFormat().setColor(Color.getWhite());
		}
		AutoShapeGeometry item = new AutoShapeGeometry(108, left, top, width, height, shape.getFillFormat().getShadow(),
			shape.getFillFormat().getFillColor(), shape.getLineFormat().getColor(), geometry);
		item.setOpacity(shape.getRotation());
		item.render(graphics, shape, rect);
		// Text is drawn by ShapeBase only after render, so it follows the outline in drawing
		// order.
		super.drawText();
		graphics.addEntry(state);
	}
}
