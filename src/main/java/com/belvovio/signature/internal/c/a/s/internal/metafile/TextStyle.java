/*
 * A record that pairs a long font id with a LogFont style, which join its base record in toString,
 * equality and hashing. toString prints them under the labels IhFonts and Elw, after the base
 * text.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextStyle extends ShapeRecord2
{
	private long fontId;
	/**
	 * Stays null until setFontStyle runs; equality and hashCode both accept null here.
	 */
	private LogFont fontStyle;

	public TextStyle(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final long getFontId()
	{
		return fontId;
	}

	public final void setFontId(long value)
	{
		fontId = value;
	}

	public final LogFont getFontStyle()
	{
		return fontStyle;
	}

	public final void setFontStyle(LogFont value)
	{
		fontStyle = value;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, IhFonts: {1}, Elw: {2}", new Object[]{super.toString(), this.getFontId(), this.getFontStyle()});
	}

	protected final boolean fieldsEqual(TextStyle other)
	{
		// The font id is compared before the LogFont, so records with different ids never reach
		// the LogFont comparison.
		return super.fieldsEqual(other)
			&& this.fontId == other.fontId
			&& ObjectUtils.safeEquals(this.fontStyle, other.fontStyle);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((TextStyle)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// The id is cast to int, keeping its low 32 bits, then the style's hash, or 0 for null, is
		// mixed in the same multiply-by-397 and XOR way.
		hashCode = (hashCode*397) ^ (int)fontId;
		hashCode = (hashCode*397) ^ (fontStyle != null ? fontStyle.hashCode() : 0);
		return  hashCode;
	}
}
