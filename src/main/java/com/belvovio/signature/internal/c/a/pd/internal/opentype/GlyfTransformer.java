/*
 * Turns the table directory and decompressed data of a WOFF font with transformed glyph data back
 * into plain glyf and loca tables. readTableEntry decodes one directory entry, and transformTable
 * then walks the decompressed buffer in entry order through a shared position. It copies
 * untransformed tables and, for a transformed glyf, decodes every glyph from its separate
 * sub-streams via GlyfStreamReader and one ReadCursor. The decoded glyphs, the loca and hmtx
 * directory indices and the loca index format stay in the state field, so transformTable must have
 * run for every entry before rebuildGlyfAndLoca. That method checks that glyf and loca were
 * transformed together, re-encodes each glyph in the plain layout and writes loca offsets,
 * widening them to 32 bits and patching head when a halved offset no longer fits in 16 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Being abstract, it is used through a subclass; the state field must be non-null before
 * transformTable, readGlyphs, rebuildGlyfAndLoca or the loca writers run.
 */
abstract class GlyfTransformer
{
	/**
	 * Shared by transformTable, readGlyphs, rebuildGlyfAndLoca and the loca writers; it carries
	 * the decoded glyphs and the index markers for loca and hmtx from the first pass over the
	 * directory into the rebuild.
	 */
	protected TransformState state;
	
	/**
	 * Copies header fields one by one from reader to writeHeader. Each read advances reader, so
	 * the order of the calls fixes which bytes land in which field; reordering any line would
	 * shift every later value. Nothing is validated here.
	 */
	public static void writeGlyfHeader(FontDataReader reader, WoffHeaderWriter writeHeader)
	{
		writeHeader.writeSignature(reader.readUInt32());
		writeHeader.writeFlavor(reader.readUInt32());
		writeHeader.writeLength(TypeConverter.toLong(reader.readUInt16(), 8));
		writeHeader.writeNumTables(reader.readUInt16());
		writeHeader.writeReserved(reader.readUInt32());
		writeHeader.writeTotalSfntSize(reader.readUInt32());
		writeHeader.writeMajorVersion(TypeConverter.toLong(reader.readUInt16(), 8));
		writeHeader.writeMinorVersion(TypeConverter.toLong(reader.readUInt16(), 8));
		writeHeader.writeMetaOffset(reader.readUInt32());
		writeHeader.writeMetaLength(reader.readUInt32());
		writeHeader.writeMetaOrigLength(reader.readUInt32());
		writeHeader.writePrivOffset(reader.readUInt32());
		writeHeader.writePrivLength(reader.readUInt32());
	}
	
	/**
	 * Message templates use {0} and {1} placeholders that StringHelper.format fills;
	 * bboxFlagMessage serves both the empty-glyph check and the composite-glyph check.
	 */
	private static final String bboxFlagMessage = "Incorrect bbox flag for glyph #{0}";
	private static final String locaLengthMessage = "Transformed length for loca table must be zero, but actually this length is {0}";
	private static final String locaOriginalLengthMessage = "Incorrect original length for loca table. Calculated value is {0} bytes, when actual length is {1} bytes";
	private static final String transformedVersionMessage = "Transformed version for '{0}' table was found, but at the same time transformed version for  '{1}' table was not found";
	
	private static final int FIXED_ONE = 0x00010000;
	
	/**
	 * Decodes one directory entry: the flags byte, the tag, the original length and, for
	 * transformed tables only, a transform length, each length in the 7-bits-per-byte form read by
	 * readBase128. A missing or malformed length raises WoffFormatException naming the tag.
	 */
	protected TableEntry readTableEntry(FontDataReader reader)
	{
		TableEntry result = new TableEntry();
		// Flags must be set first, because readTableTag picks the tag from the low six bits of
		// this byte.
		result.setFlags(reader.readByte());
		// The tag must be known before isTransformed below, since glyf and loca read the transform
		// bits the opposite way from other tables.
		readTableTag(reader, result);
		long origLength = 0;
		boolean success=false;
		// A one-element array serves as the out parameter of readBase128.
		long[] lengthHolder = new long[] {0L};
		success=  readBase128(reader, lengthHolder);
		origLength = lengthHolder[0];
		if (!success)
		{
			throw new WoffFormatException(StringHelper.format("Original length field is absent for table '{0}'", new Object[]{result.getTag()}));
		}
		
		result.setOrigLength(origLength);
		// Example: flags 0x0A give glyf with version bits 0, which counts as transformed, so a
		// second length follows; flags 0xCA give glyf untransformed and no second length is read.
		if (result.isTransformed())
		{
			long transformedLength = 0;
			// readBase128 clears value[0] as its first step, so the value placed here does not
			// affect what it decodes.
			lengthHolder[0] = origLength;
			success=  readBase128(reader, lengthHolder);
			transformedLength = lengthHolder[0];
			if (!success)
			{
				throw new WoffFormatException(StringHelper.format("Transform length field is absent for table '{0}'", new Object[]{result.getTag()}));
			}
			
			result.setTransformLength(transformedLength);
		}
		
		return result;
	}
	
	/**
	 * Produces the output entry for one directory entry and advances currentPosition[0] past that
	 * entry's bytes in data. Untransformed tables are copied as they are, with their length and
	 * checksum. For a transformed glyf, loca or hmtx only bookkeeping happens here and the
	 * returned entry carries no data yet; glyf and loca receive their bytes later in
	 * rebuildGlyfAndLoca. index is the entry's place in the directory and is recorded for loca and
	 * hmtx.
	 */
	protected OpenTypeWriter.TableEntry transformTable(byte[] data, TableEntry entry, int index,int[] currentPosition)
	{
		OpenTypeWriter.TableEntry result = new OpenTypeWriter.TableEntry();
		result.tag = entry.getTag();
		// Computed in long so a position near the end or a huge declared length cannot overflow
		// the comparison; for example, 1000 bytes of data at position 900 leave 100 available, so
		// a 150-byte table is rejected.
		final long available = (long) data.length - (long) currentPosition[0];
		// The size stored in the buffer: a transformed table occupies its transform length, not
		// its original length.
		final long tableLength = !entry.isTransformed() ? entry.getOrigLength() : entry.getTransformLength();
		if (currentPosition[0] < 0 || tableLength < 0L || tableLength > available)
		{
			throw new WoffFormatException(StringHelper.format("Length of table '{0}' exceeds the size of font data", new Object[]{entry.getTag()}));
		}
		
		if (!entry.isTransformed())
		{
			result.data =new byte[(int) entry.getOrigLength()];
			// Copies origLength bytes, starting at the current position, into the new array.
			ArrayHelper.copy(ArrayHelper.wrap(data), currentPosition[0], ArrayHelper.wrap(result.data), 0L, TypeConverter.toUnsignedLong(entry.getOrigLength(), 10));
			result.length = TypeConverter.toLong(result.data.length, 9);
			result.checksum = FontTable2.computeChecksum(result.data);
			// Advances by the stored size so the next entry starts right after this one; entries
			// must therefore be passed in the order their bytes appear in data.
			currentPosition[0] += TypeConverter.toInt(entry.getOrigLength(), 10);
		}
		else
		{
			// Switches on the tag's place in TRANSFORMED_TAGS, which lists glyf, loca and hmtx in
			// that order; any other transformed tag only advances the position.
			switch (TRANSFORMED_TAGS.indexOf(entry.getTag()))
			{
				case 0:
					// Decodes all glyphs of the table in one call, and the resulting list replaces
					// any earlier one held in state.
					state.glyphs = readGlyphs(entry, data, currentPosition[0], result);
					break;
				case 1:
					// A transformed loca carries no bytes of its own because it is rebuilt from
					// glyph sizes, so any non-zero stored length is rejected.
					if (TypeConverter.toLong(entry.getTransformLength(), 10) != 0L)
					{
						throw new WoffFormatException(StringHelper.format(locaLengthMessage, new Object[]{TypeConverter.box(entry.getTransformLength())}));
					}
					
					// Remembered so rebuildGlyfAndLoca can read the original loca length from
					// entries[locaIndex].
					state.locaIndex = index;
					break;
				case 2:
					// Only recorded here; rebuildGlyfAndLoca later rejects any transformed hmtx.
					state.hmtxIndex = index;
					state.hmtxOffset = currentPosition[0];
					break;
				default:
					break;
			}
			
			// For loca this adds zero, because the check above forces its transform length to 0.
			currentPosition[0] += TypeConverter.toInt(entry.getTransformLength(), 10);
		}
		
		return result;
	}
	
	/**
	 * Sums the stored size of each entry (the transform length when transformed, otherwise the
	 * original length) and requires the total to equal decompressedSize. Example: entries of 120
	 * and 3000 bytes plus a transformed loca of 0 need exactly 3120 bytes; an empty array needs 0.
	 */
	protected void checkDecompressedSize(TableEntry[] entries, long decompressedSize)
	{
		long uncompressedSize = 0L;
		for (TableEntry entry : entries)
		{
			uncompressedSize = TypeConverter.toLong(TypeConverter.toLong(uncompressedSize,10) + TypeConverter.toLong(!entry.isTransformed() ? entry.getOrigLength() : entry.getTransformLength(),10),10);
		}
		if (TypeConverter.toLong(uncompressedSize, 10) != TypeConverter.toLong(decompressedSize, 10))
		{
			throw new WoffFormatException(StringHelper.format("Incorrect decompressed buffer. Size of buffer is {0}, when size required by font tables is {1}", new Object[]{TypeConverter.box(decompressedSize), TypeConverter.box(uncompressedSize)}));
		}
	}
	
	/**
	 * Builds one Glyph per glyph index from the transformed glyf bytes starting at dataOffset. A
	 * single ReadCursor is shared by all glyphs, so each sub-stream is consumed strictly in glyph
	 * order, and glyph i's data can be located only after glyphs 0 to i-1 have been read. The
	 * glyph count and index format come from the transformed header, and the index format is
	 * stored in state for the loca rewrite.
	 */
	protected GenericList<Glyph> readGlyphs( TableEntry entry, byte[] data, int dataOffset, OpenTypeWriter.TableEntry writeData)
	{
		// Parses the transformed header at dataOffset, using the entry's transform length as the
		// table size.
		GlyfStreamReader streamReader = new GlyfStreamReader(data, dataOffset, TypeConverter.toInt(entry.getTransformLength(), 10));
		ReadCursor cursor = new ReadCursor();
		// Wraps the reader and the cursor so the 255UInt16 decoder can pull bytes from the
		// point-count and glyph streams.
		GlyfStreamReader.Cursor sourceCursor = new GlyfStreamReader.Cursor(streamReader,cursor);
		GenericList<Glyph> glyphs = new GenericList<Glyph>();
		final int numGlyphs = TypeConverter.toInt(streamReader.getNumGlyphs(), 8);
		for (int glyphIndex = 0;glyphIndex<numGlyphs;glyphIndex++)
		{
			Glyph result = null;
			short numberOfContours = streamReader.readNumberOfContours(glyphIndex);
			// A positive contour count means a simple glyph, a negative one a composite glyph, and
			// zero an empty glyph.
			if (numberOfContours>0)
			{
				result=new SimpleGlyph(numberOfContours);
				readSimpleGlyph(streamReader, cursor, sourceCursor, glyphIndex, TypeConverter.cast(result, SimpleGlyph.class));
			}
			else
			{
				if (numberOfContours<0)
				{
					result=new CompositeGlyph(numberOfContours);
					readCompositeGlyph(streamReader, cursor, sourceCursor, glyphIndex, TypeConverter.cast(result, CompositeGlyph.class));
				}
				else
				{
					// An empty glyph has no outline, so a bounding-box bit set for it is an error.
					if (streamReader.hasBboxBit(glyphIndex))
					{
						throw new WoffFormatException(StringHelper.format(bboxFlagMessage, new Object[]{TypeConverter.box(glyphIndex)}));
					}
					
					// The empty glyph keeps null points and a null bbox; writeGlyphStreams gives
					// it zero bytes.
					result=new SimpleGlyph(numberOfContours);
				}
			}
			
			glyphs.addItem(result);
		}
		// Set after the loop; rebuildGlyfAndLoca accepts only 0 (16-bit offsets) and 1 (32-bit
		// offsets).
		state.indexFormat = streamReader.getIndexFormat();
		return glyphs;
	}
	
	/**
	 * Fills endPtsOfContours, points, instructions and bbox for one simple glyph. Each contour's
	 * point count comes from the point-count stream, each point's flag from the flag stream and
	 * its delta bytes from the glyph stream, and the instructions and bounding box follow. This
	 * order matches how the streams hold per-glyph data, and changing it would misalign every
	 * later glyph.
	 */
	protected void readSimpleGlyph(GlyfStreamReader streamReader,ReadCursor cursor, GlyfStreamReader.Cursor sourceCursor, int glyphIndex, SimpleGlyph glyph)
	{
		glyph.endPtsOfContours =new int[glyph.numberOfContours];
		int totalPoints = 0;
		for (int i = 0;i<glyph.numberOfContours;i++)
		{
			// A final copy so the anonymous byte source below can capture it.
			final GlyfStreamReader.Cursor curCursor=sourceCursor;
			int nPoints = readPacked255UInt16FromSource(new AsyncByteSource()
										{
											@Override
											public byte readByte()
											{
												return curCursor.readNextPointCount();
											}
										}
										);
			// Counts points one at a time up to the contour's point count, so totalPoints ends up
			// as the running sum over all contours so far.
			for (int j = 0;j<TypeConverter.toUnsignedShort(nPoints, 8);j++)
			{
				totalPoints++;
			}
			
			// Each contour's end point is the index of its last point. Example: contours of 3 and
			// 4 points give totalPoints 7 and endPtsOfContours [2, 6].
			glyph.endPtsOfContours[i] = TypeConverter.toUnsignedShort(totalPoints - 1, 9);
		}
		
		// Each point needs one flag byte, so the points must fit in what is left of the flag
		// stream; for example, with 100 flag bytes of which 95 are used, a glyph of 6 points is
		// rejected.
		if ((long) totalPoints > TypeConverter.toLong(streamReader.flagStreamSize, 10) - (long) cursor.flagIndex)
		{
			throw new WoffFormatException(StringHelper.format("Number of points for glyph #{0} exceeds the size of flag stream", new Object[]{TypeConverter.box(glyphIndex)}));
		}
		
		glyph.points =new GlyphPoint[totalPoints];
		for (int i = 0;i<totalPoints;i++)
		{
			// The flag byte chooses both the on-curve bit and how many glyph-stream bytes the
			// triplet consumes.
			byte flag = streamReader.readNextFlagByte(cursor);
			decodeTriplet(streamReader,cursor,glyph,i,flag);
		}
		
		// The instruction length is read from the glyph stream right after this glyph's point
		// bytes, so this call must follow the triplet loop.
		readInstructions(glyph, sourceCursor);
		// An explicit box is taken from the bbox stream; otherwise the box is derived from the
		// decoded points.
		if (streamReader.hasBboxBit(glyphIndex))
		{
			glyph.bbox = streamReader.readBoundingBox(cursor);
		}
		else
		{
			glyph.bbox = computeBoundingBox(glyph);
		}
	}
	
	/**
	 * Reads component records from the composite stream until one lacks the 0x0020 bit, keeping
	 * each record's flags and the bytes that follow them. The byte count of each record is derived
	 * from its flags. Instructions are read only if some component set 0x0100, and the bounding
	 * box is always taken from the bbox stream.
	 */
	protected void readCompositeGlyph(GlyfStreamReader streamReader,ReadCursor cursor, GlyfStreamReader.Cursor sourceCursor, int glyphIndex, CompositeGlyph glyph)
	{
		boolean hasInstruction = false;
		int flags = 0;
		do
		{
			flags = streamReader.readNextCompositeUInt16(cursor);
			// Starts with the fixed 2 bytes that follow every flags word before the arguments.
			int length = 2;
			// Bit 0x0001 makes the two arguments 2 bytes each (4 in total) instead of 1 byte each.
			if ((TypeConverter.toInt(flags, 8) & TypeConverter.toInt(0x0001, 8)) != 0)
			{
				length += 4;
			}
			else
			{
				length += 2;
			}
			
			
			// Only one transform size applies, checked in the order 0x0008 (2 bytes), 0x0040 (4)
			// and 0x0080 (8); with none set, no transform bytes follow. Example: flags 0x0021 give
			// 2 + 4 = 6 bytes and another component follows; flags 0x0009 give 2 + 4 + 2 = 8 bytes
			// and end the list.
			if ((TypeConverter.toInt(flags,8) & TypeConverter.toInt(0x0008,8)) != 0)
			{
				length += 2;
			}
			else
			{
				if ((TypeConverter.toInt(flags,8) & TypeConverter.toInt(0x0040,8)) != 0)
				{
					length += 4;
				}
				else
				{
					if ((TypeConverter.toInt(flags,8) & TypeConverter.toInt(0x0080,8)) != 0)
					{
						length += 8;
					}
				}
			}
			
			CompositeComponent component = new CompositeComponent();
			component.flags = flags;
			// The arguments are kept as raw bytes and written back unchanged by
			// writeCompositeGlyph.
			component.arguments = streamReader.readCompositeBytes(cursor, length);
			glyph.components.addItem(component);
			
			// A single component with 0x0100 is enough to read one instruction block for the whole
			// glyph.
			if (!hasInstruction && (TypeConverter.toInt(flags,8) & TypeConverter.toInt(0x0100,8)) != 0)
			{
				hasInstruction = true;
			}
			
		}
		while ((TypeConverter.toInt(flags,8) & TypeConverter.toInt(0x0020,8)) != 0);
		if (hasInstruction)
		{
			readInstructions(glyph, sourceCursor);
		}
		// A composite glyph has no points to compute a box from, so the bbox bit is required.
		if (!streamReader.hasBboxBit(glyphIndex))
		{
			throw new WoffFormatException(StringHelper.format(bboxFlagMessage, new Object[]{TypeConverter.box(glyphIndex)}));
		}
		
		glyph.bbox = streamReader.readBoundingBox(cursor);
	}
	/**
	 * Turns one flag byte plus its 1 to 4 glyph-stream bytes into a point delta. A clear high bit
	 * in the flag means on curve. The low seven bits select one of 128 layouts, each of which
	 * fixes how many bytes are read, the base added to them and the signs of dx and dy. Bytes are
	 * consumed through cursor.glyphIndex, so each case must read exactly its own count or every
	 * later point shifts.
	 */
	protected void decodeTriplet(GlyfStreamReader streamReader,ReadCursor cursor, SimpleGlyph glyph, int index, byte flag)
	{
		// Example: flag 0x85 is an off-curve point with code 5, and flag 0x05 is an on-curve point
		// with code 5.
		final boolean onCurve =(TypeConverter.toInt(flag, 6) & 0x80) == 0;
		final int code = TypeConverter.toInt(flag, 6) & TypeConverter.toInt((byte) 127, 6);
		short dx = 0;
		short dy = 0;
		// Codes 0 to 9 move only vertically and 10 to 19 only horizontally, using one byte b: even
		// codes negate and odd codes keep the sign, and each pair of codes adds a base of 0, 256,
		// 512, 768 or 1024. Example: code 2 with b = 16 gives dy = -(256 + 16) = -272 and dx = 0.
		switch (code)
		{
			case 0:
				dy = TypeConverter.toShort(-TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 1:
				dy = TypeConverter.toShort(streamReader.readGlyphBytes(cursor, 1)[0], 6);
				break;
			case 2:
				dy = TypeConverter.toShort(-(256 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 3:
				dy = TypeConverter.toShort(256 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 4:
				dy = TypeConverter.toShort(-(512 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 5:
				dy = TypeConverter.toShort(512 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 6:
				dy = TypeConverter.toShort(-(768 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 7:
				dy = TypeConverter.toShort(768 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 8:
				dy = TypeConverter.toShort(-(1024 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 9:
				dy = TypeConverter.toShort(1024 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 10:
				dx = TypeConverter.toShort(-TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 11:
				dx = TypeConverter.toShort(streamReader.readGlyphBytes(cursor, 1)[0], 6);
				break;
			case 12:
				dx = TypeConverter.toShort(-(256 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 13:
				dx = TypeConverter.toShort(256 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 14:
				dx = TypeConverter.toShort(-(512 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 15:
				dx = TypeConverter.toShort(512 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 16:
				dx = TypeConverter.toShort(-(768 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 17:
				dx = TypeConverter.toShort(768 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 18:
				dx = TypeConverter.toShort(-(1024 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 19:
				dx = TypeConverter.toShort(1024 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			// Codes 20 to 83 read one byte split into nibbles X and Y. Within each group of four
			// codes, the signs go: both negative, positive x only, positive y only, both positive.
			// dy's base (1, 17, 33, 49) steps every four codes, and dx's base steps every sixteen.
			case 20:
				{
					// hi nibble = [0..f] -> [1..16], lo nibble =[0..f] -> [1..16]
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					// Example: byte 0x3A gives X = 3 and Y = 10, so this case yields dx = -4 and
					// dy = -11.
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				
				break;
			case 21:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
		
				break;
			case 22:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
		
				break;
			case 23:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			// dy's base is 17 for codes 24 to 27, 33 for 28 to 31 and 49 for 32 to 35; for
			// example, byte 0x3A in code 24 gives dx = -4 and dy = -(17 + 10) = -27.
			case 24:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 25:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
				break;
			case 26:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 27:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 28:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 29:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 30:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 31:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 32:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 33:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 34:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(1 + X), 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			case 35:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(1 + X, 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			// Codes 36 to 51 use base 17 for dx; for example, code 39 with byte 0x21 gives dx = 17
			// + 2 = 19 and dy = 1 + 1 = 2.
			case 36:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 37:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 38:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 39:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 40:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 41:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 42:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 43:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 44:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 45:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 46:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 47:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 48:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 49:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 50:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(17 + X), 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			case 51:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(17 + X, 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			// Codes 52 to 67 use base 33 for dx and codes 68 to 83 use base 49, with dy's base
			// cycling through 1, 17, 33 and 49 as before.
			case 52:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 53:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 54:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 55:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 56:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 57:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 58:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 59:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 60:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 61:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 62:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 63:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 64:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 65:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 66:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(33 + X), 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			case 67:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(33 + X, 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			case 68:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 69:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(-(1 + Y), 9);
				}
			
				break;
			case 70:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 71:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(1 + Y, 9);
				}
			
				break;
			case 72:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 73:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(-(17 + Y), 9);
				}
			
				break;
			case 74:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 75:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(17 + Y, 9);
				}
			
				break;
			case 76:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 77:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(-(33 + Y), 9);
				}
			
				break;
			case 78:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 79:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(33 + Y, 9);
				}
			
				break;
			case 80:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 81:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(-(49 + Y), 9);
				}
			
				break;
			case 82:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(-(49 + X), 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			case 83:
				{
					byte byte1=streamReader.readGlyphBytes(cursor, 1)[0];
					final int X = (TypeConverter.toInt(byte1,6) & 0xf0) >> 4;
					final int Y = TypeConverter.toInt(byte1,6) & 0x0f;
					dx = TypeConverter.toShort(49 + X, 9);
					dy = TypeConverter.toShort(49 + Y, 9);
				}
			
				break;
			// Codes 84 to 119 read two bytes, the first for x and the second for y, each added to
			// a base of 1, 0x101 (257) or 0x201 (513). dy's base steps every four codes, and dx's
			// base is 1 up to code 95, 257 up to 107 and 513 up to 119. Example: code 84 with
			// bytes 5 and 7 gives dx = -6 and dy = -8.
			case 84:
				
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 85:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 86:
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 87:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 88:
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 89:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 90:
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 91:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 92:
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 93:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 94:
				dx = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 95:
				dx = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 96:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 97:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 98:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 99:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 100:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 101:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 102:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			// Example: bytes 0x10 and 0x20 give dx = 257 + 16 = 273 and dy = 257 + 32 = 289.
			case 103:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 104:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 105:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 106:
				dx = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 107:
				dx = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 108:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 109:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 110:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 111:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(1 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 112:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 113:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 114:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 115:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x101 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 116:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 117:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				break;
			case 118:
				dx = TypeConverter.toShort(-(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6)), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			case 119:
				dx = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				dy = TypeConverter.toShort(0x201 + TypeConverter.toInt(streamReader.readGlyphBytes(cursor, 1)[0], 6), 9);
				break;
			// Codes 120 to 123 read three bytes holding two 12-bit values: X is the first byte
			// plus the high nibble of the second, and Y is the low nibble of the second plus the
			// third. Example: bytes 0x12 0x34 0x56 give X = 0x123 = 291 and Y = 0x456 = 1110, so
			// code 120 yields dx = -291 and dy = -1110.
			case 120:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 3);
					// & binds tighter than |, so only the high nibble of the second byte joins the
					// shifted first byte before the whole value is shifted right by 4.
					final int X = (TypeConverter.toInt(bytes[0],6) << 8 | TypeConverter.toInt(bytes[1],6) & 0xf0) >> 4;
					final int Y = ((TypeConverter.toInt(bytes[1],6) & 0x0f) << 8)+TypeConverter.toInt(bytes[2],6);
					dx = TypeConverter.toShort(-X, 9);
					dy = TypeConverter.toShort(-Y, 9);
				}
			
				break;
			case 121:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 3);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8 | TypeConverter.toInt(bytes[1],6) & 0xf0) >> 4;
					final int Y = ((TypeConverter.toInt(bytes[1],6) & 0x0f) << 8)+TypeConverter.toInt(bytes[2],6);
					dx = TypeConverter.toShort(X, 9);
					dy = TypeConverter.toShort(-Y, 9);
				}
			
				break;
			case 122:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 3);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8 | TypeConverter.toInt(bytes[1],6) & 0xf0) >> 4;
					final int Y = ((TypeConverter.toInt(bytes[1],6) & 0x0f) << 8)+TypeConverter.toInt(bytes[2],6);
					dx = TypeConverter.toShort(-X, 9);
					dy = TypeConverter.toShort(Y, 9);
				}
			
				break;
			case 123:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 3);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8 | TypeConverter.toInt(bytes[1],6) & 0xf0) >> 4;
					final int Y = ((TypeConverter.toInt(bytes[1],6) & 0x0f) << 8)+TypeConverter.toInt(bytes[2],6);
					dx = TypeConverter.toShort(X, 9);
					dy = TypeConverter.toShort(Y, 9);
				}
			
				break;
			// Codes 124 to 127 read four bytes as two big-endian 16-bit magnitudes; for example,
			// bytes 0x01 0x00 0x00 0x40 give X = 256 and Y = 64, so code 125 yields dx = 256 and
			// dy = -64.
			case 124:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 4);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8)+TypeConverter.toInt(bytes[1],6);
					final int Y = (TypeConverter.toInt(bytes[2],6) << 8)+TypeConverter.toInt(bytes[3],6);
					dx = TypeConverter.toShort(-X, 9);
					dy = TypeConverter.toShort(-Y, 9);
				}
			
				break;
			case 125:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 4);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8)+TypeConverter.toInt(bytes[1],6);
					final int Y = (TypeConverter.toInt(bytes[2],6) << 8)+TypeConverter.toInt(bytes[3],6);
					dx = TypeConverter.toShort(X, 9);
					dy = TypeConverter.toShort(-Y, 9);
				}
			
				break;
			case 126:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 4);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8)+TypeConverter.toInt(bytes[1],6);
					final int Y = (TypeConverter.toInt(bytes[2],6) << 8)+TypeConverter.toInt(bytes[3],6);
					dx = TypeConverter.toShort(-X, 9);
					dy = TypeConverter.toShort(Y, 9);
				}
			
				break;
			case 127:
				{
					byte[] bytes = streamReader.readGlyphBytes(cursor, 4);
					final int X = (TypeConverter.toInt(bytes[0],6) << 8)+TypeConverter.toInt(bytes[1],6);
					final int Y = (TypeConverter.toInt(bytes[2],6) << 8)+TypeConverter.toInt(bytes[3],6);
					dx = TypeConverter.toShort(X, 9);
					dy = TypeConverter.toShort(Y, 9);
				}
			
				break;
			// The 7-bit mask keeps code within 0 to 127 and every value has its own case, so this
			// branch never changes dx or dy.
			default:
				break;
		}
		
		// Stores deltas rather than absolute coordinates; computeBoundingBox and writeSimpleGlyph
		// both treat them that way.
		glyph.points[index] = new GlyphPoint(dx, dy, onCurve);
	}
	
	/**
	 * Walks the points in order, adding each delta to a running position that starts at (0, 0),
	 * and keeps the smallest and largest x and y reached. Example: deltas (10, 20) and (5, -30)
	 * visit (10, 20) and (15, -10), giving xMin 10, yMin -10, xMax 15 and yMax 20. With no points
	 * the box keeps its starting values, 32767 for the minimums and -32768 for the maximums.
	 */
	protected BoundingBox computeBoundingBox(SimpleGlyph glyph)
	{
		short xMin = 32767;
		short yMin = 32767;
		short xMax = -32768;
		short yMax = -32768;
		short currentX = 0;
		short currentY = 0;
		for (GlyphPoint point : glyph.points)
		{
			currentX += point.dx;
			if (currentX < xMin)
			{
				xMin = currentX;
			}
			
			if (currentX > xMax)
			{
				xMax = currentX;
			}
			
			currentY += point.dy;
			if (currentY < yMin)
			{
				yMin = currentY;
			}
			
			if (currentY > yMax)
			{
				yMax = currentY;
			}
			
		}
		
		return new BoundingBox(xMin, yMin, xMax, yMax);
	}
	
	/**
	 * Runs after transformTable has seen every entry, and checks and rebuilds the tables that the
	 * first pass only recorded. If glyphs were decoded, loca must also have been transformed, the
	 * index format must be 0 or 1, and loca's original length must match the glyph count. The
	 * glyphs are then written into new glyf and loca bytes, which are stored in the entries held
	 * by writeData. A transformed loca without glyf, or any transformed hmtx, raises
	 * WoffFormatException.
	 */
	protected void rebuildGlyfAndLoca(byte[] data, TableEntry[] entries, IndexedDictionary<String, OpenTypeWriter.TableEntry> writeData)
	{
		if (state.glyphs != null)
		{
			if (state.locaIndex == -1)
			{
				throw new WoffFormatException(StringHelper.format(transformedVersionMessage, new Object[]{TableTags.GLYF, TableTags.LOCA}));
			}
			
			if (TypeConverter.toUnsignedShort(state.indexFormat, 8) != 0 && TypeConverter.toUnsignedShort(state.indexFormat, 8) != 1)
			{
				throw new WoffFormatException(StringHelper.format(StringHelper.join(new String[]{"Incorrect index format for font, {0} when acceptable", " values are [0,1]"}), new Object[]{TypeConverter.box(state.indexFormat)}));
			}
			
			// The number of bytes per loca offset: 2 for format 0 and 4 for format 1.
			final int divisor =TypeConverter.toUnsignedShort(state.indexFormat, 8) == 0 ? 2 : 4;
			// A loca table holds one offset per glyph plus a final end offset; for example, 100
			// glyphs in format 0 need (100 + 1) * 2 = 202 bytes.
			final int awaiterSize = (state.glyphs.size() + 1) * divisor;
			if (awaiterSize != TypeConverter.toLong(entries[state.locaIndex].getOrigLength(), 10))
			{
				throw new WoffFormatException(StringHelper.format(StringHelper.join(new String[]{"Original length for transformed 'loca' table must be {0}", ", but acual value is {1}"}), new Object[]{TypeConverter.box(awaiterSize), TypeConverter.box(entries[state.locaIndex].getOrigLength())}));
			}
			
			MemoryStream2 glyfStream = new MemoryStream2();
			try
			{
				byte[][] locaBuffer = new byte[][] {null};
				// The head entry is passed in because writing loca may switch to 32-bit offsets
				// and must then update head's data.
				writeGlyphStreams(glyfStream, state, state.glyphs.size(), writeData.get_Item(TableTags.HEAD), locaBuffer);
				glyfStream.close();
				OpenTypeWriter.TableEntry locaEntry = writeData.get_Item(TableTags.LOCA);
				OpenTypeWriter.TableEntry glyfEntry = writeData.get_Item(TableTags.GLYF);
				// locaBuffer[0] was filled in writeGlyphStreams' finally block, so it holds the
				// final offsets even if the format was widened.
				locaEntry.data = locaBuffer[0];
				locaEntry.length = TypeConverter.toLong(locaEntry.data.length, 9);
				locaEntry.checksum = FontTable2.computeChecksum(locaEntry.data);
				glyfEntry.data = glyfStream.toByteArray();
				glyfEntry.length = TypeConverter.toLong(glyfEntry.data.length, 9);
				glyfEntry.checksum = FontTable2.computeChecksum(glyfEntry.data);
			}
			finally
			{
				if (glyfStream != null)
				{
					glyfStream.dispose();
				}
			}
		}
		else
		{
			// loca was transformed but glyf was not, so there are no glyphs from which to rebuild
			// loca.
			if (state.locaIndex != -1)
			{
				throw new WoffFormatException(StringHelper.format(transformedVersionMessage, new Object[]{TableTags.LOCA, TableTags.GLYF}));
			}
			
		}
		
		if (state.hmtxIndex != -1)
		{
			// A transformed hmtx is never rebuilt here, so its presence always ends in this
			// exception.
			throw new WoffFormatException(StringHelper.join(new String[]{"'hmtx' table presented in font in transformed version, which is not supported", " by current version of Aspose.Font"}));
		}
		
		
		
	}
	/**
	 * Reads the instruction length as a 255UInt16 from the glyph stream, then takes that many
	 * bytes from the instruction stream at the cursor's instructionIndex. A length of 0 reads no
	 * bytes and leaves instructions null. A non-zero length while the instruction stream is empty
	 * raises WoffFormatException.
	 */
	protected void readInstructions(Glyph glyph, GlyfStreamReader.Cursor cursor)
	{
		int instructionLength = readPacked255UInt16FromSource(new AsyncByteSource()
						{
							@Override
                            public byte readByte()
							{
								return cursor.readNextByte();
							}
						}
						);
		// Stored even when zero, so the writers know whether instruction bytes follow.
		glyph.instructionLength = instructionLength;
		if (TypeConverter.toUnsignedShort(instructionLength,8) != 0)
		{
			if (cursor.getReader().hasNoInstructions())
			{
				throw new WoffFormatException("Attempt to read instructions when instruction stream is empty");
			}
			
			glyph.instructions = cursor.getReader().readInstructionBytes(cursor.getCursor(), TypeConverter.toInt(instructionLength,8));
		}
		
	}
	
	
	/**
	 * Maps the six-bit tag index from the flags to a fixed four-character tag, where index 63
	 * means the tag is spelled out as the next four characters of reader. The mask in getTagIndex
	 * limits the index to 0 to 63, and each of those values has a case, so reader is read only for
	 * 63.
	 */
	protected void readTableTag(FontDataReader reader, TableEntry result)
	{
		switch ((int)result.getTagIndex())
		{
		case 0:
			result.setTag(TableTags.CMAP);
			break;
		case 1:
			result.setTag(TableTags.HEAD);
			break;
		case 2:
			result.setTag(TableTags.HHEA);
			break;
		case 3:
			result.setTag(TableTags.HMTX);
			break;
		case 4:
			result.setTag(TableTags.MAXP);
			break;
		case 5:
			result.setTag(TableTags.NAME);
			break;
		case 6:
			result.setTag(TableTags.OS_2);
			break;
		case 7:
			result.setTag(TableTags.POST);
			break;
		case 8:
			result.setTag(TableTags.CVT);
			break;
		case 9:
			result.setTag(TableTags.FPGM);
			break;
		case 10:
			result.setTag(TableTags.GLYF);
			break;
		case 11:
			result.setTag(TableTags.LOCA);
			break;
		case 12:
			result.setTag(TableTags.PREP);
			break;
		case 13:
			result.setTag(TableTags.CFF);
			break;
		case 14:
			result.setTag(TableTags.VORG);
			break;
		case 15:
			result.setTag(TableTags.EBDT);
			break;
		case 16:
			result.setTag(TableTags.EBLC);
			break;
		case 17:
			result.setTag(TableTags.GASP);
			break;
		case 18:
			result.setTag(TableTags.HDMX);
			break;
		case 19:
			result.setTag(TableTags.KERN);
			break;
		case 20:
			result.setTag(TableTags.LTSH);
			break;
		case 21:
			result.setTag(TableTags.PCLT);
			break;
		case 22:
			result.setTag(TableTags.VDMX);
			break;
		case 23:
			result.setTag(TableTags.VHEA);
			break;
		case 24:
			result.setTag(TableTags.VMTX);
			break;
		case 25:
			result.setTag(TableTags.BASE);
			break;
		case 26:
			result.setTag(TableTags.GDEF);
			break;
		case 27:
			result.setTag(TableTags.GPOS);
			break;
		case 28:
			result.setTag(TableTags.GSUB);
			break;
		case 29:
			result.setTag(TableTags.EBSC);
			break;
		case 30:
			result.setTag(TableTags.JSTF);
			break;
		case 31:
			result.setTag(TableTags.MATH);
			break;
		case 32:
			result.setTag(TableTags.CBDT);
			break;
		case 33:
			result.setTag(TableTags.CBLC);
			break;
		case 34:
			result.setTag(TableTags.COLR);
			break;
		case 35:
			result.setTag(TableTags.CPAL);
			break;
		case 36:
			result.setTag(TableTags.SVG);
			break;
		case 37:
			result.setTag(TableTags.SBIX);
			break;
		case 38:
			result.setTag(TableTags.ACNT);
			break;
		case 39:
			result.setTag(TableTags.AVAR);
			break;
		case 40:
			result.setTag(TableTags.BDAT);
			break;
		case 41:
			result.setTag(TableTags.BLOC);
			break;
		case 42:
			result.setTag(TableTags.BSLN);
			break;
		case 43:
			result.setTag(TableTags.CVAR);
			break;
		case 44:
			result.setTag(TableTags.FDSC);
			break;
		case 45:
			result.setTag(TableTags.FEAT);
			break;
		case 46:
			result.setTag(TableTags.FMTX);
			break;
		case 47:
			result.setTag(TableTags.FVAR);
			break;
		case 48:
			result.setTag(TableTags.GVAR);
			break;
		case 49:
			result.setTag(TableTags.HSTY);
			break;
		case 50:
			result.setTag(TableTags.JUST);
			break;
		case 51:
			result.setTag(TableTags.LCAR);
			break;
		case 52:
			result.setTag(TableTags.MORT);
			break;
		case 53:
			result.setTag(TableTags.MORX);
			break;
		case 54:
			result.setTag(TableTags.OPBD);
			break;
		case 55:
			result.setTag(TableTags.PROP);
			break;
		case 56:
			result.setTag(TableTags.TRAK);
			break;
		case 57:
			result.setTag(TableTags.ZAPF);
			break;
		case 58:
			result.setTag(TableTags.SILF);
			break;
		case 59:
			result.setTag(TableTags.GLAT);
			break;
		case 60:
			result.setTag(TableTags.GLOC);
			break;
		case 61:
			result.setTag(TableTags.FEAT_CAPITALIZED);
			break;
		case 62:
			result.setTag(TableTags.SILL);
			break;
		case 63:
			// Reads the literal tag, which moves reader past it before the length fields are
			// decoded.
			result.setTag(reader.readString(4));
			break;
		default:
			break;
		}
		
	}	
	
	/**
	 * Writes every glyph in the plain layout to stream and the matching offsets to a separate loca
	 * buffer, returned through locaBuffer[0]. Offsets lag one glyph behind: before glyph i is
	 * written, the sizes of glyphs 0 to i-1 are summed, so each offset marks the start of its
	 * glyph, and a final offset marks the end. Example: glyph sizes 12, 0 and 20 give offsets 0,
	 * 12, 12 and 32, stored as 0, 6, 6 and 16 in format 0.
	 */
	protected void writeGlyphStreams(Stream stream, TransformState state, int numGlyphs, OpenTypeWriter.TableEntry head, byte[][] locaBuffer)
	{
		int currentSize = 0;
		int size = 0;
		MemoryStream2 locaStream = new MemoryStream2();
		FontDataWriter glyfWriter = new FontDataWriter(stream, false);
		try
		{
			// Held in a one-element array so writeLocaOffset can swap in the widened writer
			// created by expandLocaStream.
			FontDataWriter[] locaWriter =new FontDataWriter[]{new FontDataWriter(locaStream, false)};
			try
			{
				for (int i = 0;i<numGlyphs;i++)
				{
					Glyph glyph = state.glyphs.get_Item(i);
					currentSize += size;
					if (TypeConverter.isInstance(glyph, SimpleGlyph.class))
					{
						// Empty glyphs produce no bytes, so their offset equals the next glyph's
						// offset.
						if (glyph.numberOfContours == 0)
						{
							size = 0;
						}
						else
						{
							size = writeSimpleGlyph(glyfWriter, TypeConverter.cast(glyph, SimpleGlyph.class));
						}
						
					}
					else
					{
						// Any glyph that is not a SimpleGlyph is written as a composite glyph.
						size = writeCompositeGlyph(glyfWriter, TypeConverter.cast(glyph, CompositeGlyph.class));
					}
					
					// Uses currentSize, which covers only the glyphs before this one, so the
					// offset written is this glyph's start.
					writeLocaOffset(locaWriter, TypeConverter.toLong(currentSize, 9), state, head);
				}
				
				// The closing offset is the start of the last glyph plus its size, that is, the
				// total glyf length.
				writeLocaOffset(locaWriter, TypeConverter.toLong(currentSize + size, 9), state, head);
				
			}
			finally
			{
				// Takes the writer currently in the array, which may be the replacement from
				// expandLocaStream, so the widened offsets are the ones captured.
				MemoryStream2 locaStream2 = TypeConverter.cast(locaWriter[0].getStream(), MemoryStream2.class);
				locaStream2.close();
				locaBuffer[0] = locaStream2.toByteArray();
				locaWriter[0].dispose();
				
			}
			
			
		}
		finally
		{
			if (glyfWriter != null)
			{
				glyfWriter.dispose();
			}
		}
		
		
	}
	
	/**
	 * Writes a simple glyph as its header, contour end points, instruction length and bytes, one
	 * flag byte per point, all dx values and then all dy values, and returns the byte count.
	 * Because every flag carries only the on-curve bit, each delta takes a full 16 bits. Example:
	 * one contour of 3 points without instructions takes 10 + 2 + 2 + 3 + 6 + 6 = 29 bytes, padded
	 * to 30.
	 */
	protected int writeSimpleGlyph(FontDataWriter writer, SimpleGlyph glyph)
	{
		int length = writeGlyphCommon(writer, glyph);
		for (int i = 0;i<glyph.numberOfContours;i++)
		{
			length += writer.writeUInt16(glyph.endPtsOfContours[i]);
		}
		
		int instructionLength = TypeConverter.toInt(glyph.instructionLength, 8);
		// Written even when 0, unlike writeCompositeGlyph, which writes the length only when it is
		// non-zero.
		length += writer.writeUInt16(TypeConverter.toUnsignedShort(instructionLength, 9));
		// With a length of 0 the loop body never runs, so a null instructions array is not
		// touched.
		for (int i = 0;i<instructionLength;i++)
		{
			writer.writeByte(glyph.instructions[i]);
			length++;
		}
		
		GlyphPoint[] points = glyph.points;
		for (GlyphPoint point : points)
		{
			
			writer.writeByte(encodeFlag(point));
			length++;
		}
		
		for (GlyphPoint point : points)
		{
			length += writer.writeInt16(point.dx);
		}
		
		
		for (GlyphPoint point : points)
		{
			length += writer.writeInt16(point.dy);
		}
		
		
		// Pads to an even size so every offset stays even; format 0 stores offset / 2 and would
		// otherwise lose the low bit.
		if (length % 2 != 0)
		{
			writer.writeByte((byte) 0);
			length++;
		}
		
		return length;
	}
	
	/**
	 * Writes the header, then each component's flags and raw argument bytes, then the instruction
	 * length and bytes only when the length is non-zero, padding to an even size as
	 * writeSimpleGlyph does. Example: one component with 6 argument bytes and no instructions
	 * takes 10 + 2 + 6 = 18 bytes, which is already even.
	 */
	protected int writeCompositeGlyph(FontDataWriter writer, CompositeGlyph glyph)
	{
		int length = writeGlyphCommon(writer, glyph);
		for (final CompositeComponent component : glyph.components)
		{
			length += writer.writeUInt16(component.flags);
			writer.writeBytes(component.arguments);
			length += component.arguments.length;
		}
		
		// An instruction block is written only when a length was read, which readCompositeGlyph
		// does only if some component had 0x0100.
		if (TypeConverter.toUnsignedShort(glyph.instructionLength, 8) != 0)
		{
			length += writer.writeUInt16(TypeConverter.toUnsignedShort(glyph.instructionLength, 8));
			byte[] instructions = glyph.instructions;
			for (byte instruction : instructions)
			{
				writer.writeByte(instruction);
				length++;
			}
		}
		
		if (length % 2 != 0)
		{
			writer.writeByte((byte) 0);
			length++;
		}
		
		return length;
	}
	
	/**
	 * Writes the shared glyph header (contour count, then xMin, yMin, xMax and yMax) and returns
	 * the sum of the byte counts reported by the writer. It needs a non-null bbox, which simple
	 * glyphs with contours and all composite glyphs receive when they are read.
	 */
	protected int writeGlyphCommon(FontDataWriter writer, Glyph glyph)
	{
		return ( ((writer.writeInt16(glyph.numberOfContours)+writer.writeInt16(glyph.bbox.getXMin())) + writer.writeInt16(glyph.bbox.getYMin())) + writer.writeInt16(glyph.bbox.getXMax())) + writer.writeInt16(glyph.bbox.getYMax());
	}
	
	/**
	 * Sets only the lowest bit, for on-curve points; no bits for short or repeated coordinates are
	 * set, which is why writeSimpleGlyph writes every dx and dy as 16 bits.
	 */
	protected byte encodeFlag(GlyphPoint point)
	{
		return TypeConverter.toByte(point.onCurve ? 1 : 0, 9);
	}
	
	/**
	 * Writes one loca offset in the current state.indexFormat: format 1 as a 32-bit value, and
	 * format 0 as value / 2 in 16 bits. When the halved value no longer fits, the stream is
	 * rewritten in 32-bit form and writer[0] is replaced; state.indexFormat is then 1, so later
	 * calls take the 32-bit branch. Example: 131070 is written as 65535, while 131072 halves to
	 * 65536 and triggers the switch.
	 */
	protected void writeLocaOffset(FontDataWriter[] writer, long value, TransformState state, OpenTypeWriter.TableEntry head)
	{
		if (state.indexFormat != 0)
		{
			writer[0].writeUInt32(value);
		}
		else
		{
			long halfValue = value / 2;
			if (halfValue < 0x10000)
			{
				writer[0].writeUInt16(TypeConverter.toUnsignedShort(halfValue, 10));
			}
			else
			{
				writer[0] = expandLocaStream(writer[0], value, state, head);
			}
		}
		
		
		
	}
	// Rewrites the short loca offsets written so far as long ones and marks the long format in the head table.
	private FontDataWriter expandLocaStream(FontDataWriter writer,long value, TransformState state, OpenTypeWriter.TableEntry head)
	{
		// Closes the old stream and takes its bytes, where each pair of bytes is one short offset
		// that was already halved.
		MemoryStream2 stream = TypeConverter.cast(writer.getStream(), MemoryStream2.class);
		stream.close();
		byte[] bytes = stream.toByteArray();
		writer.dispose();
		MemoryStream2 newStream = new MemoryStream2();
		FontDataWriter newWriter = new FontDataWriter(newStream, false);
		for (int i = 0;i<bytes.length;i += 2)
		{
			// Doubles each big-endian 16-bit entry back to a byte offset; for example, bytes 0x00
			// 0x06 become the 32-bit value 12.
			newWriter.writeUInt32((((bytes[i] & 0xff) << 8)+(bytes[i + 1] & 0xff)) * 2);
		}
		
		// The offset that did not fit is written last and in full, so it follows the converted
		// entries.
		newWriter.writeUInt32(value);
		// Bytes 50 and 51 of head's data are read as one 16-bit field; when that field is 0, its
		// low byte is set to 1 so head matches the 32-bit loca just built.
		if ( (head.data[defaultCap] << 8)+head.data[defaultCap + 1] == 0)
		{
			head.data[defaultCap + 1] = 1;
		}
		
		// Makes later writeLocaOffset calls write 32-bit values into the new writer.
		state.indexFormat = 1;
		return newWriter;
	}
	/**
	 * The byte offset into head's data that expandLocaStream reads and patches.
	 */
	private static int defaultCap = 50;
	/**
	 * The number of bytes between reader's current position and its end; this is 0 at the end.
	 */
	protected long remainingBytes(FontDataReader reader)
	{
		return reader.getLength() - reader.getPosition();
	}
	
	/**
	 * Decodes a 255UInt16 from reader. A first byte below 253 is the value itself; 253 means the
	 * next two bytes form a big-endian 16-bit value; 255 adds 253 to the next byte; and 254 adds
	 * 506 to it. Examples: 255 then 10 gives 263, 254 then 10 gives 516, 253 then 0x01 0x02 gives
	 * 258, and 100 alone gives 100.
	 */
	protected int readPacked255UInt16(FontDataReader reader)
	{
		int code255 = 255;
		int code254 = 254;
		int code253 = 253;
		int code253a = 253;
		int value = 0;
		byte code = reader.readUInt8();
		if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code253a,8))
		{
			final int byte1 = TypeConverter.toUnsignedShort(TypeConverter.toUnsignedShort(TypeConverter.toUnsignedShort(reader.readUInt8(),6),8) << 8, 9);
			final int word1 = TypeConverter.toUnsignedShort(TypeConverter.toInt(byte1,8) & 0xff00, 9);
			final int byte2 = TypeConverter.toUnsignedShort(reader.readUInt8(),6);
			final int word2 = TypeConverter.toUnsignedShort(TypeConverter.toInt(word1,8) | TypeConverter.toInt(TypeConverter.toUnsignedShort(TypeConverter.toInt(byte2,8) & 0xff, 9), 8), 9);
			value = word2;
		}
		else
		{
			if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code255,8))
			{
				value = TypeConverter.toUnsignedShort(TypeConverter.toInt(TypeConverter.toUnsignedShort(reader.readUInt8(),6),8) + TypeConverter.toInt(code253a,8), 9);
			}
			else
			{
				if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code254,8))
				{
					value = TypeConverter.toUnsignedShort(TypeConverter.toInt(TypeConverter.toUnsignedShort(reader.readUInt8(),6),8) + TypeConverter.toInt(code253a,8) * 2, 9);
				}
				else
				{
					value = TypeConverter.toUnsignedShort(code,6);
				}
				
			}
			
		}
		
		return value;
	}
	/**
	 * Decodes a variable-length unsigned value into value[0], 7 bits per byte, most significant
	 * group first, where a set high bit means more bytes follow. It returns false for a leading
	 * 0x80 byte, for a value that would exceed 32 bits, and when five bytes all carry the
	 * continuation bit; value[0] is then left at 0. Example: 0x82 0x2C gives (2 << 7) | 0x2C =
	 * 300.
	 */
	protected boolean readBase128(FontDataReader reader, long[] value)
	{
		long accum = 0;
		value[0] = 0;
		int offset = 0;
		while (offset<5)
		{
			byte t = reader.readUInt8();
			if (offset == 0 && TypeConverter.toInt(t,6) == 0x80)
			{
				return false;
			}
			
			// Stops before shifting if any of the top 7 bits of the 32-bit range are set, since a
			// 7-bit shift would push them past 32 bits.
			if (TypeConverter.toLong(TypeConverter.toLong(accum,10) & 0xfe000000L, 10) != 0L)
			{
				return false;
			}
			
			accum = TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(accum,10) << 7, 10), 10), 10) | TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toInt(t,6) & 0x7f, 9), 10), 10);
			if ( (TypeConverter.toInt(t,6) & 0x80) == 0)
			{
				value[0] = accum;
				return true;
			}
			
			offset++;
		}
		
		return false;
	}
	
	
	
	/**
	 * Uses the same decoding as readPacked255UInt16 but pulls bytes from byteSource instead of a
	 * reader, so readSimpleGlyph and readInstructions can feed it from a specific sub-stream.
	 */
	protected int readPacked255UInt16FromSource(AsyncByteSource byteSource)
	{
		int code255 = 255;
		int code254 = 254;
		int code253 = 253;
		int code253a = 253;
		int value = 0;
		byte code = byteSource.readByte();
		if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code253a,8))
		{
			final int word = TypeConverter.toUnsignedShort(TypeConverter.toUnsignedShort(TypeConverter.toUnsignedShort(byteSource.readByte(),6),8) << 8, 9);
			final int word2 = TypeConverter.toUnsignedShort(TypeConverter.toInt(word,8) & 0xff00, 9);
			final int byte1 = TypeConverter.toUnsignedShort(byteSource.readByte(),6);
			final int word1 = TypeConverter.toUnsignedShort(TypeConverter.toInt(word2,8) | TypeConverter.toInt(TypeConverter.toUnsignedShort(TypeConverter.toInt(byte1,8) & 0xff, 9), 8), 9);
			value = word1;
		}
		else
		{
			if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code255,8))
			{
				value = TypeConverter.toUnsignedShort(TypeConverter.toInt(TypeConverter.toUnsignedShort(byteSource.readByte(),6),8) + TypeConverter.toInt(code253a,8), 9);
			}
			else
			{
				if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code254,8))
				{
					value = TypeConverter.toUnsignedShort(TypeConverter.toInt(TypeConverter.toUnsignedShort(byteSource.readByte(),6),8) + TypeConverter.toInt(code253a,8) * 2, 9);
				}
				else
				{
					value = TypeConverter.toUnsignedShort(code,6);
				}
				
			}
			
		}
		
		return value;
	}
	
	/**
	 * Follows the same rules as readBase128, taking bytes from byteSource; it returns false under
	 * the same three conditions and then leaves value[0] at 0.
	 */
	protected boolean readBase128FromSource(AsyncByteSource byteSource, long[] value)
	{
		long accum = 0;
		value[0] = 0;
		int offset = 0;
		while (offset<5)
		{
			byte t = byteSource.readByte();
			if (offset == 0 && TypeConverter.toInt(t,6) == 0x80)
			{
				return false;
			}
			
			if (TypeConverter.toLong(TypeConverter.toLong(accum,10) & 0xfe000000L, 10) != 0L)
			{
				return false;
			}
			
			accum = TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toLong(accum,10) << 7, 10), 10), 10) | TypeConverter.toLong(TypeConverter.toLong(TypeConverter.toInt(t,6) & 0x7f, 9), 10), 10);
			if ( (TypeConverter.toInt(t,6) & 0x80) == 0)
			{
				value[0] = accum;
				return true;
			}
			
			offset++;
		}
		
		return false;
	}
	
	/**
	 * A byte supplier for the 255UInt16 and base-128 decoders, where subclasses implement
	 * readByte. It also offers an asynchronous read that stores its byte on the result stack
	 * inherited from ResultStackBase.
	 */
	protected static abstract class AsyncByteSource extends ResultStackBase
	{
		
		
		
		public abstract byte readByte();
		
		/**
		 * Starts readByte through AsyncRunner, passing callback and asyncState into the action.
		 * The byte is pushed as a result rather than returned, so awaitByte must be used with the
		 * returned AsyncResult to get it.
		 */
		public final AsyncResult createReadTask( final FileMode callback,final Object asyncState)
		{
			return AsyncRunner.startAsync(new AsyncAction(this,callback,asyncState)
			{
				
				@Override
                public void execute()
				{
					AsyncByteSource.this.pushResult(AsyncByteSource.this.readByte());
				}
			});
		}
		/**
		 * Waits for awaiter through AsyncRunner.waitAndRethrow, then returns the most recently
		 * pushed result as a byte; call it only after createReadTask for that awaiter.
		 */
		public final byte awaitByte(final AsyncResult awaiter)
		{
			AsyncRunner.waitAndRethrow(this, awaiter);
			return TypeConverter.toType(peekResult(), byte.class).byteValue();
		}
		
	}
	
	/**
	 * Static helpers that assemble big-endian values from a byte array starting at a given offset,
	 * most significant byte first.
	 */
	static class BigEndianReader
	{
		
		public static int readUInt16(byte[] data, int offset)
		{
			// Example: bytes 0x01 0x02 give 258.
			return TypeConverter.toUnsignedShort((TypeConverter.toInt(data[offset],6) << 8)+TypeConverter.toInt(data[offset + 1],6),9);
		}
		
		public static long readUInt32(byte[] data, int offset)
		{
			return TypeConverter.toLong((TypeConverter.toInt(data[offset],6) << 24)+(TypeConverter.toInt(data[offset + 1],6) << 16)+(TypeConverter.toInt(data[offset + 2],6) << 8)+(TypeConverter.toInt(data[offset + 3],6) << 0), 9);
		}
		
		public static long readInt64(byte[] data, int offset)
		{
			return (TypeConverter.toSignedLong(data[offset],6) << 56)+(TypeConverter.toSignedLong(data[offset + 1],6) << 48)+(TypeConverter.toSignedLong(data[offset + 2],6) << 40)+(TypeConverter.toSignedLong(data[offset + 3],6) << 32)+(TypeConverter.toSignedLong(data[offset + 4],6) << 24)+(TypeConverter.toSignedLong(data[offset + 5],6) << 16)+(TypeConverter.toSignedLong(data[offset + 6],6) << 8)+(TypeConverter.toSignedLong(data[offset + 7],6) << 0);
		}
		
		public static int readInt32(byte[] data, int offset)
		{
			// Reads the unsigned 32-bit value and then narrows it to int.
			return TypeConverter.toInt(readUInt32(data, offset),10);
		}
		
		public static short readInt16(byte[] data, int offset)
		{
			return TypeConverter.toShort(readUInt16(data, offset),8);
		}
		
		public static long readUInt64(byte[] data, int offset)
		{
			return (TypeConverter.toUnsignedLong(data[offset],6) << 56)+(TypeConverter.toUnsignedLong(data[offset + 1],6) << 48)+(TypeConverter.toUnsignedLong(data[offset + 2],6) << 40)+(TypeConverter.toUnsignedLong(data[offset + 3],6) << 32)+(TypeConverter.toUnsignedLong(data[offset + 4],6) << 24)+(TypeConverter.toUnsignedLong(data[offset + 5],6) << 16)+(TypeConverter.toUnsignedLong(data[offset + 6],6) << 8)+(TypeConverter.toUnsignedLong(data[offset + 7],6) << 0);
		}
		
		public static byte readByte(byte[] data, int offset)
		{
			return data[offset];
		}
		
		/**
		 * Reads a 16.16 fixed-point number: a signed integer part from the first two bytes plus
		 * the next two bytes divided by 65536. Example: 0x00 0x01 0x80 0x00 gives 1 + 32768 /
		 * 65536 = 1.5.
		 */
		public static float readFixed32(byte[] data, int offset)
		{
			float result = 0.0F;
			return (float) readInt16(data, offset) + TypeConverter.toInt(readUInt16(data, offset + 2),8) / 65536.0F;
		}
		
	}
	/**
	 * Parses the same header as GlyfStreamReader directly from a byte array and derives the start
	 * of each sub-stream, relative to offset, from the declared stream sizes.
	 */
	protected static class GlyfHeader
	{
		
		private byte[] data;
		
		private int offset;
		
		private int length;
		
		private float version;
		
		private int numGlyphs;
		
		private int indexFormat;
		
		private long nContourStreamSize;
		
		private long nPointsStreamSize;
		
		private long flagStreamSize;
		
		private long glyphStreamSize;
		
		private long compositeStreamSize;
		
		private long bboxStreamSize;
		
		private long instructionStreamSize;
		
		private long bboxBitmapSize;
		
		private int headerSize;
		
		private int nPointsOffset;
		
		private int flagOffset;
		
		private int glyphOffset;
		
		private int compositeOffset;
		
		private int bboxOffset;
		
		private int instructionOffset;
		
		private int endOffset;
		public GlyfHeader(byte[] data, int offset, int length)
		{
			this.data = data;
			this.offset = offset;
			this.length = length;
			version = BigEndianReader.readFixed32(data, offset);
			numGlyphs = BigEndianReader.readUInt16(data, offset + 4);
			indexFormat = BigEndianReader.readUInt16(data, offset + 6);
			nContourStreamSize = BigEndianReader.readUInt32(data, offset + 8);
			nPointsStreamSize = BigEndianReader.readUInt32(data, offset + 12);
			flagStreamSize = BigEndianReader.readUInt32(data, offset + 16);
			glyphStreamSize = BigEndianReader.readUInt32(data, offset + 20);
			compositeStreamSize = BigEndianReader.readUInt32(data, offset + 24);
			bboxStreamSize = BigEndianReader.readUInt32(data, offset + 28);
			instructionStreamSize = BigEndianReader.readUInt32(data, offset + 32);
			// The header is 4 bytes of version, two 16-bit counts and seven 32-bit sizes: 4 + 4 +
			// 28 = 36 bytes.
			headerSize = 36;
			nPointsOffset = headerSize + TypeConverter.toInt(nContourStreamSize,10);
			flagOffset = nPointsOffset + TypeConverter.toInt(nPointsStreamSize,10);
			glyphOffset = flagOffset + TypeConverter.toInt(flagStreamSize,10);
			compositeOffset = glyphOffset + TypeConverter.toInt(glyphStreamSize,10);
			bboxOffset = compositeOffset + TypeConverter.toInt(compositeStreamSize,10);
			// The bitmap has one bit per glyph, rounded up to whole 32-bit words; for example, 33
			// glyphs need 4 * ceil(33 / 32) = 8 bytes.
			bboxBitmapSize = TypeConverter.toLong(4.0 * MathHelper.ceiling(TypeConverter.toDouble(TypeConverter.toInt(numGlyphs, 8), 9) / 32.0),14);
			instructionOffset = bboxOffset + TypeConverter.toInt(bboxBitmapSize,10);
			// The declared bbox size includes the bitmap, so the bitmap is subtracted to leave
			// only the size of the box values.
			bboxStreamSize = TypeConverter.toLong(TypeConverter.toLong(bboxStreamSize, 10) - TypeConverter.toLong(bboxBitmapSize, 10), 10);
			endOffset = instructionOffset + TypeConverter.toInt(bboxStreamSize,10);
		}
		
		/**
		 * Reads the signed 16-bit value in slot index of the first sub-stream, which starts right
		 * after the header and spans nContourStreamSize bytes.
		 */
		public short readLocaOffset(int index)
		{
			return BigEndianReader.readInt16(data, offset + headerSize + 2 * index);
		}
		
		/**
		 * Applies the same 255UInt16 rules as the outer readPacked255UInt16, reading from data at
		 * offset; localOffset moves past the one to three bytes used, but only the value is
		 * returned.
		 */
		private int readPacked255UInt16(byte[] data, int offset)
		{
			int code255 = 255;
			int code254 = 254;
			int code253 = 253;
			int code253a = 253;
			int value = 0;
			int localOffset = offset;
			byte code = data[localOffset++];
			if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code253a,8))
			{
				final int byte1 = TypeConverter.toUnsignedShort(data[localOffset++],6);
				final int word1 = TypeConverter.toUnsignedShort(TypeConverter.toInt(TypeConverter.toUnsignedShort(TypeConverter.toUnsignedShort(byte1,8) << 8, 9),8) & 0xff00, 9);
				final int byte2 = TypeConverter.toUnsignedShort(data[localOffset++],6);
				final int word2 = TypeConverter.toUnsignedShort(TypeConverter.toInt(word1,8) | TypeConverter.toInt(TypeConverter.toUnsignedShort(TypeConverter.toInt(byte2,8) & 0xff, 9), 8), 9);
				value = word2;
			}
			else
			{
				if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code255,8))
				{
					final int byte1 = TypeConverter.toUnsignedShort(data[localOffset++],6);
					value = TypeConverter.toUnsignedShort(TypeConverter.toInt(byte1,8) + TypeConverter.toInt(code253a,8), 9);
				}
				else
				{
					if (TypeConverter.toInt(code,6) == TypeConverter.toUnsignedShort(code254,8))
					{
						final int byte1 = TypeConverter.toUnsignedShort(data[localOffset++],6);
						value = TypeConverter.toUnsignedShort(TypeConverter.toInt(byte1,8) + TypeConverter.toInt(code253a,8) * 2, 9);
					}
					else
					{
						value = TypeConverter.toUnsignedShort(code,6);
					}
					
				}
				
			}
			
			return value;
		}
		
		
		
	}
	/**
	 * Four-character table tags, where tags with fewer than four letters are padded with a space
	 * and case matters, as in feat and Feat.
	 */
	public static class TableTags
	{
		
		
		public static final String CMAP = "cmap";
		
		public static final String HEAD = "head";
		
		public static final String HHEA = "hhea";
		
		public static final String HMTX = "hmtx";
		
		public static final String MAXP = "maxp";
		
		public static final String NAME = "name";
		
		public static final String OS_2 = "OS/2";
		
		public static final String POST = "post";
		
		public static final String CVT = "cvt ";
		
		public static final String FPGM = "fpgm";
		
		public static final String GLYF = "glyf";
		
		public static final String LOCA = "loca";
		
		public static final String PREP = "prep";
		
		public static final String CFF = "CFF ";
		
		public static final String VORG = "VORG";
		
		public static final String EBDT = "EBDT";
		
		public static final String EBLC = "EBLC";
		
		public static final String GASP = "gasp";
		
		public static final String HDMX = "hdmx";
		
		public static final String KERN = "kern";
		
		public static final String LTSH = "LTSH";
		
		public static final String PCLT = "PCLT";
		
		public static final String VDMX = "VDMX";
		
		public static final String VHEA = "vhea";
		
		public static final String VMTX = "vmtx";
		
		public static final String BASE = "BASE";
		
		public static final String GDEF = "GDEF";
		
		public static final String GPOS = "GPOS";
		
		public static final String GSUB = "GSUB";
		
		public static final String EBSC = "EBSC";
		
		public static final String JSTF = "JSTF";
		
		public static final String MATH = "MATH";
		
		public static final String CBDT = "CBDT";
		
		public static final String CBLC = "CBLC";
		
		public static final String COLR = "COLR";
		
		public static final String CPAL = "CPAL";
		
		public static final String SVG = "SVG ";
		
		public static final String SBIX = "sbix";
		
		public static final String ACNT = "acnt";
		
		public static final String AVAR = "avar";
		
		public static final String BDAT = "bdat";
		
		public static final String BLOC = "bloc";
		
		public static final String BSLN = "bsln";
		
		public static final String CVAR = "cvar";
		
		public static final String FDSC = "fdsc";
		
		public static final String FEAT = "feat";
		
		public static final String FMTX = "fmtx";
		
		public static final String FVAR = "fvar";
		
		public static final String GVAR = "gvar";
		
		public static final String HSTY = "hsty";
		
		public static final String JUST = "just";
		
		public static final String LCAR = "lcar";
		
		public static final String MORT = "mort";
		
		public static final String MORX = "morx";
		
		public static final String OPBD = "opbd";
		
		public static final String PROP = "prop";
		
		public static final String TRAK = "trak";
		
		public static final String ZAPF = "Zapf";
		
		public static final String SILF = "Silf";
		
		public static final String GLAT = "Glat";
		
		public static final String GLOC = "Gloc";
		
		public static final String FEAT_CAPITALIZED = "Feat";
		
		public static final String SILL = "Sill";
		
	}
	/**
	 * The results of the first pass over the directory, where -1 in an index field means that
	 * table was not seen in transformed form.
	 */
	protected static class TransformState
	{
		
		/**
		 * Stays null until a transformed glyf is decoded; rebuildGlyfAndLoca uses null to tell
		 * whether glyf was transformed.
		 */
		public GenericList<Glyph> glyphs;
		
		/**
		 * The directory position of a transformed hmtx, or -1 if there is none.
		 */
		public int hmtxIndex = -1;
		
		/**
		 * The position in the decompressed buffer where the transformed hmtx bytes start.
		 */
		public int hmtxOffset = -1;
		
		/**
		 * The directory position of the transformed loca entry, or -1; entries[locaIndex] supplies
		 * its original length for the size check.
		 */
		public int locaIndex = -1;
		
		/**
		 * The loca format from the transformed glyf header, 0 for 16-bit and 1 for 32-bit offsets;
		 * expandLocaStream can raise it to 1 while writing.
		 */
		public int indexFormat = 0;
	}
	/**
	 * Per-stream read positions, each relative to the start of its own sub-stream and advanced by
	 * GlyfStreamReader as bytes are consumed. One instance serves all glyphs of a table, so it
	 * must not be reset between glyphs.
	 */
	protected static class ReadCursor
	{
		
		
		
		public int pointIndex = 0;
		
		/**
		 * Also used by readSimpleGlyph to check that the flag stream still has room for a glyph's
		 * points.
		 */
		public int flagIndex = 0;
		
		public int glyphIndex = 0;
		
		public int compositeIndex = 0;
		
		public int bboxIndex = 0;
		
		public int instructionIndex = 0;
	}
	
	/**
	 * A box of 16-bit coordinates; the constructor takes xMin, yMin, xMax and yMax, the same order
	 * readBoundingBox reads them and writeGlyphCommon writes them.
	 */
	protected static class BoundingBox
	{
		
		
		
		private short xMin;
		
		private short xMax;
		
		private short yMin;
		
		private short yMax;
		public BoundingBox(short xMin, short yMin, short xMax, short yMax)
		{
			this.xMin = xMin;
			this.xMax = xMax;
			this.yMin = yMin;
			this.yMax = yMax;
		}
		
		public short getXMin()
		{
			return this.xMin;
		}
		
		public short getYMin()
		{
			return this.yMin;
		}
		
		public short getXMax()
		{
			return this.xMax;
		}
		
		public short getYMax()
		{
			return this.yMax;
		}

		
	}
	
	/**
	 * One decoded point, stored as a delta from the previous point together with its on-curve
	 * flag.
	 */
	protected static class GlyphPoint
	{
		
		
		
		public short dx;
		
		public short dy;
		
		public boolean onCurve;
		public GlyphPoint(short dx, short dy, boolean onCurve)
		{
			this.dx = dx;
			this.dy = dy;
			this.onCurve = onCurve;
		}

		
	}
	
	/**
	 * One component record: its flags word and the raw bytes that follow it, whose count
	 * readCompositeGlyph derives from the flags.
	 */
	protected static class CompositeComponent
	{
		
		
		
		public int flags;
		
		public byte[] arguments;
		
	}
	
	/**
	 * A glyph built from components; it keeps its negative contour count, which writeGlyphCommon
	 * writes back unchanged.
	 */
	protected static class CompositeGlyph extends Glyph
	{
		
		
		
		public GenericList<CompositeComponent> components = new GenericList<CompositeComponent>();
		public CompositeGlyph(short numberOfContours)
		{
			super(numberOfContours);
		}

		
	}
	
	/**
	 * An outline glyph; endPtsOfContours and points stay null for an empty glyph with zero
	 * contours.
	 */
	protected static class SimpleGlyph extends Glyph
	{
		
		
		
		public int[] endPtsOfContours;
		
		public GlyphPoint[] points;
		public SimpleGlyph(short numberOfContours)
		{
			super(numberOfContours);
		}

		
	}
	
	/**
	 * Fields shared by both glyph kinds; instructions stays null unless a non-zero instruction
	 * length was read.
	 */
	protected static class Glyph
	{
		
		
		
		public short numberOfContours;
		
		public BoundingBox bbox;
		
		public int instructionLength = 0;
		
		public byte[] instructions;
		public Glyph(short numberOfContours)
		{
			this.numberOfContours = numberOfContours;
		}

		
	}
	
	/**
	 * Reads the transformed glyf header at offset and gives access to its sub-streams, which lie
	 * back to back in data in this order: contour counts, point counts, flags, glyph bytes,
	 * composite bytes, the bbox bitmap followed by the boxes, and instructions. Every read seeks
	 * to a stream start plus a ReadCursor position, so reads from different streams can be
	 * interleaved freely.
	 */
	protected static class GlyfStreamReader implements Disposable
	{
		
		
		private byte[] data;
		
		private int offset;
		
		private int length;
		
		private boolean disposed = false;
		
		private FontDataReader reader;
		
		private CffFont source;
		
		private float version;
		
		private int numGlyphs;
		
		private int indexFormat;
		
		private long nContourStreamSize;
		
		private long nPointsStreamSize;
		
		private long flagStreamSize;
		
		private long glyphStreamSize;
		
		private long compositeStreamSize;
		
		private long bboxStreamSize;
		
		private long instructionStreamSize;
		
		private long bboxBitmapSize;
		
		private int nContourOffset;
		
		private int nPointsOffset;
		
		private int flagOffset;
		
		private int glyphOffset;
		
		private int compositeOffset;
		
		private int bboxBitmapOffset;
		
		private int bboxOffset;
		
		private int instructionOffset;
		/**
		 * Reads the version, glyph count, index format and seven stream sizes in sequence, then
		 * derives each stream's start relative to offset.
		 */
		public GlyfStreamReader(byte[] data, int offset, int length)
		{
			this.data = data;
			this.offset = offset;
			this.length = length;
			source = new FontDataSource(data);
			reader = new FontDataReader(source);
			reader.seek((long) offset);
			version = reader.readFixed();
			numGlyphs = reader.readUInt16();
			indexFormat = reader.readUInt16();
			nContourStreamSize = reader.readUInt32();
			nPointsStreamSize = reader.readUInt32();
			flagStreamSize = reader.readUInt32();
			glyphStreamSize = reader.readUInt32();
			compositeStreamSize = reader.readUInt32();
			bboxStreamSize = reader.readUInt32();
			instructionStreamSize = reader.readUInt32();
			// The header length actually consumed; this and every later offset is relative to
			// offset.
			nContourOffset = TypeConverter.toInt(reader.getPosition(),11) - offset;
			nPointsOffset = nContourOffset + TypeConverter.toInt(nContourStreamSize,10);
			flagOffset = nPointsOffset + TypeConverter.toInt(nPointsStreamSize,10);
			glyphOffset = flagOffset + TypeConverter.toInt(flagStreamSize,10);
			compositeOffset = glyphOffset + TypeConverter.toInt(glyphStreamSize,10);
			bboxBitmapOffset = compositeOffset + TypeConverter.toInt(compositeStreamSize,10);
			// One bit per glyph, rounded up to whole 4-byte words, so 1 to 32 glyphs take 4 bytes
			// and 33 glyphs take 8.
			bboxBitmapSize = TypeConverter.toLong(4.0 * MathHelper.ceiling(TypeConverter.toDouble(TypeConverter.toInt(numGlyphs, 8), 9) / 32.0),14);
			bboxOffset = bboxBitmapOffset + TypeConverter.toInt(bboxBitmapSize,10);
			// The declared bbox stream size includes the bitmap, so the box values occupy
			// bboxStreamSize - bboxBitmapSize bytes before the instructions start.
			instructionOffset = bboxOffset + TypeConverter.toInt(TypeConverter.toLong(bboxStreamSize,10) - TypeConverter.toLong(bboxBitmapSize,10),10);
		}
		
		public int getNumGlyphs()
		{
			return numGlyphs;
		}
		public int getIndexFormat()
		{
			return indexFormat;
		}
		/**
		 * True when the declared instruction stream size is 0, in which case readInstructions
		 * refuses a non-zero instruction length.
		 */
		public boolean hasNoInstructions()
		{
			return TypeConverter.toLong(instructionStreamSize, 10) == 0L;
		}
		/**
		 * Contour counts are fixed 2-byte entries, so the glyph index maps straight to a position
		 * and no cursor is needed.
		 */
		public short readNumberOfContours(int index)
		{
			reader.seek((long) (offset + nContourOffset + 2 * index));
			return reader.readInt16();
		}
		
		/**
		 * Reads one byte of the point-count stream and advances cursor.pointIndex; the caller
		 * assembles any multi-byte 255UInt16 from these bytes.
		 */
		public byte readPointCountByte(ReadCursor cursor)
		{
			reader.seek((long) (offset + nPointsOffset + cursor.pointIndex));
			byte result = reader.readUInt8();
			cursor.pointIndex++;
			return result;
		}
		
		public byte readFlagByte(int index)
		{
			// Reads by absolute index in the flag stream; readNextFlagByte supplies
			// cursor.flagIndex and advances it.
			reader.seek((long) (offset + flagOffset + index));
			return reader.readUInt8();
		}
		
		public byte readNextFlagByte(ReadCursor cursor)
		{
			byte result = readFlagByte(cursor.flagIndex);
			cursor.flagIndex++;
			return result;
		}
		
		/**
		 * Reads count bytes from the glyph stream and advances cursor.glyphIndex by the number of
		 * bytes actually returned.
		 */
		public byte[] readGlyphBytes(ReadCursor cursor, int count)
		{
			reader.seek((long) (offset + glyphOffset + cursor.glyphIndex));
			byte[] result = reader.readBytes(count);
			cursor.glyphIndex += result.length;
			return result;
		}
		
		public byte[] readInstructionBytes(ReadCursor cursor, int count)
		{
			reader.seek((long) (offset + instructionOffset + cursor.instructionIndex));
			byte[] result = reader.readBytes(count);
			cursor.instructionIndex += result.length;
			return result;
		}
		
		public byte[] readCompositeBytes(ReadCursor cursor, int count)
		{
			reader.seek((long) (offset + compositeOffset + cursor.compositeIndex));
			byte[] result = reader.readBytes(count);
			cursor.compositeIndex += result.length;
			return result;
		}
		
		/**
		 * Reads a 2-byte flags word from the composite stream and moves the cursor past it, so
		 * readCompositeBytes then picks up the bytes right after it.
		 */
		public int readNextCompositeUInt16(ReadCursor cursor)
		{
			reader.seek((long) (offset + compositeOffset + cursor.compositeIndex));
			int result = reader.readUInt16();
			cursor.compositeIndex += 2;
			return result;
		}
		
		/**
		 * Boxes are 8-byte records taken in glyph order, and only for glyphs whose bitmap bit is
		 * set.
		 */
		public BoundingBox readBoundingBox(ReadCursor cursor)
		{
			reader.seek((long) (offset + bboxOffset + cursor.bboxIndex));
			short xMin = reader.readInt16();
			short yMin = reader.readInt16();
			short xMax = reader.readInt16();
			short yMax = reader.readInt16();
			cursor.bboxIndex += 8;
			return new BoundingBox(xMin, yMin, xMax, yMax);
		}
		
		public boolean hasBboxBit(int index)
		{
			// Each bitmap byte holds the flags of eight glyphs, most significant bit first.
			final int bitmapByteOffset = index / 8;
			final int absoluteOffset = offset + bboxBitmapOffset + bitmapByteOffset;
			reader.seek((long) absoluteOffset);
			// Example: glyph 10 reads bitmap byte 1 and tests bit 7 - 2 = 5.
			return MathUtils.isBitSet(reader.readUInt8(), 7 - (index % 8));
		}
		
		/**
		 * Reads by absolute index in the instruction stream without moving any cursor.
		 */
		public byte readInstructionByte(int index)
		{
			reader.seek((long) (offset + instructionOffset + index));
			return reader.readUInt8();
		}
		
		/**
		 * The cursor-based counterpart of readInstructionByte; it advances cursor.instructionIndex
		 * by one.
		 */
		public byte readNextInstructionByte(ReadCursor cursor)
		{
			reader.seek((long) (offset + instructionOffset + cursor.instructionIndex));
			byte result = reader.readUInt8();
			cursor.instructionIndex++;
			return result;
		}	
	
		/**
		 * Drops the reader and closes the source's stream only when the source owns it, and
		 * repeated calls do nothing. Because reader becomes null, dispose must be the last call on
		 * this object.
		 */
		@Override
		public void dispose()
		{
			if (!disposed)
			{
				reader = null;
				if (source.isStreamOwned())
				{
					InputStream stream = source.getStream();
					try {
						stream.close();
					} catch (IOException e) {
						// IOException is checked, so it is rethrown wrapped in a RuntimeException
						// to fit the signature of dispose.
						throw new RuntimeException(e);
					}
				}
				disposed = true;
			}
			
		}
		
		/**
		 * Pairs a reader with one ReadCursor so a byte source can pull the next point-count or
		 * glyph-stream byte without passing both objects around.
		 */
		public static class Cursor
		{
			
			
			
			private GlyfStreamReader reader;
			
			private ReadCursor cursor;
			public Cursor(GlyfStreamReader reader, ReadCursor cursor)
			{
				this.reader = reader;
				this.cursor = cursor;
			}
			
			public GlyfStreamReader getReader()
			{
				return this.reader;
			}

			public ReadCursor getCursor()
			{
				return this.cursor;
			}
			/**
			 * Reads from the glyph stream, not the instruction stream; readInstructions uses it to
			 * read the instruction length.
			 */
			public byte readNextByte()
			{
				return reader.readGlyphBytes(cursor, 1)[0];
			}
			
			public byte readNextPointCount()
			{
				return reader.readPointCountByte(cursor);
			}
			
		}
	}
	
	/**
	 * One directory entry, whose flags byte packs the table index in its low six bits and the
	 * transform version in its top two bits.
	 */
	protected static class TableEntry
	{
		
		
		private byte flags;
		
		private String tag;
		
		private long origLength;
		
		private long transformLength;
		/**
		 * Selects the low six bits of flags: an index into the fixed tag list, with 63 meaning an
		 * explicit tag.
		 */
		public static final long tagMask = 0x3f;
		
		private static final long transformMask = 0xc0;
		
		public String getTag()
		{
			return this.tag;
		}

		public void setTag(String value)
		{
			tag=value;
		}
		public byte getFlags()
		{
			return this.flags;
		}

		public void setFlags(byte value)
		{
			flags=value;
		}
		public long getOrigLength()
		{
			return this.origLength;
		}

		public void setOrigLength(long value)
		{
			origLength=value;
		}
		public long getTransformLength()
		{
			return this.transformLength;
		}

		public void setTransformLength(long value)
		{
			transformLength=value;
		}

		
		/**
		 * Example: flags 0xCA give index 10, which readTableTag maps to glyf.
		 */
		public long getTagIndex()
		{
			return TypeConverter.toLong(flags,6) & TypeConverter.toLong(tagMask,10);
		}
		
		/**
		 * Returned unshifted, so the possible values are 0, 0x40, 0x80 and 0xC0.
		 */
		public long getTransformVersion()
		{
			return TypeConverter.toLong(flags,6) & TypeConverter.toLong(transformMask,10);
		}
		
		
		/**
		 * For glyf and loca, version 0xC0 means untransformed and any other version means
		 * transformed; for every other tag, only version 0 means untransformed. Example: hmtx with
		 * flags 0x43 has version 0x40 and counts as transformed. This relies on the tag being set
		 * before the call.
		 */
		public boolean isTransformed()
		{
			final long version = getTransformVersion();
			if (StringHelper.equals(tag, TableTags.GLYF) || StringHelper.equals(tag, TableTags.LOCA))
			{
				return TypeConverter.toLong(version,10) != TypeConverter.toLong(transformMask,10);
			}
			
			return TypeConverter.toLong(version,10) != 0L;
		}
		
		
	}
	
	/**
	 * The order matters: transformTable's switch uses positions 0, 1 and 2 for glyf, loca and
	 * hmtx.
	 */
	private static final ElementTagIndex TRANSFORMED_TAGS = new ElementTagIndex(TableTags.GLYF, TableTags.LOCA, TableTags.HMTX);
}
