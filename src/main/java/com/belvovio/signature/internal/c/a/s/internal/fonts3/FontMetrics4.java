/*
 * Base for font metrics that keeps a font size, units per em, a kerning table keyed by glyph
 * index, and per-glyph scale and offset entries. addKerning and getKerning both map tokens through
 * the subclass's getGlyphIndex, so that mapping must be stable between storing and looking up a
 * pair. scaleUnits converts font units into font-size units.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public abstract class FontMetrics4 implements TableCollection
{
	private boolean kerningEnabled;
	private Rectangle2 bounds;
	private AffineMatrix transform;
	private double fontSize;
	private long unitsPerEm;
	public GlyphMapTable kerningTable = new GlyphMapTable();
	public Dictionary<Token, GlyphOffset> glyphOffsets = new Dictionary<Token, GlyphOffset>();

	public double getFontSize()
	{
		return this.fontSize;
	}

	public final void setKerningEnabled(boolean value)
	{
		kerningEnabled = value;
	}

	public Rectangle2 getBounds()
	{
		return this.bounds;
	}

	public void setBounds(Rectangle2 value)
	{
		this.bounds = value;
	}

	@Override
	public AffineMatrix getTransform()
	{
		return this.transform;
	}

	@Override
	public long getUnitsPerEm()
	{
		return this.unitsPerEm;
	}

	@Override
	public double scaleUnits(double value)
	{
		// E.g. size 12 with 1000 units per em turns 500 units into 12 / 1000 * 500 = 6; the
		// division is in double, so zero units per em yields an infinite or NaN result rather than
		// an exception.
		return this.getFontSize() / (this.getUnitsPerEm() & 0xffffffffL) * value;
	}

	public abstract int getGlyphIndex(Token glyph);

	@Override
	public double getKerning(Token leftGlyph, Token rightGlyph)
	{
		// The one-element array acts as an out parameter for tryGetValue and stays null when the
		// left glyph has no entry.
		Dictionary[] table = new Dictionary[]{ null };
		kerningTable.tryGetValue(getGlyphIndex(leftGlyph), table);
		if (table[0] != null)
		{
			int rightGlyphIndex = getGlyphIndex(rightGlyph);

			if (table[0].containsKey(rightGlyphIndex))
			{
				return ((GlyphMetric) table[0].get_Item(rightGlyphIndex)).advance;
			}
		}
		// A missing left or right glyph entry means no kerning adjustment.
		return 0;
	}

	public void addGlyphOffset(Token leftGlyph, double scale, Rectangle2 offset)
	{
		GlyphOffset x = new GlyphOffset();
		x.scale = scale;
		x.offset = offset;
		// set_Item replaces any earlier scale and offset stored for the same glyph.
		glyphOffsets.set_Item(leftGlyph, x);
	}

	@Override
	public double getScale(Token glyph)
	{
		if (glyphOffsets.containsKey(glyph))
		{
			return glyphOffsets.get_Item(glyph).scale;
		}
		else
		{
			// Glyphs never passed to addGlyphOffset give 0.
			return 0;
		}
	}

	public void addKerning(Token leftGlyph, Token rightGlyph, double delta)
	{
		GlyphMetric kerning = new GlyphMetric();
		kerning.glyphIndex = getGlyphIndex(rightGlyph);
		kerning.advance = delta;
		// The entry is filed under the left glyph's index and records the right glyph's index and
		// the delta.
		kerningTable.addEntry(getGlyphIndex(leftGlyph), kerning);
	}
}
