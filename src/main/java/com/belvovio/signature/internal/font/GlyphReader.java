/*
 * Reads glyph outlines from a font's table stream into GlyphPath objects held in a FontIndex.
 * readGlyphs opens the FontFile stream and loads the loca offsets once. For each requested glyph
 * it calls readGlyphAt, which seeks to the glyph and hands off to readCompositeGlyph for point
 * data or to readSimpleGlyph for component records. readSimpleGlyph recurses into readGlyphAt with
 * a transform. The reader field exists only during readGlyphs, and glyphsInProgress marks glyphs
 * on the current recursion path.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.datautil.SortedIntObjectList;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Low-level glyph reader for TrueType (glyf/loca) font tables.
 */
public class GlyphReader
{
	private LittleEndianReader reader;
	private FontFile source;
	/**
	 * Filled once by loadLocaOffsets and reused by later readGlyphs calls on this instance.
	 */
	private int[] glyphOffsets;
	private boolean[] glyphsInProgress;
	private boolean shortOffsets;

	GlyphReader(FontFile source, boolean shortOffsets)
	{
		this.source = source;
		this.shortOffsets = shortOffsets;
	}

	/**
	 * Reads all requested glyphs from the font table.
	 */
	final FontIndex readGlyphs(TableHeader locaTable, TableHeader glyfTable, SortedIntObjectList glyphIndexes, int maxPoints,
		int offset, FontIndex glyphs)
	{
		// An empty glyphIndexes returns the index unchanged without opening the stream.
		if (glyphs == null)
		{
			glyphs = new FontIndex();
		}
		if (glyphIndexes.size() > 0)
		{
			ColorSpace2 stream = source.getFontTable();
			try
			{
				this.reader = new LittleEndianReader(stream);
				loadLocaOffsets(locaTable);
				SortedIntObjectList copy = copyEntries(glyphIndexes);
				// The copy swaps keys and values. With offset 0 and two entries, glyphs from copy
				// positions 0 and 1 are stored under keys 1 and 2.
				for (int i = offset + 1; i < copy.size() + offset + 1; i++)
				{
					GlyphPath glyph = new GlyphPath(maxPoints);
					readGlyphAt(TypeUtils.<Integer>convert(copy.getValue(i - (offset + 1)), int.class).intValue(), glyfTable,
						glyph, null);
					glyphs.add(Integer.valueOf(i), glyph);
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
			this.reader = null;
		}
		return glyphs;
	}

	private void readGlyphAt(int index, TableHeader glyfTable, GlyphPath glyph, Matrix2 affineTransform)
	{
		// Indexes past the loca array fall back to glyph 0.
		if (index >= this.glyphOffsets.length)
		{
			index = 0;
		}
		if (this.glyphsInProgress == null || this.glyphsInProgress.length != this.glyphOffsets.length)
		{
			this.glyphsInProgress = new boolean[this.glyphOffsets.length];
		}
		// Skipping a glyph already on the recursion path stops a component that refers back to
		// itself or a parent from recursing forever.
		if (this.glyphsInProgress[index])
		{
			return;
		}
		this.glyphsInProgress[index] = true;
		try
		{
			this.reader.getStream().setPosition(glyfTable.getLength() + this.glyphOffsets[index]);
			short contours = this.reader.readInt16();
			// Rewinds so the chosen reader sees the contour count again as its first field.
			this.reader.getStream().setPosition(this.reader.getStream().getPosition() - 2);
			// A negative count goes to readSimpleGlyph, which reads component records; zero or
			// more goes to readCompositeGlyph, which reads points.
			if (contours < 0)
			{
				readSimpleGlyph(glyph, glyfTable);
			}
			else
			{
				readCompositeGlyph(glyph, affineTransform);
			}
		}
		finally
		{
			this.glyphsInProgress[index] = false;
		}
	}

	private void readCompositeGlyph(GlyphPath glyph, Matrix2 affineTransform)
	{
		short contours = this.reader.readInt16();
		glyph.setXMin(this.reader.readInt16());
		glyph.setXMax(this.reader.readInt16());
		glyph.setYMin(this.reader.readInt16());
		glyph.setYMax(this.reader.readInt16());
		int[] endPts = new int[contours];
		for (int i = 0; i < contours; i++)
		{
			endPts[i] = this.reader.readUInt16() & 65535;
		}
		// Each step takes the larger of the running total and the end index, then adds one. End
		// indexes 3 and 7 give 4, then 8 points.
		int totalPoints = 0;
		for (int i2 = 0; i2 < endPts.length; i2++)
		{
			totalPoints = (totalPoints < endPts[i2] ? endPts[i2] : totalPoints) + 1;
		}
		int instructionSize = this.reader.readUInt16() & 65535;
		this.reader.readBytes(instructionSize);
		byte[] flags = new byte[totalPoints];
		for (int index = 0; index < totalPoints; index++)
		{
			byte b = this.reader.readSByte();
			flags[index] = b;
			// When element 3 is set, the next unsigned byte repeats this flag that many more
			// times, capped at the last point.
			if (StreamUtils.toBits(flags[index])[3])
			{
				int repeat = this.reader.readSByte() & 255;
				for (int r = 0; r < repeat && index + 1 < totalPoints; r++)
				{
					index++;
					flags[index] = b;
				}
			}
		}
		int[] xCoords = new int[totalPoints];
		for (int index = 0; index < totalPoints; index++)
		{
			boolean[] bits = StreamUtils.toBits(flags[index]);
			// A set element 1 means a one-byte magnitude, positive when element 4 is set. Without
			// element 1, a set element 4 leaves the entry at 0 and a clear one reads a signed
			// 16-bit value.
			if (bits[1])
			{
				xCoords[index] = (this.reader.readSByte() & 255) * (bits[4] ? 1 : -1);
			}
			else
			{
				xCoords[index] = bits[4] ? xCoords[index] : this.reader.readInt16();
			}
		}
		int[] yCoords = new int[totalPoints];
		for (int index = 0; index < totalPoints; index++)
		{
			boolean[] bits = StreamUtils.toBits(flags[index]);
			if (bits[2])
			{
				yCoords[index] = (this.reader.readSByte() & 255) * (bits[5] ? 1 : -1);
			}
			else
			{
				yCoords[index] = bits[5] ? yCoords[index] : this.reader.readInt16();
			}
		}
		int contour = 0;
		for (int index2 = 0; index2 < totalPoints; index2++)
		{
			boolean[] bits = StreamUtils.toBits(flags[index2]);
			// A point closes a contour when its index equals the next pending end index.
			boolean endContour = contour < endPts.length && endPts[contour] == index2;
			if (endContour)
			{
				contour++;
			}
			if (affineTransform != null)
			{
				Point2 point = affineTransform.transformPoint(new Point2(xCoords[index2], yCoords[index2]));
				glyph.getContours().addPoint((int) point.getX(), (int) point.getY(), bits[0], endContour);
			}
			else
			{
				glyph.getContours().addPoint(xCoords[index2], yCoords[index2], bits[0], endContour);
			}
		}
	}

	private void readSimpleGlyph(GlyphPath glyph, TableHeader glyfTable)
	{
		this.reader.readInt16();
		glyph.setXMin(this.reader.readInt16());
		glyph.setXMax(this.reader.readInt16());
		glyph.setYMin(this.reader.readInt16());
		glyph.setYMax(this.reader.readInt16());
		while (true)
		{
			int flags = this.reader.readUInt16() & 65535;
			int glyphIndex = this.reader.readUInt16() & 65535;
			int dx;
			int dy;
			// Bit 1 picks 16-bit arguments and bit 2 picks signed over unsigned.
			if ((flags & 1) != 0)
			{
				if ((flags & 2) != 0)
				{
					dx = this.reader.readInt16();
					dy = this.reader.readInt16();
				}
				else
				{
					dx = this.reader.readUInt16() & 65535;
					dy = this.reader.readUInt16() & 65535;
				}
			}
			else
			{
				if ((flags & 2) != 0)
				{
					dx = this.reader.readByte();
					dy = this.reader.readByte();
				}
				else
				{
					dx = this.reader.readSByte() & 255;
					dy = this.reader.readSByte() & 255;
				}
			}
			glyph.getContours().setCurrentX(UnitConverter.pointsToTwipsRounded(dx * glyph.getContours().getScale()));
			glyph.getContours().setCurrentY(UnitConverter.pointsToTwipsRounded(dy * glyph.getContours().getScale()));
			float scaleX = 1.0f;
			float scaleY = 1.0f;
			float limiter = 0.0f;
			float limiter2 = 0.0f;
			// Bit 8 gives one scale for both axes, bit 64 gives separate x and y scales, and bit
			// 128 gives a 2x2 matrix. With none of these set, the matrix stays the identity, so
			// every component gets a non-null transform.
			if ((flags & 8) != 0)
			{
				scaleX = readF2Dot14();
				scaleY = scaleX;
			}
			else if ((flags & 64) != 0)
			{
				scaleX = readF2Dot14();
				scaleY = readF2Dot14();
			}
			else if ((flags & 128) != 0)
			{
				scaleX = readF2Dot14();
				limiter2 = readF2Dot14();
				limiter = readF2Dot14();
				scaleY = readF2Dot14();
			}
			Matrix2 affineTransform = new Matrix2(scaleX, limiter2, limiter, scaleY, 0.0d, 0.0d);
			// The recursive read moves the stream, so the position is saved and restored for the
			// next record.
			long pos = this.reader.getStream().getPosition();
			readGlyphAt(glyphIndex, glyfTable, glyph, affineTransform);
			this.reader.getStream().setPosition(pos);
			// Records continue while bit 32 is set; on the last one, bit 256 means a
			// length-prefixed instruction block is skipped.
			if ((flags & 32) == 0)
			{
				if ((flags & 256) != 0)
				{
					int instructionSize = this.reader.readUInt16() & 65535;
					this.reader.readBytes(instructionSize);
					return;
				}
				return;
			}
		}
	}

	private float readF2Dot14()
	{
		short value = this.reader.readInt16();
		// An arithmetic shift gives the signed integer part, and the low 14 bits over 16383 give
		// the fraction. 16384 gives 1.0, -16384 gives -1.0 and 8192 gives about 0.50003.
		return (value >> 14) + ((value & 16383) / 16383.0f);
	}

	private void loadLocaOffsets(TableHeader locaTable)
	{
		if (this.glyphOffsets == null)
		{
			this.reader.getStream().setPosition(locaTable.getLength());
			if (this.shortOffsets)
			{
				// The header's offset field is used as a byte count: 20 bytes give 10 short
				// entries, and a stored 50 becomes 100.
				int length = locaTable.offset / 2;
				this.glyphOffsets = new int[length];
				for (int i = 0; i < length; i++)
				{
					this.glyphOffsets[i] = (this.reader.readUInt16() & 65535) * 2;
				}
				return;
			}
			int length2 = locaTable.offset / 4;
			this.glyphOffsets = new int[length2];
			for (int i2 = 0; i2 < length2; i2++)
			{
				this.glyphOffsets[i2] = this.reader.readInt32();
			}
		}
	}

	private static SortedIntObjectList copyEntries(SortedIntObjectList entries)
	{
		SortedIntObjectList copy = new SortedIntObjectList();
		for (int i = 0; i < entries.size(); i++)
		{
			int key = entries.getKey(i);
			copy.add(TypeUtils.<Integer>convert(entries.getValue(i), int.class).intValue(), Integer.valueOf(key));
		}
		return copy;
	}
}
