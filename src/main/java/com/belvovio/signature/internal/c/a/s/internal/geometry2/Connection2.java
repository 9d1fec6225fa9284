/*
 * Measures and outlines one character for text layout, reading glyph data and metrics from a
 * shared TransformContext. getSize derives a box from the glyph's advance and the format's
 * getMiterLimit value, scaled by defaultSpacing(). buildGlyphPath turns the glyph outline into a
 * flattened TextPath placed at the item's location.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.internal.fonts3.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ContentVisitor;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Token;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TransformContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Visitor2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

final class Connection2 extends LayoutItem
{
	private final char character;
	
	private final ShapeFormat format;
	
	public final ShapeFormat getFormat()
	{
		return this.format;
	}
	
	private TransformContext context;
	
	public Connection2(char character, ShapeFormat format,
			TransformContext context)
	{
		this.character = character;
		this.format = format;
		this.context = context;
	}
	
	@Override
	public Size2 getSize()
	{
		Token token = this.context.getFonts().getToken(this.character);
		double penWidth = this.defaultSpacing();
		double maxHeight = this.getFormat().getMiterLimit();
		double minHeight = this.context.getMetrics().scaleTo(this.getFormat().getMiterLimit());
		// Height is the gap between the raw getMiterLimit value and its scaleTo result, multiplied
		// by defaultSpacing().
		double height = (maxHeight - minHeight) * penWidth;
		// Masking with 0xFFFFFFFFL reads unitsPerEm as an unsigned 32-bit value, so a negative int
		// still gives a positive divisor.
		double unitsPerEm = this.context.getMetrics().unitsPerEm() & 0xFFFFFFFFL;
		// For example, advance 1000, getMiterLimit 12, unitsPerEm 2048 and spacing 1 give a width
		// of about 5.86.
		double width = this.context.getMetrics().advanceOf(token)
				* this.getFormat().getMiterLimit() / unitsPerEm * penWidth;
		return new Size2(width, height);
	}
	
	public final TextPath buildGlyphPath()
	{
		TextPath result = new TextPath();
		try
		{
			// Whitespace yields an empty path without any glyph lookup.
			if (CharHelper.isWhiteSpace(this.character))
			{
				return result;
			}
			GlyphPathWriter writer = new GlyphPathWriter(result);
			Visitor2 visitor = new ContentVisitor(writer);
			double fontSize = this.getFormat().getMiterLimit();
			// Scales the outline by getMiterLimit used as a font size and negates y, flipping the
			// vertical axis.
			AffineMatrix matrix = new AffineMatrix(new double[] { fontSize, 0.0, 0.0, -fontSize,
					0.0, 0.0 });
			visitor.visit(this.context, this.context.getFonts().getToken(this.character), matrix);
			float penWidth = (float) defaultSpacing();
			result.initState();
			// Flattening happens while the points are enlarged to four times the spacing. The
			// quarter scale afterwards brings the net factor back to defaultSpacing() before the
			// offset to the item's location is applied.
			result.setScale(penWidth * 4, penWidth * 4, false);
			result.transformPoints();
			result.flatten();
			result.setScale(1 / 4.0, 1 / 4.0, false);
			result.setOffset(getLocation().getFirst(), getLocation().getSecond(), false);
			result.transformPoints();
			return result;
		}
		catch (RuntimeException e)
		{
			// On failure the partly built path is reset before the exception propagates.
			result.reset();
			throw e;
		}
	}
}
