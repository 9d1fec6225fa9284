/*
 * Paints one shape: it reads the shape's box and optional adjustment items, builds a RenderScope
 * from fixed static path tables plus a two-value bounds pair, and hands it to an AutoShapeGeometry
 * that is fitted to the rotation and rendered. The text is drawn afterwards. The graphics state
 * read at the start is passed back to the graphics object at the end, so paint must run those
 * steps in order. The static tables are built once when the class loads and are shared by every
 * instance; only the bounds pair differs per instance.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.office.shapes.drawing.core.ValueConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.office.shapes.drawing.core.model.state.GraphicsState;

/**
 * Fills in the shape-specific geometry tables and bounds for the common ShapeBase drawing path,
 * then delegates text drawing to the base class.
 */
class PagePainter extends ShapeBase {
	/**
	 * Point table whose ordinary entries all lie within 0 to 21600 on both axes, the same extent
	 * passed to RenderScope in paint.
	 */
	static final PathSource[] curveTable;
	static final int[] curveFlags;
	static final PathSource[] curveTableAlt;
	static final PathSegment3[] segmentTable;
	static final AxisFormat[] ranges;
	/**
	 * Two-value bounds pair given to RenderScope, starting as {1350, 25920}. It is replaced only
	 * when the shape has layout items, so a paint with no items reuses whatever pair the previous
	 * paint left.
	 */
	private int[] bounds;

	PagePainter(RenderContext3 context, float x, float y, DrawableShape shape) {
		super(context, x, y, shape);
		bounds = new int[] { 1350, 25920 };
	}

	@Override
	void paint() throws Exception {
		// The int casts truncate toward zero, so an x of 10.7 becomes 10; the RectangleF2 below is
		// built from these truncated values.
		final int left = (int) shape.getX();
		final int top = (int) shape.getY();
		final int width = (int) shape.getWidth();
		final int height = (int) shape.getHeight();
		final RectangleF2 rect = new RectangleF2(left, top, width, height);
		// Captured before any drawing so the same state object can be handed to addEntry after the
		// text has been drawn.
		GraphicsState state = graphics.getEntry();
		graphics.setVisible(4, true);
		int boundX = 0;
		int boundY = 0;
		// Items typed 327/328 replace the default bounds; other counts fall back to the defaults
		if (shape.textLayout.items.size() > 0) {
			// Example: a single item of type 328 with value v gives {1350, toAngle(v)}, and two
			// items typed 327 then 329 give {toAngle(first value), 25920}, with the 329 item's
			// value unused. Three or more items always give the defaults, whatever their types.
			switch (shape.textLayout.items.size()) {
			case 1: {
				if (shape.textLayout.items.get(0).getType() == 327) {
					boundX = ValueConverter.toAngle(shape.textLayout.items.get(0).getValue());
					boundY = 25920;
				} else if (shape.textLayout.items.get(0).getType() == 328) {
					boundX = 1350;
					boundY = ValueConverter.toAngle(shape.textLayout.items.get(0).getValue());
				}
				break;
			}
			case 2: {
				if (shape.textLayout.items.get(0).getType() == 327
						&& shape.textLayout.items.get(1).getType() == 328) {
					boundX = ValueConverter.toAngle(shape.textLayout.items.get(0).getValue());
					boundY = ValueConverter.toAngle(shape.textLayout.items.get(1).getValue());
				} else if (shape.textLayout.items.get(0).getType() == 327
						&& shape.textLayout.items.get(1).getType() == 329) {
					boundX = ValueConverter.toAngle(shape.textLayout.items.get(0).getValue());
					boundY = 25920;
				} else if (shape.textLayout.items.get(0).getType() == 328
						&& shape.textLayout.items.get(1).getType() == 329) {
					boundX = 1350;
					// Takes the value from item 0, which is the 328 item in this branch.
					boundY = ValueConverter.toAngle(shape.textLayout.items.get(0).getValue());
				}
				break;
			}
			default: {
				boundX = 1350;
				boundY = 25920;
				break;
			}
			}
			// Runs only inside the item check, so the stored pair is left alone when the item list
			// is empty.
			bounds = new int[] { boundX, boundY };
		}
		// Bounds is the only per-instance input; every other argument is either a shared static
		// table or a constant.
		final RenderScope scope = new RenderScope(PagePainter.curveTable, PagePainter.curveFlags,
				PagePainter.segmentTable, bounds, PagePainter.ranges, 21600, 21600, Integer.MIN_VALUE,
				Integer.MIN_VALUE, PagePainter.curveTableAlt);
		// Writes into the shape's own line format, so the white colour stays on the shape after
		// paint returns and is the colour passed to the geometry below.
		if (shape.getLineFormat().isEmpty()) {
			shape.getLineFormat().setColor(Color.getWhite());
		}
		// The geometry takes the truncated box, the fill's shadow and weight, the line colour, and
		// the scope built above.
		AutoShapeGeometry geometry = new AutoShapeGeometry(106, left, top, width, height,
				shape.getFillFormat().getShadow(), shape.getFillFormat().getWeight(),
				shape.getLineFormat().getColor(), scope);
		// Fitting to the rotation comes before render, so the geometry is drawn with the rotated
		// fit rather than the raw box.
		geometry.fitToBounds(shape.getRotation());
		geometry.render(graphics, shape, rect);
		// Text is drawn only after the geometry has been rendered and before the saved state is
		// handed back.
		super.drawText();
		graphics.addEntry(state);
	}

	static {
		// The final six entries hold values counting up from Integer.MIN_VALUE instead of
		// coordinates in the 0 to 21600 range; they are passed on to RenderScope with the rest of
		// the table.
		curveTable = new PathSource[] { 
													   new PathSource(1930, 7160),
													   new PathSource(1530,
				4490), new PathSource(3400, 1970), new PathSource(5270, 1970), new PathSource(5860, 1950),
				new PathSource(6470, 2210), new PathSource(6970, 2600), new PathSource(7450, 1390),
				new PathSource(8340, 650), new PathSource(9340, 650), new PathSource(10004, 690),
				new PathSource(10710, 1050), new PathSource(11210, 1700), new PathSource(11570, 630),
				new PathSource(12330, 0), new PathSource(13150, 0), new PathSource(13840, 0),
				new PathSource(14470, 460), new PathSource(14870, 1160), new PathSource(15330, 440),
				new PathSource(16020, 0), new PathSource(16740, 0), new PathSource(17910, 0),
				new PathSource(18900, 1130), new PathSource(19110, 2710), new PathSource(20240, 3150),
				new PathSource(21060, 4580), new PathSource(21060, 6220), new PathSource(21060, 6720),
				new PathSource(21000, 7200), new PathSource(20830, 7660), new PathSource(21310, 8460),
				new PathSource(21600, 9450), new PathSource(21600, 10460), new PathSource(21600, 12750),
				new PathSource(20310, 14680), new PathSource(18650, 15010), new PathSource(18650, 17200),
				new PathSource(17370, 18920), new PathSource(15770, 18920), new PathSource(15220, 18920),
				new PathSource(14700, 18710), new PathSource(14240, 18310), new PathSource(13820, 20240),
				new PathSource(12490, 21600), new PathSource(11000, 21600), new PathSource(9890, 21600),
				new PathSource(8840, 20790), new PathSource(8210, 19510), new PathSource(7620, 20000),
				new PathSource(6930, 20290), new PathSource(6240, 20290), new PathSource(4850, 20290),
				new PathSource(3570, 19280), new PathSource(2900, 17640), new PathSource(1300, 17600),
				new PathSource(480, 16300), new PathSource(480, 14660), new PathSource(480, 13900),
				new PathSource(690, 13210), new PathSource(1070, 12640), new PathSource(380, 12160),
				new PathSource(0, 11210), new PathSource(0, 10120), new PathSource(0, 8590),
				new PathSource(840, 7330), new PathSource(1930, 7160), new PathSource(1930, 7160),
				new PathSource(1950, 7410), new PathSource(2040, 7690), new PathSource(2090, 7920),
				new PathSource(6970, 2600), new PathSource(7200, 2790), new PathSource(7480, 3050),
				new PathSource(7670, 3310), new PathSource(11210, 1700), new PathSource(11130, 1910),
				new PathSource(11080, 2160), new PathSource(11030, 2400), new PathSource(14870, 1160),
				new PathSource(14720, 1400), new PathSource(14640, 1720), new PathSource(14540, 2010),
				new PathSource(19110, 2710), new PathSource(19130, 2890), new PathSource(19230, 3290),
				new PathSource(19190, 3380), new PathSource(20830, 7660), new PathSource(20660, 8170),
				new PathSource(20430, 8620), new PathSource(20110, 8990), new PathSource(18660, 15010),
				new PathSource(18740, 14200), new PathSource(18280, 12200), new PathSource(17000, 11450),
				new PathSource(14240, 18310), new PathSource(14320, 17980), new PathSource(14350, 17680),
				new PathSource(14370, 17360), new PathSource(8220, 19510), new PathSource(8060, 19250),
				new PathSource(7960, 18950), new PathSource(7860, 18640), new PathSource(2900, 17640),
				new PathSource(3090, 17600), new PathSource(3280, 17540), new PathSource(3460, 17450),
				new PathSource(1070, 12640), new PathSource(1400, 12900), new PathSource(1780, 13130),
				new PathSource(2330, 13040), 
													   new PathSource(Integer.MIN_VALUE, -2147483647),
													   new PathSource(-2147483646,
				-2147483645), new PathSource(-2147483644, -2147483643), new PathSource(-2147483642, -2147483641),
				new PathSource(-2147483640, -2147483639), new PathSource(-2147483638, -2147483637) };
		// Flag words passed alongside curveTable to RenderScope; the values recur in repeating
		// runs.
		curveFlags = new int[] { 8214, 24576, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768,
				8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 46338, 24576, 32768,
				46338, 24576, 32768, 46338, 24576, 32768 };
		// Second point table, passed as the last RenderScope argument. Its four ordinary points
		// sit on the edges of the 21600 square, followed by one entry near Integer.MIN_VALUE.
		curveTableAlt = new PathSource[] { new PathSource(10800, 1220), new PathSource(50, 10800),
				new PathSource(10800, 21600), new PathSource(21600, 10800),
				new PathSource(-2147483624, -2147483623) };
		// Segment entries that refer to values such as 327 and 328, the same numbers paint
		// compares item types against, as well as to the 1036–1047 range.
		segmentTable = new PathSegment3[] { new PathSegment3(16384, 9000, 1036, 0),
				new PathSegment3(16384, 9000, 1037, 0), new PathSegment3(16384, 12600, 1036, 0),
				new PathSegment3(16384, 12600, 1037, 0), new PathSegment3(16384, 9600, 1038, 0),
				new PathSegment3(16384, 9600, 1039, 0), new PathSegment3(16384, 12000, 1038, 0),
				new PathSegment3(16384, 12000, 1039, 0), new PathSegment3(8192, 327, 0, 600),
				new PathSegment3(8192, 328, 0, 600), new PathSegment3(8192, 327, 600, 0),
				new PathSegment3(8192, 328, 600, 0), new PathSegment3(57355, 1040, 1046, 1047),
				new PathSegment3(57356, 1040, 1046, 1047), new PathSegment3(57355, 1041, 1046, 1047),
				new PathSegment3(57356, 1041, 1046, 1047), new PathSegment3(8192, 1043, 12600, 0),
				new PathSegment3(8192, 1042, 15600, 0), new PathSegment3(8193, 1043, 2, 0),
				new PathSegment3(8193, 1044, 1, 3), new PathSegment3(8192, 1045, 0, 17400),
				new PathSegment3(24704, 1046, 1047, 0), new PathSegment3(8192, 327, 0, 10800),
				new PathSegment3(8192, 328, 0, 10800), new PathSegment3(8192, 327, 0, 0),
				new PathSegment3(8192, 328, 0, 0) };
		// A single entry made of two point pairs, passed to RenderScope as its ranges argument.
		ranges = new AxisFormat[] { new AxisFormat(new PathSource(3000, 3320), new PathSource(17110, 17330)) };
	}
}
