/*
 * Builds an EmfLogFont from a font measured in unit 3, copying its face name, size, character set
 * and four style bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.region;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class FontConverter
{
	private FontConverter()
	{
	}

	/**
	 * Converts a font to an EMF font object.
	 *
	 * @param originalFont The original font.
	 * @return EMF font object.
	 */
	public static EmfLogFont toEmfLogFont(Font originalFont)
	{
		// Any other unit is rejected, so sizes are never rescaled here.
		if (originalFont.getUnit() != 3)
		{
			throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
		}

		EmfLogFont newFont = new EmfLogFont();
		newFont.setFacename(originalFont.getName());
		// The size becomes the height as it is after TypeHelper.toInt, with no conversion to other
		// units.
		newFont.setHeight(TypeHelper.toInt(originalFont.getSize()));
		// Style bits 1, 2, 4 and 8 set weight 700 (else 400), italic, underline and strikeout;
		// style 5 gives weight 700 and underline only.
		newFont.setWeight((originalFont.getStyle() & 1) == 1 ? 700 : 400);
		newFont.setItalic((byte) ((originalFont.getStyle() & 2) == 2 ? 1 : 0));
		newFont.setUnderline((byte) ((originalFont.getStyle() & 4) == 4 ? 1 : 0));
		newFont.setStrikeout((byte) ((originalFont.getStyle() & 8) == 8 ? 1 : 0));
		// The byte cast keeps only the low eight bits of the character set.
		newFont.setCharSet((byte) originalFont.getCharacterSet());
		return newFont;
	}
}
