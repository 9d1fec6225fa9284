/*
 * Paints an adjustable autoshape inside the shape's bounds, truncated to integers. A closed path
 * on a 21600 by 21600 grid is combined with four adjustment values into a geometry, which is
 * rendered with the shape's fill and line colours and then followed by the shape's text. The
 * adjustments start at fixed defaults and are replaced from the text layout's adjustment list,
 * keyed 327 to 330, whenever that list is non-empty. The graphics entry current before drawing is
 * fetched first and added back once the text is drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.AngleConverter;
import com.belvovio.signature.internal.shapes4.common.util.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.util.drawing.graphics.GraphicsState;

class AdjustableShape extends ShapeBase
{
	/**
	 * Path vertices in the 21600-unit grid; the first five trace the four corners and return to
	 * the origin, closing the outline.
	 */
	static final PathSource[] pathPoints = new PathSource[]
			{
					new PathSource(0, 0),
					new PathSource(21600, 0),
					new PathSource(21600, 21600),
					new PathSource(0, 21600),
					new PathSource(0, 0),
					new PathSource(Integer.MIN_VALUE, -2147483647),
					new PathSource(-2147483646, -2147483645),
			};

	static final int[] segmentTypes = new int[]
			{ 4, 24576, 32768, 1, 43520, 32768, };

	static final PathSource[] guidePoints = new PathSource[]
			{
					new PathSource(10800, 0),
					new PathSource(0, 10800),
					new PathSource(10800, 21600),
					new PathSource(21600, 10800),
					new PathSource(Integer.MIN_VALUE, -2147483647),
			};

	/**
	 * One marker per property key from 327 through 334; paint reads values only for the first four
	 * keys.
	 */
	static final PathSegment3[] propertyMarkers = new PathSegment3[]
			{
					new PathSegment3(8192, 327, 0, 0),
					new PathSegment3(8192, 328, 0, 0),
					new PathSegment3(8192, 329, 0, 0),
					new PathSegment3(8192, 330, 0, 0),
					new PathSegment3(8192, 331, 0, 0),
					new PathSegment3(8192, 332, 0, 0),
					new PathSegment3(8192, 333, 0, 0),
					new PathSegment3(8192, 334, 0, 0),
			};

	/**
	 * This is instance state. paint overwrites it only when the layout has adjustments, so a
	 * replaced set persists for later paint calls on the same object instead of reverting to these
	 * defaults.
	 */
	private int[] adjustmentValues = new int[]
			{ -1800, 24300, -1800, 4050, };

	static final AxisFormat[] axes = new AxisFormat[] { new AxisFormat(0, 0, 21600, 21600), };

	AdjustableShape(RenderContext3 context, float x, float y, DrawableShape drawable)
	{
		super(context, x, y, drawable);
	}

	@Override
	void paint() throws Exception
	{
		int x = (int) shape.getX();
		int y = (int) shape.getY();
		int width = (int) shape.getWidth();
		int height = (int) shape.getHeight();
		RectangleF2 r = new RectangleF2(x, y, width, height);

		GraphicsState savedState = graphics.getEntry();
		graphics.setVisible(4, true);

		// Keys that are absent keep their default, and a repeated key takes its last value; for
		// example, a list holding only key 328 leaves adj1, adj3 and adj4 at -1800, -1800 and
		// 4050.
		Iterable enumAdj = shape.textLayout.adjustments;
		int adj1 = -1800;
		int adj2 = 24300;
		int adj3 = -1800;
		int adj4 = 4050;
		if (shape.textLayout.adjustments.size() > 0)
		{
			for (AdjustValue2 adj : (Iterable<AdjustValue2>) enumAdj)
			{
				if (adj.getKey() == 327) adj1 = AngleConverter.toInt(adj.getValue());
				if (adj.getKey() == 328) adj2 = AngleConverter.toInt(adj.getValue());
				if (adj.getKey() == 329) adj3 = AngleConverter.toInt(adj.getValue());
				if (adj.getKey() == 330) adj4 = AngleConverter.toInt(adj.getValue());
			}

			this.adjustmentValues = new int[] { adj1, adj2, adj3, adj4, };
		}

		ShapeGeometry4 geometry = new ShapeGeometry4(pathPoints, segmentTypes, propertyMarkers, adjustmentValues, axes,
				21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, guidePoints);

		// This mutates the shape's own line format, so the white colour remains after painting.
		if (shape.getLineFormat().isEmpty()) shape.getLineFormat().setColor(Color.getWhite());

		AutoShapeGeometry autoShape = new AutoShapeGeometry(180, x, y, width, height, shape.getFillFormat().getForeColor(),
				shape.getFillFormat().getWeight(), shape.getLineFormat().getColor(), geometry);

		autoShape.setOpacity(shape.getRotation());

		autoShape.render(graphics, shape, r);

		super.drawText();

		graphics.addEntry(savedState);
	}
}
