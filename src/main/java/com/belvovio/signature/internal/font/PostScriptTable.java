/*
 * Parses the PostScript table header and, for one version, the glyph name indexes and custom glyph
 * names that follow it.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.core.lib.common.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents the PostScript table.
 */
class PostScriptTable extends FontObject
{
	int version;
	int italicAngle;
	short underlinePosition;
	short underlineThickness;
	int isFixedPitch;
	int minMemType42;
	int maxMemType42;
	int minMemType1;
	int maxMemType1;
	int glyphNameCount;
	int[] glyphNameIndexes;
	ItemList2<String> glyphNames;

	PostScriptTable(LittleEndianReader reader)
	{
		this.version = reader.readInt32();
		this.italicAngle = reader.readInt32();
		this.underlinePosition = reader.readInt16();
		this.underlineThickness = reader.readInt16();
		this.isFixedPitch = reader.readInt32();
		this.minMemType42 = reader.readInt32();
		this.maxMemType42 = reader.readInt32();
		this.minMemType1 = reader.readInt32();
		this.maxMemType1 = reader.readInt32();
		// Versions 65536 and 196608 stop after the header, and 131072 goes on to read names. Any
		// other value throws InvalidOperationException2.
		switch (this.version)
		{
			case 65536:
			case 196608:
				return;
			case 131072:
				// The count and each index are unsigned 16-bit reads passed through
				// TypeUtils.shiftRight by 8 before use.
				this.glyphNameCount = TypeUtils.<Integer>shiftRight(Integer.valueOf(reader.readUInt16()), 8);
				this.glyphNameIndexes = new int[this.glyphNameCount];
				int maxNameIndex = 0;
				for (int i = 0; i < this.glyphNameIndexes.length; i++)
				{
					int nameIndex = reader.readUInt16();
					this.glyphNameIndexes[i] = TypeUtils.<Integer>shiftRight(Integer.valueOf(nameIndex), 8);
					// Only shifted indexes up to 32767 count toward the maximum that sizes the
					// custom name list.
					if (TypeUtils.<Integer>shiftRight(Integer.valueOf(nameIndex), 8) <= 32767)
					{
						maxNameIndex = MathHelper.max(TypeUtils.<Integer>shiftRight(Integer.valueOf(nameIndex), 8), maxNameIndex);
					}
				}
				// Custom names are counted from index 258. A largest index of 260 gives 3 names,
				// and a largest index below 258 gives a negative count that is clamped to 0.
				int customNameCount = maxNameIndex - 258 + 1;
				int length = customNameCount < 0 ? 0 : customNameCount;
				this.glyphNames = new ItemList2<String>(length);
				for (int i2 = 0; i2 < length; i2++)
				{
					this.glyphNames.addItem(readGlyphName(reader));
				}
				return;
			default:
				throw new InvalidOperationException2("Unexpected PostScript table version.");
		}
	}

	private static String readGlyphName(LittleEndianReader reader)
	{
		// The length byte is masked to unsigned, so a stored -1 reads 255 bytes; these are decoded
		// as ASCII.
		byte length = reader.readSByte();
		byte[] bv = reader.readBytes(length & 255);
		return AsciiEncoding.getInstance().getString(bv);
	}
}
