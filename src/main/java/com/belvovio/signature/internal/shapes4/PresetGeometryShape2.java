/*
 * Draws a preset shape whose geometry is built in code: one adj value, guide formulas, handles, a
 * single path command, two connection sites and a path segment go into a ShapeGeometry that turns
 * the frame rectangle into paths. The constructor may install a transform chosen by shape.parent.
 * drawShape fills and strokes each path, then draws text. resolveBounds shrinks the rectangle it
 * is given, and the static computeHandles places eight handle points. drawShape saves the graphics
 * state first and restores it after the text, unless no paths were built.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class PresetGeometryShape2 extends ShapeTextRenderer3
{
	PresetGeometryShape2(RenderingContext dc, float curX, float curY, ShapeProperties4 shape) throws Exception
	{
		super(dc, curX, curY, shape);
		ArcTransform t;
		// For shape.parent 2, 3 or 4, existing graphics items are cleared and replaced by one
		// transform; every other value leaves them as they are. Each -1 entry is paired with an
		// offset equal to the matching frame dimension: case 2 negates the fourth entry with the
		// height, case 3 both diagonal entries with width and height, and case 4 the first entry
		// with the width.
		switch (this.shape.parent)
		{
			case 2:
				t = new ArcTransform(1f, 0f, 0f, -1f, 0f, this.shape.getFrame().getHeight());
				this.graphics.clearItems();
				this.graphics.addItem(t);
				break;
			case 3:
				t = new ArcTransform(-1f, 0f, 0f, -1f, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());
				this.graphics.clearItems();
				this.graphics.addItem(t);
				break;
			case 4:
				t = new ArcTransform(-1f, 0f, 0f, 1f, this.shape.getFrame().getWidth(), 0f);
				this.graphics.clearItems();
				this.graphics.addItem(t);
				break;
		}

	}

	@Override
	void drawShape() throws Exception
	{
		long value = 0;
		;
		// The first adjust value, converted by AngleConverter.toLong, feeds the single adj entry;
		// a missing or empty adjust list falls back to 100000.
		if (this.shape.getAdjustValues() != null)
			if (this.shape.getAdjustValues().values.size() > 0)
			{
				value = AngleConverter.toLong(this.shape.getAdjustValues().values.get(0));
			} else
			{
				value = 100000;
			}
		else
		{
			value = 100000;
		}

		NamedValue[] avLst = new NamedValue[]{
				new NamedValue("adj", // Name
						value  // Value

				)


		};

		Formula[] gdLst = new Formula[]{
				new Formula("a", // Name
						(byte) 11,
						0, // X
						27273042316901l, // Y
						200000, // Z
						false
				),
				new Formula("r2", (byte) 14, 2, // X
						0, // Y
						0, // Z
						false
				),
				new Formula("tw", // Name
						(byte) 0,
						-27273042329630l, // X
						-27273042329613l, // Y
						1, // Z
						false
				),
				new Formula("th", // Name
						(byte) 0,
						-27273042329631l, // X
						-27273042329613l, // Y
						1, // Z
						false
				),
				new Formula("sw", // Name
						(byte) 0,
						-27273042329614l, // X
						-27273042329612l, // Y
						100000, // Z
						false
				),
				new Formula("sh", // Name
						(byte) 0,
						-27273042329615l, // X
						-27273042329612l, // Y
						100000, // Z
						false
				),
				new Formula("dx1", // Name
						(byte) 7,
						-27273042329616l, // X
						2700000, // Y
						0, // Z
						false
				),
				new Formula("dy1", // Name
						(byte) 13,
						-27273042329617l, // X
						2700000, // Y
						0, // Z
						false
				),
				new Formula("x1", // Name
						(byte) 1,
						-27273042329606l, // X
						-27273042329618l, // Y
						0, // Z
						false
				),
				new Formula("y1", // Name
						(byte) 1,
						-27273042329607l, // X
						0, // Y
						-27273042329619l, // Z
						false
				),
				new Formula("x2", // Name
						(byte) 2,
						-27273042329606l, // X
						-27273042329620l, // Y
						2, // Z
						false
				),
				new Formula("y2", // Name
						(byte) 2,
						-27273042329607l, // X
						-27273042329621l, // Y
						2, // Z
						false
				),
				new Formula("idx", // Name
						(byte) 7,
						-27273042329630l, // X
						2700000, // Y
						0, // Z
						false
				),
				new Formula("idy", // Name
						(byte) 13,
						-27273042329631l, // X
						2700000, // Y
						0, // Z
						false
				),
				new Formula("il", // Name
						(byte) 1,
						-27273042329606l, // X
						0, // Y
						-27273042329624l, // Z
						false
				),
				new Formula("ir", // Name
						(byte) 1,
						-27273042329606l, // X
						-27273042329624l, // Y
						0, // Z
						false
				),
				new Formula("it", // Name
						(byte) 1,
						-27273042329607l, // X
						0, // Y
						-27273042329625l, // Z
						false
				),
				new Formula("ib", // Name
						(byte) 1,
						-27273042329607l, // X
						-27273042329625l, // Y
						0, // Z
						false
				),
				new Formula("wd2", // Name
						(byte) 0,
						-27273042329602l, // X
						1, // Y
						2, // Z
						true
				),
				new Formula("hd2", // Name
						(byte) 0,
						-27273042329603l, // X
						1, // Y
						2, // Z
						true
				),
				new Formula("cd4", // Name
						(byte) 0,
						-27273042329601l, // X
						1, // Y
						4, // Z
						true
				),
				new Formula("cd2", // Name
						(byte) 0,
						-27273042329601l, // X
						1, // Y
						2, // Z
						true
				),
				new Formula("3cd4", // Name
						(byte) 0,
						-27273042329601l, // X
						3, // Y
						4, // Z
						true
				)


		};


		CellKeyValue[] ahLst = new CellKeyValue[]{
				new CellKeyValue(-27273042329610l,
						-27273042329607l,
						0l
				),
				new CellKeyValue(-27273042329627l,
						-27273042329629l,
						-27273042329632l
				),
				new CellKeyValue(-27273042329606l,
						-27273042329611l,
						-27273042329632l
				),
				new CellKeyValue(-27273042329626l,
						-27273042329629l,
						-27273042329632l
				),
				new CellKeyValue(-27273042329608l,
						-27273042329607l,
						-27273042329633l
				),
				new CellKeyValue(-27273042329626l,
						-27273042329628l,
						-27273042329634l
				),
				new CellKeyValue(-27273042329606l,
						-27273042329609l,
						-27273042329634l
				),
				new CellKeyValue(-27273042329620l,
						-27273042329621l,
						-27273042329634l
				)


		};

		// The seven type bytes and the 22 coordinates are consumed together by the single
		// PathCommand2 below.
		long[] points = new long[22];


		byte[] types = new byte[]{
				1, 3, 4, 4, 3, 3, 0
		};

		points[0] = -27273042329608l;
		points[1] = -27273042329607l;
		points[2] = -27273042329630l;
		points[3] = -27273042329631l;
		points[4] = -27273042329633l;
		points[5] = -27273042329632l;
		points[6] = -27273042329622l;
		points[7] = -27273042329609l;
		points[8] = -27273042329620l;
		points[9] = -27273042329621l;
		points[10] = -27273042329610l;
		points[11] = -27273042329623l;
		points[12] = -27273042329610l;
		points[13] = -27273042329607l;
		points[14] = -27273042329630l;
		points[15] = -27273042329631l;
		points[16] = 0l;
		points[17] = -27273042329632l;
		points[18] = -27273042329630l;
		points[19] = -27273042329631l;
		points[20] = -27273042329632l;
		points[21] = -27273042329632l;


		PathCommand2[] gdLsts = new PathCommand2[]{
				new PathCommand2(types, points,
						0,
						0,
						(byte) 1,
						true,
						true
				)


		};


		ConnectionSite[] cxLst = new ConnectionSite[]{
				new ConnectionSite(-27273042329626l,
						-27273042329628l

				),
				new ConnectionSite(-27273042329627l,
						-27273042329629l

				)


		};

		PathSegment2[] pathSegments = new PathSegment2[]{
				new PathSegment2(false,
						27273042316901l,
						0,
						200000,
						9223372036854775807l,
						9223372036854775807l,
						9223372036854775807l,
						-27273042329620l,
						-27273042329609l
				)


		};

		// The two connection sites are passed as separate arguments, not as the array.
		ShapeGeometry g = new ShapeGeometry(avLst, gdLst, ahLst, pathSegments, gdLsts, cxLst[0], cxLst[1]);
		g.setType(0);

		// Paths are laid out at the current drawing position, sized by shape.getPoints().
		float x = this.currentX;
		float y = this.currentY;
		float w = this.shape.getPoints().getWidth();
		float h = this.shape.getPoints().getHeight();

		RectangleF2 bounds = new RectangleF2(x, y, w, h);




		// The graphics state is captured before setVisible changes it, and is handed back through
		// addEntry after the text is drawn.
		GraphicsState gState = this.graphics.getEntry();

		this.graphics.setVisible(4, true);

		Pen2 p = PenBrushFactory.createPen(this.shape.getInsetLeft());
		Brush2 sb = null;

		GraphicsPath2[] paths = g.buildPaths(bounds.getX(), bounds.getY(),
				bounds.getWidth(), bounds.getHeight());

		// Draw all figures contained within this geometry
		int count = paths.length;
		// With no paths the method returns here, so neither the text nor the addEntry restore
		// runs.
		if (count == 0) return;
		for (int i = 0; i < count; i++)
		{
			// For each path, the fill from getName comes first and the outline from getInsetLeft
			// second, so the outline lies on top. The brush is rebuilt per path because
			// createBrush takes the path.
			if (!this.shape.getName().isNoFill())
			{
				sb = PenBrushFactory.createBrush(this.shape.getName(), paths[i]);
				this.graphics.drawTextPath(sb, paths[i]);
			}

			if (!this.shape.getInsetLeft().isNoFill())
			{
				this.graphics.drawPath(p, paths[i]);
			}

		}

		// Text is drawn after all figures so it sits above them.
		super.drawText();
		this.graphics.addEntry(gState);
	}

	@Override
	RectangleF2 resolveBounds(RectangleF2 bounds)
	{
		// Get text bounds
		final float ratio = 0.5f - (float) Math.sqrt(2) / 4f;
		// Insets come from the shape.getPoints() size, not from the passed bounds, which are
		// changed in place before the superclass adjusts them.
		float xFix = this.shape.getPoints().getWidth() * ratio;
		float yFix = this.shape.getPoints().getHeight() * ratio;
		bounds.setX(
				bounds.getX() + xFix);
		bounds.setY(
				bounds.getY() + yFix);
		bounds.setWidth(
				bounds.getWidth() - 2 * xFix);
		bounds.setHeight(
				bounds.getHeight() - 2 * yFix);

		return super.resolveBounds(bounds);
	}

	/**
	 * Returns eight points in order: right-middle, bottom-right diagonal, bottom-centre,
	 * bottom-left diagonal, left-middle, top-left diagonal, top-centre, and one adjustable point.
	 * No top-right diagonal is produced. Diagonal points use the same ratio as resolveBounds, so
	 * they sit where the inscribed ellipse meets the 45° lines.
	 */
	static PointF2[] computeHandles(RectangleF2 bounds, Geometry g)
	{
		float left = bounds.getX();
		float top = bounds.getY();
		float right = bounds.getX() + bounds.getWidth();
		float bottom = bounds.getY() + bounds.getHeight();
		float centerH = left + bounds.getWidth() / 2;
		float centerV = top + bounds.getHeight() / 2;
		float width = bounds.getWidth();
		float height = bounds.getHeight();

		float factor = 0;
		// factor is the first adjust value, or 0 when g is null or has none; with 0 the last
		// handle sits at the centre.
		if (g != null && g.getShapeAdjustValues().getCount() > 0)
			factor = (float) g.getShapeAdjustValues().get(0).getValue();

		final float ratio = (float) (0.5 - Math.sqrt(2) / 4d);
		// The eighth handle moves from the centre by factor times half the width to the right and
		// half the height upward: bounds 0,0,200,100 with factor 0.5 give 150,25.
		PointF2[] hs = new PointF2[8];
		// point #1
		hs[0] = new PointF2(right, centerV);
		// point #2
		hs[1] = new PointF2(left + width * (1 - ratio), top + height * (1 - ratio));
		// point #3
		hs[2] = new PointF2(centerH, bottom);
		// point #4
		hs[3] = new PointF2(left + width * ratio, top + height * (1 - ratio));
		// point #5
		hs[4] = new PointF2(left, centerV);
		// point #6
		hs[5] = new PointF2(left + width * ratio, top + height * ratio);
		// point #7
		hs[6] = new PointF2(centerH, top);
		// point #8
		hs[7] = new PointF2(centerH + factor * width / 2, centerV - factor * height / 2);

		return hs;
	}
}
