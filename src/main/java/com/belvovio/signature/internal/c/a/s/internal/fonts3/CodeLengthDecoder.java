/*
 * Fills a GlyphIndexMap with one id per glyph, then builds an inverse offsets table. A head-header
 * format above 2 is used as a stream position, and a format byte read there selects a plain list
 * of 16-bit ids (0) or runs of consecutive ids (1 and 2). Formats 0, 1 and 2 instead take ids from
 * the standard, expert or expert-subset encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class CodeLengthDecoder
{
	private CffStreamReader reader;
	private GlyphMapFont font;

	public CodeLengthDecoder(GlyphMapFont font, CffStreamReader reader)
	{
		this.reader = reader;
		this.font = font;
	}

	public final void decode(GlyphIndexMap gi)
	{
		final int glyphCount = font.getCmapTable().getNumGlyphs().getCount();
		gi.setGlyphIds(new int[glyphCount]);

	if (font.getHeadTable().getHeader().format > 2L)
	{
		reader.seek(font.getHeadTable().getHeader().format);
		byte fmt = reader.readByte();
		switch (fmt)
		{
			case 0:
				// Index 0 is never read here, so glyph 0 keeps id 0.
				for (int i = 1; i < glyphCount; i++)
				{
					gi.getGlyphIds()[i] = reader.readUInt16();
				}
				break;
			case 1:
			case 2:
			{
				int index = 1;
				while (index < glyphCount)
				{
					int element = reader.readInt16();
					// Format 1 reads the run count as a byte and format 2 as a 16-bit value; a run
					// covers range + 1 glyphs, e.g. start 10 with range 2 gives ids 10, 11, 12.
					int range = TypeHelper.truncateToBits(fmt, 6) == 1
						? TypeHelper.truncateToBits(reader.readByte(), 6)
						: TypeHelper.truncateToBits(reader.readInt16(), 8);
					int subIndex = 0;
					// A run that would pass glyphCount is cut off there.
					while (index < glyphCount && subIndex <= range)
					{
						gi.getGlyphIds()[index] = element;
						subIndex++;
						index++;
						element++;
					}
				}
				break;
			}
		}
	}
	else
	{
		switch ((int) font.getHeadTable().getHeader().format)
		{
			case 0:
				for (int i = 0; i < glyphCount; i++)
				{
					gi.getGlyphIds()[i] = EventNameSet.INSTANCE.standardEncoding().lookup((byte) i);
				}
				break;
			case 1:
				for (int i = 0; i < glyphCount; i++)
				{
					gi.getGlyphIds()[i] = EventNameSet.INSTANCE.expertEncoding().lookup((byte) i);
				}
				break;
			case 2:
				for (int i = 0; i < glyphCount; i++)
				{
					gi.getGlyphIds()[i] = EventNameSet.INSTANCE.expertSubsetEncoding().lookup((byte) i);
				}
				break;
		}
	}

	// max ends as the largest id plus one under the 8-bit unsigned comparison, so the offsets
	// array has a slot up to that id.
	int max = 0;
	for (int i = 0; i < glyphCount; i++)
	{
		if (TypeHelper.toUnsignedBits(gi.getGlyphIds()[i], 8) > TypeHelper.toUnsignedBits(max, 8))
		{
			max = gi.getGlyphIds()[i];
		}
	}
	max++;

	gi.setOffsets(new int[TypeHelper.toUnsignedBits(max, 8)]);
	for (int i = 0; i < TypeHelper.toUnsignedBits(max, 8); i++)
	{
		gi.getOffsets()[i] = 0;
	}
	// When ids repeat, the later glyph index overwrites the earlier one in that slot.
	for (int i = 0; i < glyphCount; i++)
	{
		gi.getOffsets()[TypeHelper.truncateToBits(gi.getGlyphIds()[i], 8)] = TypeHelper.toUnsignedBits(i, 9);
	}
	}
}
