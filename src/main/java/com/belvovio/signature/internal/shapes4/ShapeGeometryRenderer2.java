/*
 * Paints a preset auto shape from static path, flag, guide, handle and rectangle tables, with four
 * adjustment values taken from the shape's text layout entries. paint saves the graphics state and
 * builds a ShapeGeometry4 from the tables. It renders that geometry with the shape's fill colors,
 * line color and rotation, draws the text, then passes the saved state back to the graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.drawing.drawing2d.GraphicsState;

class ShapeGeometryRenderer2 extends ShapeBase {
	ShapeGeometryRenderer2(RenderingContext gr, float argPixelsPerUnitX,
			float argPixelsPerUnitY, DrawableShape shape) {
		super(gr, argPixelsPerUnitX, argPixelsPerUnitY, shape);
	}

	static final PathSource presetPaths[] = { new PathSource(0, 0), new PathSource(21600, 0), new PathSource(21600, 21600), new PathSource(0, 21600),
			new PathSource(0, 0), new PathSource(-2147483648, -2147483647), new PathSource(-2147483646, -2147483645) };
	static final int presetFlags[] = { 4, 24576, 32768, 1, 43520, 0x8000 };
	static final PathSource presetGuides[] = { new PathSource(10800, 0), new PathSource(0, 10800), new PathSource(10800, 21600),
			new PathSource(21600, 10800), new PathSource(-2147483648, -2147483647) };

	static final PathSegment3 presetHandles[] = { new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0),
			new PathSegment3(8192, 329, 0, 0), new PathSegment3(8192, 330, 0, 0), new PathSegment3(8192, 331, 0, 0),
			new PathSegment3(8192, 332, 0, 0), new PathSegment3(8192, 333, 0, 0), new PathSegment3(8192, 334, 0, 0) };

	/**
	 * Starts at the same defaults as paint. It is replaced only when the shape has layout entries,
	 * so otherwise the values from an earlier paint stay.
	 */
	private int[] adjustValues = { -8280, 24300, -1800, 4050 };

	static final AxisFormat[] presetRects = { new AxisFormat(0, 0, 21600, 21600) };

	@Override
	void paint() throws Exception {
		// Position and size are truncated to whole units before drawing.
		int left = (int) shape.getX(), top = (int) shape.getY(), width = (int) shape.getWidth(), height = (int) shape.getHeight();
		RectangleF2 bounds = new RectangleF2(left, top, width, height);

		GraphicsState state = graphics.getEntry();
		graphics.setVisible(4, true);

		int v1 = -8280;
		int v2 = 24300;
		int v3 = -1800;
		int v4 = 4050;
		if (shape.textLayout.entries.size() > 0) {
			// Entries with ids 327 to 330, the ids used by the first four handles, override the
			// matching default. Later duplicates win, and other ids are ignored.
			for (AdjustValue2 adjValue : (Iterable<AdjustValue2>) shape.textLayout.entries) {
				if (adjValue.getId() == 327)
					v1 = AngleConverter.toInt(adjValue.getValue());

				if (adjValue.getId() == 328)
					v2 = AngleConverter.toInt(adjValue.getValue());

				if (adjValue.getId() == 329)
					v3 = AngleConverter.toInt(adjValue.getValue());

				if (adjValue.getId() == 330)
					v4 = AngleConverter.toInt(adjValue.getValue());
			}

			adjustValues = new int[] { v1, v2, v3, v4 };
		}

		ShapeGeometry4 geom = new ShapeGeometry4(presetPaths, presetFlags, presetHandles, adjustValues, presetRects, 21600, 21600, -2147483648, -2147483648,
				presetGuides);

		// A shape without a line gets a white line color on its own line format, so the change
		// persists after painting.
		if (shape.getLineFormat().isNone()) {
			shape.getLineFormat().setColor(Color.getWhite());
		}

		AutoShapeGeometry autoShape = new AutoShapeGeometry(47, left, top, width, height, shape.getFillFormat().getColor(), shape.getFillFormat().getSecondColor(),
				shape.getLineFormat().getColor(), geom);
		autoShape.setRotation(shape.getRotation());
		autoShape.render(graphics, shape, bounds);

		super.drawText();

		graphics.addEntry(state);
	}
}
