/*
 * Draws one auto shape by pairing fixed path tables with the shape's adjust values and passing
 * them to an AutoShapeGeometry. paint truncates the shape's bounds to ints and collects its adjust
 * values from the text layout. It builds a ShapeGeometry4 over a 21600 by 21600 coordinate space
 * from the static POINTS, FLAGS and SEGMENTS tables. It then renders the result with the shape's
 * fill and line colors onto the inherited graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import java.util.ArrayList;

class AutoShapeRenderer extends ShapeBase
{
	final static PathSource[] POINTS = new PathSource[] { new PathSource(0, 0), new PathSource(Integer.MIN_VALUE, 0), new PathSource(-2147483647, -2147483646), new PathSource(-2147483647, -2147483645), new PathSource(-2147483647, -2147483644), new PathSource(-2147483643, -2147483642), new PathSource(-2147483641, -2147483642), new PathSource(-2147483640, -2147483642), new PathSource(21600, -2147483639), new PathSource(21600, 21600) };
	final static int[] FLAGS = new int[] {8195, 32768};
	final static PathSegment3[] SEGMENTS = new PathSegment3[] { new PathSegment3(8193, 327, 1, 2), new PathSegment3(8192, 327, 0, 0), new PathSegment3(8193, 328, 1, 4), new PathSegment3(8193, 328, 1, 2), new PathSegment3(8193, 328, 3, 4), new PathSegment3(24578, 327, 1031, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(8194, 327, 21600, 0), new PathSegment3(8194, 1031, 21600, 0), new PathSegment3(8194, 328, 21600, 0) };
	final static PathSource[] EMPTY_POINTS = new PathSource[0];
	/**
	 * Adjust values
	 */
	private int[] adjustValues = {0,0};

	AutoShapeRenderer ( RenderContext3 context, float x, float y, DrawableShape shape )
	{
		super(context, x, y, shape);
	}

	@Override
	void paint ()
					throws Exception
	{
		int left = (int) ( this.shape ).getX();
		int top = (int) ( this.shape ).getY();
		int width = (int) ( this.shape ).getWidth();
		int height = (int) ( this.shape ).getHeight();
		RectangleF2 bounds = new RectangleF2(left, top, width, height);
		ArrayList<AdjustValue2> adjustValues = shape.textLayout.adjustments;
		int firstValue = 0;
		int secondValue = 0;
		// With no adjustments the field keeps its previous pair, which is {0,0} until a paint
		// finds some. A non-empty list replaces both values, using 0 for any property it lacks,
		// and the last entry wins when a property repeats.
		if(adjustValues.size() > 0)
		{
			// properties 327 and 328 carry the two adjust values
			for (AdjustValue2 av:adjustValues)
			{
				if(av.getPropertyId ( ) == 327)
					firstValue = AngleConverter.toInt( av.getValue ( ));

				if(av.getPropertyId ( ) == 328)
					secondValue = AngleConverter.toInt( av.getValue ( ));
			}

			this.adjustValues = new int[]{firstValue, secondValue};
		}

		// The static tables are shared by every instance; only the adjust values passed here
		// differ between shapes.
		ShapeGeometry4 geometry = new ShapeGeometry4(POINTS, FLAGS, SEGMENTS, this.adjustValues, null, 21600, 21600, -2147483648, -2147483648, EMPTY_POINTS);
		AutoShapeGeometry autoShape = new AutoShapeGeometry(39, left, top, width, height, this.shape.getFillFormat().getForeColor(), this.shape.getFillFormat().getBackColor(), this.shape.getLineFormat().getColor(), geometry);
		autoShape.setOpacity(this.shape.getRotation());
		autoShape.setHidden(this.shape.isEnabled());
		autoShape.setDashed(this.shape.isLocked());
		autoShape.render(this.graphics, this.shape, bounds);
	}
}
