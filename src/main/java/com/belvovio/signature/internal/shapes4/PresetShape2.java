/*
 * Paints one preset shape by handing fixed path tables and a single adjustment value to
 * ShapeGeometry4, then rendering the result through AutoShapeGeometry. The tables are static and
 * shared by every instance; only the adjustment value changes from one shape to the next. paint
 * saves the graphics state first and puts it back last, so the settings changed during painting do
 * not reach later drawing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.graphics.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsState;

class PresetShape2 extends ShapeBase
{
	/**
	 * These static tables are passed unchanged to ShapeGeometry4 on every paint call; their
	 * entries must stay in step with one another, so change them only as a set.
	 */
	static final PathSource[] handlePoints = new PathSource[]{new PathSource(0, 10800), new PathSource(-2147483644, -2147483640), new PathSource(-2147483644, -2147483639), new PathSource(-2147483638, -2147483637), new PathSource(-2147483636, -2147483635), new PathSource(-2147483634, -2147483633), new PathSource(-2147483632, -2147483631), new PathSource(-2147483630, -2147483629), new PathSource(-2147483628, -2147483627), new PathSource(-2147483626, -2147483625), new PathSource(-2147483624, -2147483623), new PathSource(-2147483622, -2147483621), new PathSource(-2147483620, -2147483619), new PathSource(-2147483618, -2147483617), new PathSource(-2147483616, -2147483615), new PathSource(-2147483614, -2147483613), new PathSource(-2147483612, -2147483611), new PathSource(-2147483610, -2147483609), new PathSource(-2147483608, -2147483607), new PathSource(-2147483606, -2147483605), new PathSource(-2147483604, -2147483603), new PathSource(-2147483602, -2147483601), new PathSource(-2147483600, -2147483599), new PathSource(-2147483598, -2147483597), new PathSource(Integer.MIN_VALUE, Integer.MIN_VALUE), new PathSource(-2147483647, -2147483647)};
	static final int[] handleFlags = new int[]{2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 2, 24576, 32768, 41730, 24576, 32768};
	static final PathSource[] arcAngles = new PathSource[]{new PathSource(10800, 0), new PathSource(0, 10800), new PathSource(10800, 21600), new PathSource(21600, 10800)};
	static final PathSegment3[] pathCommands = new PathSegment3[]{new PathSegment3(8192, 327, 0, 0), new PathSegment3(32768, 21600, 0, 327), new PathSegment3(8192, 327, 0, 2700), new PathSegment3(8193, 1026, 5080, 7425), new PathSegment3(8192, 1027, 2540, 0), new PathSegment3(32768, 10125, 0, 327), new PathSegment3(8193, 1029, 2120, 7425), new PathSegment3(8192, 1030, 210, 0), new PathSegment3(16384, 10800, 1031, 0), new PathSegment3(32768, 10800, 0, 1031), new PathSegment3(129, 0, 10800, 450), new PathSegment3(130, 0, 10800, 450), new PathSegment3(24705, 1028, 1032, 450), new PathSegment3(24706, 1028, 1032, 450), new PathSegment3(24705, 1028, 1033, 450), new PathSegment3(24706, 1028, 1033, 450), new PathSegment3(129, 0, 10800, 900), new PathSegment3(130, 0, 10800, 900), new PathSegment3(24705, 1028, 1032, 900), new PathSegment3(24706, 1028, 1032, 900), new PathSegment3(24705, 1028, 1033, 900), new PathSegment3(24706, 1028, 1033, 900), new PathSegment3(129, 0, 10800, 1350), new PathSegment3(130, 0, 10800, 1350), new PathSegment3(24705, 1028, 1032, 1350), new PathSegment3(24706, 1028, 1032, 1350), new PathSegment3(24705, 1028, 1033, 1350), new PathSegment3(24706, 1028, 1033, 1350), new PathSegment3(129, 0, 10800, 1800), new PathSegment3(130, 0, 10800, 1800), new PathSegment3(24705, 1028, 1032, 1800), new PathSegment3(24706, 1028, 1032, 1800), new PathSegment3(24705, 1028, 1033, 1800), new PathSegment3(24706, 1028, 1033, 1800), new PathSegment3(129, 0, 10800, 2250), new PathSegment3(130, 0, 10800, 2250), new PathSegment3(24705, 1028, 1032, 2250), new PathSegment3(24706, 1028, 1032, 2250), new PathSegment3(24705, 1028, 1033, 2250), new PathSegment3(24706, 1028, 1033, 2250), new PathSegment3(129, 0, 10800, 2700), new PathSegment3(130, 0, 10800, 2700), new PathSegment3(24705, 1028, 1032, 2700), new PathSegment3(24706, 1028, 1032, 2700), new PathSegment3(24705, 1028, 1033, 2700), new PathSegment3(24706, 1028, 1033, 2700), new PathSegment3(129, 0, 10800, 3150), new PathSegment3(130, 0, 10800, 3150), new PathSegment3(24705, 1028, 1032, 3150), new PathSegment3(24706, 1028, 1032, 3150), new PathSegment3(24705, 1028, 1033, 3150), new PathSegment3(24706, 1028, 1033, 3150), new PathSegment3(8321, 327, 10800, 450), new PathSegment3(8321, 327, 10800, 2250)};
	//Adjustment Values.
	private int[] adjustments = {5400};
	static final AxisFormat[] extraHandles = new AxisFormat[] {
		new AxisFormat(new PathSource(-2147483596, -2147483596), new PathSource(-2147483595, -2147483595))
	};

	PresetShape2(RenderingContext paintContext, float offsetX, float offsetY, DrawableShape shape)
	{
		super(paintContext, offsetX, offsetY, shape);
	}

	@Override
	void paint() throws Exception
	{
		// The shape's position and size are cut to whole numbers before building bounds, so
		// fractional coordinates are dropped rather than rounded.
		int x = (int) shape.getX();
		int y = (int) shape.getY();
		int width = (int) shape.getWidth();
		int height = (int) shape.getHeight();

		RectangleF2 bounds = new RectangleF2(x, y, width, height);

		// The entry taken here is given back through addEntry at the end of paint, which undoes
		// setVisible and whatever rendering changes.
		GraphicsState state = graphics.getEntry();
		graphics.setVisible(4, true);
		// The first entry of shape.textLayout, converted to an int, becomes the only adjustment;
		// with no entries the default 5400 is used again.
		if (shape.textLayout.values.size() > 0)
		{
			int adj1 = AngleConverter.toInt(((PathCommand)shape.textLayout.values.get(0)).getValue());
			adjustments = new int[]{adj1};
		}
		else
		{
			adjustments = new int[]{5400};
		}

		// The geometry is rebuilt from the tables on every call, with the adjustment array chosen
		// just above.
		ShapeGeometry4 geometry = new ShapeGeometry4(handlePoints, handleFlags, pathCommands, adjustments, extraHandles, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, arcAngles);
		// An empty line format gets a white colour, and this changes the shape's own line format,
		// not just a copy used for this paint.
		if (shape.getLineFormat().isEmpty())
		{
			shape.getLineFormat().setColor(Color.getWhite());
		}
		// The renderer gets the fill brush, the fill transparency and the line colour along with
		// the geometry, and draws into the truncated bounds.
		AutoShapeGeometry magicShape = new AutoShapeGeometry(183, x, y, width, height, shape.getFillFormat().getBrush(), shape.getFillFormat().getTransparency(), shape.getLineFormat().getColor(), geometry);
		magicShape.setOpacity(shape.getRotation());
		magicShape.render(graphics, shape, bounds);

		// The base drawing step runs after the geometry is rendered and before the saved state is
		// put back.
		super.drawShape();
		graphics.addEntry(state);
	}
}
