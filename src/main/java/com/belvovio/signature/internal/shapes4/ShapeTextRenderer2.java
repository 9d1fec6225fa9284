/*
 * Draws one preset shape whose outline comes from fixed geometry tables, then lays text inside it.
 * The constructor may mirror the drawing with a transform chosen by shape type. drawShape takes
 * two adjust values (or fixed defaults), builds paths for the current frame, fills all but the
 * last path, strokes every path, then calls drawText, which fits the text into an inset box.
 * computeAnchorPoints returns the frame's edge midpoints plus one point placed by the same adjust
 * values, using the same defaults as drawShape.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.system.runtime.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.office.cells.model.system.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.cells.model.system.runtime.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.office.cells.model.system.runtime.AngleConverter;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.office.cells.model.system.runtime.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ShapeTextRenderer2 extends ShapeTextRenderer3
{
	ShapeTextRenderer2(RenderingContext renderingContext, float containerWidth, float containerHeight, ShapeProperties4 shape)
		throws Exception
	{
		// The base constructor must run first, because the switch below relies on this.shape and
		// graphics from the base class.
		super(renderingContext, containerWidth, containerHeight, shape);

		// Types 2, 3 and 4 replace whatever transform graphics holds with a mirror; other types
		// keep what the base constructor left.
		switch (this.shape.type)
		{
			case 2:
				// Coefficients (1,0,0,-1) with a vertical shift equal to the bounds height mirror
				// top to bottom: with height 80, y=10 maps to 70.
				ArcTransform transform2 = new ArcTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.shape.getBounds().getHeight());

				// Clearing first leaves exactly one transform active, so mirrors never stack.
				graphics.clearItems();
				graphics.addItem(transform2);
				break;
			case 3:
				// Negating both axes and shifting by width and height turns the shape half a turn
				// inside its bounds: with bounds 100x80, (10,10) lands on (90,70).
				ArcTransform transform3 = new ArcTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.shape.getBounds().getWidth(),
					this.shape.getBounds().getHeight());

				graphics.clearItems();
				graphics.addItem(transform3);
				break;
			case 4:
				// Only x is negated and shifted by the width, mirroring left to right: with width
				// 100, x=10 maps to 90.
				ArcTransform transform = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getBounds().getWidth(), 0.0f);

				graphics.clearItems();
				graphics.addItem(transform);
				break;
		}
	}

	@Override
	void drawShape()
		throws Exception
	{
		long a1 = 0;
		long a2 = 0;

		// With no adjustments or an empty list, the defaults -20833 and 62500 are used; they match
		// the fractions computeAnchorPoints applies to width and height.
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				// A non-empty list must hold at least two values, since index 1 is read whenever
				// the list is not empty.
				a1 = AngleConverter.toLong(shape.getAdjustments().values.get(0));
				a2 = AngleConverter.toLong(shape.getAdjustments().values.get(1));
			}
			else
			{
				a1 = -20833;
				a2 = 62500;
			}
		}
		else
		{
			a1 = -20833;
			a2 = 62500;
		}

// Only adj1 and adj2 vary per shape; they are passed by name alongside the fixed formula, path and
// connection tables.
ShapeGeometry7 geometry = new ShapeGeometry7
( new NamedValue[] { new NamedValue("adj1",a1),  new NamedValue("adj2",a2) }
, new Formula[] {  new Formula("dxPos",(byte)0,-27273042329602L,27273042316901L,100000L,false),
                   new Formula("dyPos",(byte)0,-27273042329603L,27273042316902L,100000L,false),
                   new Formula("xPos",(byte)1,-27273042329606L,-27273042329612L,0L,false),
                   new Formula("yPos",(byte)1,-27273042329607L,-27273042329613L,0L,false),
                   new Formula("ht",(byte)6,-27273042329655L,-27273042329612L,-27273042329613L,false),
                   new Formula("wt",(byte)12,-27273042329656L,-27273042329612L,-27273042329613L,false),
                   new Formula("g2",(byte)6,-27273042329656L,-27273042329616L,-27273042329617L,false),
                   new Formula("g3",(byte)12,-27273042329655L,-27273042329616L,-27273042329617L,false),
                   new Formula("g4",(byte)1,-27273042329606L,-27273042329618L,0L,false),
                   new Formula("g5",(byte)1,-27273042329607L,-27273042329619L,0L,false),
                   new Formula("g6",(byte)1,-27273042329620L,0L,-27273042329614L,false),
                   new Formula("g7",(byte)1,-27273042329621L,0L,-27273042329615L,false),
                   new Formula("g8",(byte)10,-27273042329622L,-27273042329623L,0L,false),
                   new Formula("g9",(byte)0,-27273042329604L,6600L,21600L,false),
                   new Formula("g10",(byte)1,-27273042329624L,0L,-27273042329625L,false),
                   new Formula("g11",(byte)0,-27273042329626L,1L,3L,false),
                   new Formula("g12",(byte)0,-27273042329604L,1800L,21600L,false),
                   new Formula("g13",(byte)1,-27273042329627L,-27273042329628L,0L,false),
                   new Formula("g14",(byte)0,-27273042329629L,-27273042329622L,-27273042329624L,false),
                   new Formula("g15",(byte)0,-27273042329629L,-27273042329623L,-27273042329624L,false),
                   new Formula("g16",(byte)1,-27273042329630L,-27273042329614L,0L,false),
                   new Formula("g17",(byte)1,-27273042329631L,-27273042329615L,0L,false),
                   new Formula("g18",(byte)0,-27273042329604L,4800L,21600L,false),
                   new Formula("g19",(byte)0,-27273042329627L,2L,1L,false),
                   new Formula("g20",(byte)1,-27273042329634L,-27273042329635L,0L,false),
                   new Formula("g21",(byte)0,-27273042329636L,-27273042329622L,-27273042329624L,false),
                   new Formula("g22",(byte)0,-27273042329636L,-27273042329623L,-27273042329624L,false),
                   new Formula("g23",(byte)1,-27273042329637L,-27273042329614L,0L,false),
                   new Formula("g24",(byte)1,-27273042329638L,-27273042329615L,0L,false),
                   new Formula("g25",(byte)0,-27273042329604L,1200L,21600L,false),
                   new Formula("g26",(byte)0,-27273042329604L,600L,21600L,false),
                   new Formula("x23",(byte)1,-27273042329614L,-27273042329642L,0L,false),
                   new Formula("x24",(byte)1,-27273042329632L,-27273042329641L,0L,false),
                   new Formula("x25",(byte)1,-27273042329639L,-27273042329628L,0L,false),
                   new Formula("il",(byte)0,-27273042329602L,2977L,21600L,false),
                   new Formula("it",(byte)0,-27273042329603L,3262L,21600L,false),
                   new Formula("ir",(byte)0,-27273042329602L,17087L,21600L,false),
                   new Formula("ib",(byte)0,-27273042329603L,17337L,21600L,false),
                   new Formula("g27",(byte)0,-27273042329602L,67L,21600L,false),
                   new Formula("g28",(byte)0,-27273042329603L,21577L,21600L,false),
                   new Formula("g29",(byte)0,-27273042329602L,21582L,21600L,false),
                   new Formula("g30",(byte)0,-27273042329603L,1235L,21600L,false),
                   new Formula("pang",(byte)5,-27273042329612L,-27273042329613L,0L,false),
                   new Formula("hd2",(byte)0,-27273042329603L,1L,2L,true),
                   new Formula("wd2",(byte)0,-27273042329602L,1L,2L,true),
                   new Formula("cd2",(byte)0,-27273042329601L,1L,2L,true),
                   new Formula("cd4",(byte)0,-27273042329601L,1L,4L,true),
                   new Formula("3cd4",(byte)0,-27273042329601L,3L,4L,true) }
, new CellKeyValue[] { new CellKeyValue(-27273042329650L,-27273042329607L,-27273042329657L)
, new CellKeyValue(-27273042329606L,-27273042329651L,-27273042329658L)
, new CellKeyValue(-27273042329652L,-27273042329607L,0L)
, new CellKeyValue(-27273042329606L,-27273042329653L,-27273042329659L)
, new CellKeyValue(-27273042329614L,-27273042329615L,-27273042329654L) }
, new PathSegment2[] { new PathSegment2(false,27273042316901L,-2147483647L,2147483647L,27273042316902L,-2147483647L,2147483647L,-27273042329614L,-27273042329615L) }
, new PathCommand2[] { new PathCommand2(new byte[] {1,3,3,3,3,3,3,3,3,3,3,3,0},new long[] {3900L,14370L,6753L,9190L,-11429249L,7426832L,5333L,7267L,-8646143L,5396714L,4365L,5945L,-8748475L,5983381L,4857L,6595L,-7859164L,7034504L,5333L,7273L,-4722533L,6541615L,6775L,9220L,-2776035L,7816140L,5785L,7867L,37501L,6842000L,6752L,9215L,1347096L,6910353L,7720L,10543L,3974558L,4542661L,4360L,5918L,-16496525L,8804134L,4345L,5945L,-14809710L,9151131L},43200L,43200L,(byte)1,true,true), new PathCommand2(new byte[] {1,3,0},new long[] {-27273042329643L,-27273042329615L,-27273042329642L,-27273042329642L,0L,21600000L},0L,0L,(byte)1,true,true), new PathCommand2(new byte[] {1,3,0},new long[] {-27273042329644L,-27273042329633L,-27273042329641L,-27273042329641L,0L,21600000L},0L,0L,(byte)1,true,true), new PathCommand2(new byte[] {1,3,0},new long[] {-27273042329645L,-27273042329640L,-27273042329628L,-27273042329628L,0L,21600000L},0L,0L,(byte)1,true,true), new PathCommand2(new byte[] {1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3},new long[] {4693L,26177L,4345L,5945L,5204520L,1585770L,6928L,34899L,4360L,5918L,4416628L,686848L,16478L,39090L,6752L,9215L,8257449L,844866L,28827L,34751L,6752L,9215L,387196L,959901L,34129L,22954L,5785L,7867L,-4217541L,4255042L,41798L,15354L,5333L,7273L,1819082L,1665090L,38324L,5426L,4857L,6595L,-824660L,891534L,29078L,3952L,4857L,6595L,-8950887L,1091722L,22141L,4720L,4365L,5945L,-9809656L,1061181L,14000L,5192L,6753L,9190L,-4002417L,739161L,4127L,15789L,6753L,9190L,9459261L,711490L},43200L,43200L,(byte)0,true,false) },new ConnectionSite( -27273042329646L, -27273042329647L),new ConnectionSite( -27273042329648L, -27273042329649L));

		geometry.setType(0);

		// The outline is placed at the renderer's currentX and currentY with the frame's size,
		// whereas drawText positions text from the frame's own x and y.
		float currentX = this.currentX;
		float currentY = this.currentY;
		float width = this.shape.getFrame().getWidth();
		float height = this.shape.getFrame().getHeight();

		RectangleF2 slideRect = new RectangleF2(currentX, currentY, width, height);

		// The state saved here is restored after the text is drawn, so the visibility change below
		// does not outlast this call.
		GraphicsState saveState = graphics.getEntry();

		graphics.setVisible(4, true);

		// One pen serves every path; brushes are built per path because createBrush receives the
		// path itself.
		Pen2 pen = ArrowGeometryHelper.createPen(shape.getPen());
		Brush2 brushImpl = null;

		GraphicsPath2[] outGeom = geometry.buildPaths(slideRect.getX(), slideRect.getY(), slideRect.getWidth(), slideRect.getHeight());

		int j = outGeom.length;
		// With no paths, nothing is drawn and drawText is not reached.
		if (j == 0)
		{
			return;
		}

		// The loop stops before the last path, so that path is only stroked, never filled: with
		// three paths, 0 and 1 are filled and 0 to 2 are stroked.
		for (int i = 0; i < j - 1; i++)
		{
			if (!shape.getBrush().isEmpty())
			{
				brushImpl = ArrowGeometryHelper.createBrush(shape.getBrush(), outGeom[i]);
				graphics.drawTextPath(brushImpl, outGeom[i]);
			}
		}

		// Stroking runs as a separate pass after all fills, so outlines stay on top of every
		// filled area.
		for (int i = 0; i < j; i++)
		{
			if (!shape.getPen().isEmpty())
			{
				graphics.drawPath(pen, outGeom[i]);
			}
		}

		// Text is drawn after the outlines so it sits above them.
		drawText();

		graphics.addEntry(saveState);
	}

	@Override
	void drawText()
		throws Exception
	{
		// The text box is inset from the frame: 16% in from the left, 23% down, 60% of width and
		// height; a frame at (0,0) sized 200x100 gives (32,23,120,60).
		RectangleF2 p = new RectangleF2(shape.getFrame().getX() + shape.getFrame().getWidth() * 0.16f,
			shape.getFrame().getY() + shape.getFrame().getHeight() * 0.23f, shape.getFrame().getWidth() * 0.6f,
			shape.getFrame().getHeight() * 0.6f);

		// With a visible pen the box moves up and left by half the pen width without changing
		// size; a width of 4 shifts it by 2.
		if (!shape.getPen().isEmpty())
		{
			p.offset(-(shape.getPen().getWidth() / 2), -(shape.getPen().getWidth() / 2));
		}

		// The value from getQuarterFontHeight adjusts one side of the box according to alignment.
		float _yOf = ArrowGeometryHelper.getQuarterFontHeight(shape.getFont());

		// For alignments 7 and 9 the box moves right without shrinking, so its right edge moves
		// too; for 0 and 8 only the width shrinks, pulling in the right edge; other alignments
		// leave the box unchanged.
		if (shape.getAlign() == (byte)7 || shape.getAlign() == (byte)9)
		{
			p.setX(p.getX() + _yOf);
		}
		else if (shape.getAlign() == (byte)0 || shape.getAlign() == (byte)8)
		{
			p.setWidth(p.getWidth() - _yOf);
		}

		// The shape's own offset is applied last, after the inset and alignment changes.
		p.setX(p.getX() + (float)shape.getOffset().getX());
		p.setY(p.getY() + (float)shape.getOffset().getY());

		// Text that is exactly one newline draws nothing; by then the outline has already been
		// drawn.
		if (shape.getText().equals("\n"))
		{
			return;
		}

		ArrowGeometryHelper.drawText(graphics, shape, p, shape.getText(), shape.getFontSize(),
			shape.getFont(), shape.getColor(), shape.getAlign(), shape.getRotation(), shape.getSpacing());
	}

	/**
	 * Returns five points in order: top middle, left middle, bottom middle, right middle, then the
	 * adjustable point offset from the center by adj1 and adj2.
	 */
	static PointF2[] computeAnchorPoints(RectangleF2 shapeRect, Geometry geometry)
	{
		float w = shapeRect.getWidth();
		float h = shapeRect.getHeight();

		float x = shapeRect.getX();
		float y = shapeRect.getY();
		float r = shapeRect.getX() + w;
		float b = shapeRect.getY() + h;

		float horzCenter = x + w / 2;
		float vertCenter = y + h / 2;

		// значения соответствуют начальным значениям параметров adj1 и adj2
		float adj1 = w * (-20833f / 100000);
		// With width 200 and height 100 the defaults give adj1 = -41.67 and adj2 = 62.5, so the
		// fifth point is at center x minus 41.67 and center y plus 62.5.
		float adj2 = h * (62500f / 100000);

		// Geometry adjust values are multiplied straight into width and height, so they act as
		// fractions (0.625 on height 100 gives 62.5); a non-empty list must hold two entries.
		if (geometry != null)
		{
			if (geometry.getShapeAdjustValues().getCount() > 0)
			{
				adj1 = w * (float)geometry.getShapeAdjustValues().get(0).getValue();
				adj2 = h * (float)geometry.getShapeAdjustValues().get(1).getValue();
			}
		}

		PointF2[] points = new PointF2[5];
		points[0] = new PointF2(horzCenter, y);
		points[1] = new PointF2(x, vertCenter);
		points[2] = new PointF2(horzCenter, b);
		points[3] = new PointF2(r, vertCenter);
		points[4] = new PointF2(horzCenter + adj1, vertCenter + adj2);

		return points;
	}
}
