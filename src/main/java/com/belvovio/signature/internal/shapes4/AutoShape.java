/*
 * Paints one shape as a vector outline whose path comes from fixed tables in a 21600-by-21600
 * coordinate space, then draws the shape's text. paint reads the shape's bounds and saves the
 * current graphics entry. It then lets the text layout's commands override eight adjustment values
 * and builds a ShapeGeometry4 from the static tables and those values. The geometry is rendered
 * through AutoShapeGeometry with the shape's fill and line settings. The saved entry is handed
 * back to the graphics object only after the text is drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.drawing.drawing2d.GraphicsState;

class AutoShape extends ShapeBase {	

	final static int[] PATH_FLAGS = new int[] {
		4, 24576, 32784, 3, 43520, 32768};
	
	/**
	 * One segment per adjustment slot, carrying the same type codes 327 to 334 that paint matches
	 * in the text layout commands.
	 */
	final static PathSegment3[] SEGMENTS = {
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
	 * The first five points trace the corners of the full coordinate square and close back at the
	 * origin.
	 */
	final static PathSource[] PATH_POINTS = new PathSource[] {
			new PathSource(0, 0),
			new PathSource(21600, 0),
			new PathSource(21600, 21600),
			new PathSource(0, 21600),
			new PathSource(0, 0),
			new PathSource(Integer.MIN_VALUE, -2147483647),
			new PathSource(-2147483646, -2147483645),
			new PathSource(-2147483644, -2147483643),
			new PathSource(-2147483642, -2147483641)
	};
	
	/**
	 * The midpoints of the top, left, bottom and right edges of the same square.
	 */
	final static PathSource[] ARC_POINTS = new PathSource[] {
			new PathSource(10800, 0), 
			new PathSource(0, 10800),
			new PathSource(10800, 21600),
			new PathSource(21600, 10800),
			new PathSource(Integer.MIN_VALUE, -2147483647)
	};
		
	final static AxisFormat[] AXES = new AxisFormat[] {new AxisFormat(0, 0, 21600, 21600)};

	/**
	 * Kept between calls: it is replaced only when the shape has layout commands, otherwise the
	 * last array built (or these defaults) feeds the geometry.
	 */
	private int[] adjustments = new int[] {
			 23400,  24400,  25200,  21600,  25200,  4050, 23400,  4050
	};
	
	AutoShape(RenderingContext s, float width, float height, DrawableShape shape) {
		super(s, width, height, shape);
	}
	
	@Override
	void paint() throws Exception {
		int x = (int)shape.getX();
		int y = (int)shape.getY();
		int width= (int)shape.getWidth();
		int height = (int)shape.getHeight();

		RectangleF2 rect = new RectangleF2(x, y, width, height);
		GraphicsState cloneEntry = this.graphics.getEntry();
		
		this.graphics.setVisible(4, true);

		// Slots with no matching command keep these defaults, so a command list that sets only
		// type 330 still yields a full eight-value array.
		int adjust1 = 23400;
		int adjust2 = 24400;
		int adjust3 = 25200;
		int adjust4 = 21600;
		int adjust5 = 25200;
		int adjust6 = 4050; 
		int adjust7 = 23400;
		int adjust8 = 4050;

		if(this.shape.textLayout.commands.size() > 0) {
			for(PathCommand command : (Iterable<PathCommand>) this.shape.textLayout.commands) {
				// Unknown types are ignored, and a repeated type overwrites its earlier value.
				switch(command.getType()) {
					case 327: adjust1 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 328: adjust2 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 329: adjust3 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 330: adjust4 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 331: adjust5 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 332: adjust6 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 333: adjust7 = AngleConverter.toWholeNumber(command.getValue()); break;
					case 334: adjust8 = AngleConverter.toWholeNumber(command.getValue()); break;
				}
			}
			this.adjustments = new int[] {adjust1, adjust2, adjust3, adjust4, adjust5, adjust6, adjust7, adjust8};
		}
		
		ShapeGeometry4 path = new ShapeGeometry4(PATH_POINTS, PATH_FLAGS, SEGMENTS, this.adjustments, 
				AXES, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ARC_POINTS);
		
		if(shape.getLineFormat().hasShadow()) {
			shape.getLineFormat().setColor(Color.getWhite());
		}
		
		AutoShapeGeometry autoshape = new AutoShapeGeometry(43, x, y, width, height, shape.getFillFormat().getFillColor(), 
				shape.getFillFormat().getLineWidth(), shape.getLineFormat().getColor(), path);
		
		autoshape.setOpacity(shape.getRotation());
		autoshape.render(this.graphics, this.shape, rect);

		super.drawText();
		this.graphics.addEntry(cloneEntry);
	}
}
