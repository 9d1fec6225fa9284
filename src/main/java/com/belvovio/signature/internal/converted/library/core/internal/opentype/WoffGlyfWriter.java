/*
 * Extends the WOFF2 writer so that glyf is stored in split form. Each glyph is broken into
 * separate streams of contour counts, end points, flags, point data, composite records, bounding
 * boxes and instructions, which are then joined behind a header listing their lengths. save checks
 * for a head table and wraps the base save in progress start and finish calls. The base save
 * reaches writeGlyphTables, which here calls writeGlyfEntry and then encodeGlyfTable; that walks
 * every glyph id through writeGlyph and its simple and composite branches. All per-glyph methods
 * share one GlyfStreams instance, including a bbox flag array that is packed into a bitstring
 * after the loop.
 */
package com.belvovio.signature.internal.converted.library.core.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class WoffGlyfWriter extends PdfDocument
{
	/**
	 * Told when each save starts and ends; it must not be null, because save calls it without a
	 * check.
	 */
	ProgressListener progress;

	public WoffGlyfWriter(TrueTypeFont font, Stream output, int version, ProgressListener progress)
	{
		super(font, output, version);
		this.progress = progress;
	}
	
	@Override
	public void save()
	{
		// The head table is checked up front because encodeGlyfTable later reads its index-to-loc
		// format from it.
		if (font.getFontProgram2() == null || font.getFontProgram2().getHeadTable() == null)
		{
			throw new WoffFormatException("Head table is absent in original font");
		}
		
		// finish is reached only when the base save returns normally; an exception skips it.
		progress.start(null);
		super.save();
		progress.finish(null);
	}
	
	/**
	 * Keeps the base order, glyf before loca, but uses the split glyf encoding, and the running
	 * total grows by each record's stored length rather than its transform length.
	 */
	@Override
	protected void writeGlyphTables(MemoryStream stream, FontDataWriter2 writer, long[] trasformLength)
	{
		TableRecordInfo glyfRecord = writeGlyfEntry(stream, font.getFontProgram2().tables.get_Item("glyf"));
		writeRecord(glyfRecord, writer);
		trasformLength[0] = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(trasformLength[0]), 10)
				+ TypeHelper.castToUInt32(Long.valueOf(glyfRecord.getStoredLength()), 10)), 10);

		TableRecordInfo locaRecord = writeLocaEntry(stream, font.getFontProgram2().tables.get_Item("loca"));
		writeRecord(locaRecord, writer);
		trasformLength[0] = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(trasformLength[0]), 10)
				+ TypeHelper.castToUInt32(Long.valueOf(locaRecord.getStoredLength()), 10)), 10);
	}
	
	/**
	 * Writes the split glyf bytes from encodeGlyfTable to the stream and records their size as the
	 * original length; the transform length comes from record.encodeTables instead, and those
	 * bytes are not written.
	 */
	protected TableRecordInfo writeGlyfEntry(MemoryStream stream, TableRecord2 record)
	{
		TableRecordInfo res = new TableRecordInfo();

		// transform glyf table
		long spareSize = 0;
		GlyfTable table2 = TypeHelper.as(record, GlyfTable.class);
        byte[] spareStream = null;
		long glyfSize = 0;
		byte[][] tempVar = new byte[][] {
			spareStream
		};
		
		
		long[] tempVar2 = new long[] {
			spareSize
		};
		encodeGlyfTable(table2, tempVar, tempVar2);
		
		spareStream = tempVar[0];
		glyfSize = tempVar2[0];

		// transform table
		long transformSize = 0;
        byte[] sizeStream = null;
		
		long[] tempVar3 = new long[] {
			transformSize
		};
		
		long[] tempVar4 = new long[] {
			spareSize
		};
		byte[][] tempVar5 = new byte[][] {
			sizeStream
		};
		// The transform length is taken from the second out slot, the one writeTableEntry treats
		// as the encoded size; the buffer returned in the first slot is not written.
		record.encodeTables(tempVar5, tempVar3, tempVar4);
		sizeStream = tempVar5[0];
		transformSize = tempVar3[0];
		spareSize = tempVar4[0];
		res.setFlags(getTagFlags("glyf"));
		res.setOriginalLength(glyfSize);
		res.setTransformLength(transformSize);
		stream.write(spareStream, 0, spareStream.length);
		return res;
	}
	
	/**
	 * Produces a directory record for loca without data: nothing is appended to the stream, the
	 * original length is 0 and the transform length is the size slot of encodeTables.
	 */
	protected TableRecordInfo writeLocaEntry(MemoryStream stream, TableRecord2 record)
	{
		TableRecordInfo res = new TableRecordInfo();

		// transform loca table; its data is not written to the stream
		long sizeLoca = 0;
        byte[] streamLoca = null;
		long transLenth = 0;
		
		long[] tempVar = new long[] {
			transLenth
		};
		long[] tempVar2 = new long[] {
			sizeLoca
		};
		byte[][] tempVar3 = new byte[][] {
			streamLoca
		};
		record.encodeTables(tempVar3, tempVar, tempVar2);
		streamLoca = tempVar3[0];
		transLenth = tempVar[0];
		sizeLoca = tempVar2[0];
		res.setFlags(getTagFlags("loca"));
		res.setTransformLength(transLenth);
		res.setOriginalLength(0);
		return res;
	}
	
	
	
	/**
	 * Builds the split glyf table into result[0] and its byte count into size[0]; both are cleared
	 * first, so a failure partway leaves them null and 0.
	 */
	protected void encodeGlyfTable(GlyfTable table, byte[][] result, long[] size)
	{
		result[0] = null;
		size[0] = 0;
		MemoryStream glyphStream = new MemoryStream();
		MemoryStream flagsStream = new MemoryStream();
		MemoryStream nPointsStream = new MemoryStream();
		MemoryStream nContourStream = new MemoryStream();
		MemoryStream referenceStream = new MemoryStream();
		MemoryStream nSpareStream = new MemoryStream();
		MemoryStream nBboxStream = new MemoryStream();
		MemoryStream instructionsStream = new MemoryStream();
		// The glyph count comes from the font source, not the glyf table, and sizes the bbox flag
		// array so each glyph id has one slot.
		int glyphcount = table.getDirectory().getFontSource().getGlyphCount();
		boolean[] bboxbitstring = new boolean[glyphcount];
		
		try
		{
			try
			{
				try
				{
					try
					{
						try
						{
							try
							{
								try
								{
									try
									{
										FontDataWriter2 glyphWriter = new FontDataWriter2(glyphStream, false);
										FontDataWriter2 flagsWriter = new FontDataWriter2(flagsStream, false);
										FontDataWriter2 pointWriter = new FontDataWriter2(nPointsStream, false);
										FontDataWriter2 contourWriter = new FontDataWriter2(nContourStream, false);
										FontDataWriter2 referenceWriter = new FontDataWriter2(referenceStream, false);
										FontDataWriter2 spareWriter = new FontDataWriter2(nSpareStream, false);
										FontDataWriter2 bboxWriter = new FontDataWriter2(nBboxStream, false);
										FontDataWriter2 instructionWriter = new FontDataWriter2(instructionsStream, false);
										// The writers are passed in constructor order, so
										// glyphStream lands in the instructionLengths field,
										// pointWriter in endPoints and referenceWriter in
										// composites; the size fields written below depend on this
										// mapping.
										GlyfStreams streams = new GlyfStreams(
											glyphWriter,
											flagsWriter,
											pointWriter,
											contourWriter,
											referenceWriter,
											spareWriter,
											bboxWriter,
											instructionWriter,
											bboxbitstring);
										// Glyph ids are visited in ascending order because each
										// stream holds per-glyph data back to back with no
										// offsets; one missing glyph aborts the whole encode.
										for (long i = 0; TypeHelper.castToUInt32(Long.valueOf(i), 10) < glyphcount; i++)
										{
											CffGlyphPainter glyph = table.getGlyph(i);
											if (glyph == null)
											{
												throw new WoffFormatException(StringFormatter.format("Can't get glyph with ID={0}",
														new Object[]{Long.valueOf(i)}));
											}
		
											writeGlyph(glyph, i, streams);
										}
		
										// one bit per glyph, padded to whole 32-bit words
										long bitlength = TypeHelper.castToUInt32(Double.valueOf(4.0
												* Math.floor(TypeHelper.castToDouble(Integer.valueOf(glyphcount + 31), 9) / 32.0)), 14);
										// For 100 glyphs, (100 + 31) / 32 floors to 4, so
										// bitlength is 16 bytes, or 128 bits with the last 28
										// unused; zero glyphs give an empty bitstring.
										byte[] bitstring = new byte[(int)TypeHelper.castToUInt32(Long.valueOf(bitlength), 10)];
										// Only glyphs flagged during writeGlyph get a bit set; all
										// other bits stay zero.
										packBits(bboxbitstring, bitstring);
										// write all data
										MemoryStream stream = new MemoryStream();
										try
										{
											FontDataWriter2 writer = new FontDataWriter2(stream, false);
											try
											{
												// The header is a zero fixed value, numGlyphs and
												// the head table's index-to-loc format, followed by
												// seven 32-bit stream sizes in the same order that
												// writeTo appends the streams.
												writer.writeFixed(0.0f);
												writer.writeUShort(TypeHelper.castToUInt16(Integer.valueOf(glyphcount), 9)); // numGlyphs
												writer.writeUShort(TypeHelper.castToUInt16(Short.valueOf(font.getFontProgram2().getHeadTable().getIndexToLocFormat()), 7));

												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(nContourStream.getLength()), 11));
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(nPointsStream.getLength()), 11));
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(flagsStream.getLength()), 11));
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(glyphStream.getLength()), 11));
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(referenceStream.getLength()), 11));
												// The bbox size covers the packed bitstring plus the
												// explicit boxes, because writeTo emits the
												// bitstring directly before the bboxes stream.
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(bitlength), 10)
														+ nBboxStream.getLength()), 11));
												writer.writeUInt32Unsigned(TypeHelper.castToUInt32(Long.valueOf(instructionsStream.getLength()), 11));
											}
											finally
											{
												if (writer != null)
												{
													writer.dispose();
												}
											}
											stream.seek(0L, 2);
											// The writers are rewound because copyStream reads
											// each stream from its current position, which is at
											// its end after the glyph loop.
											streams.resetStreams();
											streams.writeTo(stream, bitstring, bitlength);
											stream.close();
											// This single buffer, header plus streams, is what
											// writeGlyfEntry appends as the glyf data.
											result[0] = stream.toArray();
											size[0] = TypeHelper.castToUInt32(Integer.valueOf(result[0].length), 9);
										}
										finally
										{
											if (stream != null)
											{
												stream.dispose();
											}
										}
									}
									finally
									{
										if (instructionsStream != null)
										{
											instructionsStream.dispose();
										}
									}
								}
								finally
								{
									if (nBboxStream != null)
									{
										nBboxStream.dispose();
									}
								}
							}
							finally
							{
								if (nSpareStream != null)
								{
									nSpareStream.dispose();
								}
							}
						}
						finally
						{
							if (referenceStream != null)
							{
								referenceStream.dispose();
							}
						}
					}
					finally
					{
						if (nContourStream != null)
						{
							nContourStream.dispose();
						}
					}
				}
				finally
				{
					if (nPointsStream != null)
					{
						nPointsStream.dispose();
					}
				}
			}
			finally
			{
				if (flagsStream != null)
				{
					flagsStream.dispose();
				}
			}
		}
		finally
		{
			if (glyphStream != null)
			{
				glyphStream.dispose();
			}
		}
	}
	
	
	/**
	 * Writes every glyph's contour count, -1 for composites, then hands the glyph to the simple or
	 * composite writer; a non-composite glyph with zero contours contributes only that count and
	 * keeps its bbox flag false.
	 */
	private void writeGlyph(CffGlyphPainter glyph, long index, GlyfStreams streams)
    {
        GlyphMeasure measure = measureGlyph(glyph);

        if (!TypeHelper.is(glyph, GlyphPath.class))
        {
            int contourCount = measure.getContourCount();
            streams.contourCounts.writeShort(TypeHelper.castToInt16(Integer.valueOf(contourCount), 9));
            if (contourCount == 0)
            {
                return;
            }

            writeSimpleGlyph(glyph, index, measure, streams);
        }
        else
        {
            // composite glyph
            streams.contourCounts.writeShort(TypeHelper.castToInt16(Integer.valueOf(-1), 9));
            writeCompositeGlyph(TypeHelper.as(glyph, GlyphPath.class), index, measure, streams);
        }
    }
    
    private void writeSimpleGlyph(CffGlyphPainter glyph, long index, GlyphMeasure measure, GlyfStreams streams)
    {
        // A glyph measured as empty must carry an all-zero bounding box; any other box is
        // rejected.
        if (measure.isEmpty())
        {
            BoundingBox bbox = glyph.getBounds();
            if (bbox.getXMin() != 0 || bbox.getXMax() != 0 ||
                bbox.getYMin() != 0 || bbox.getYMax() != 0)
            {
                throw new WoffFormatException("Incorrect bounding box for glyph with empty contours");
            }
        }

        BoundingBox newBbox = measure.getBoundingBox();
        // An explicit box is stored only when the measured box differs from the glyph's own
        // bounds, and setting bboxFlags[index] is what makes packBits mark this glyph.
        if (!newBbox.sameAs(glyph.getBounds()))
        {
            streams.bboxFlags[(int)index] = true;
            streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getXMin()), 14));
            streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getYMin()), 14));
            streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getXMax()), 14));
            streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getYMax()), 14));
        }

        for (int endPointIndex : measure.getEndPoints())
        {
            writeCount(TypeHelper.castToInt32(Integer.valueOf(endPointIndex), 8), streams.endPoints);
        }

        for (GlyfTable.GlyphPoint point : measure.getPoints())
        {
            // Point data is split between the flags stream and instructionLengths, which wraps
            // glyphStream, so that stream carries both point data and instruction lengths.
            writePoint(point.copy(), streams.flags, streams.instructionLengths);
        }

        byte[] instructions = measure.getInstructions();
        // The instruction length is written even when it is 0, so every simple glyph leaves
        // exactly one count; the instruction bytes follow only if there are any.
        writeCount(instructions.length, streams.instructionLengths);
        if (instructions.length != 0)
        {
            streams.instructions.writeBytes(instructions);
        }
    }
    
    /**
     * Composite glyphs always store an explicit box and set their flag, whatever their bounds are.
     */
    private void writeCompositeGlyph(GlyphPath glyph, long index, GlyphMeasure measure, GlyfStreams streams)
    {
        BoundingBox newBbox = glyph.getBounds();
        streams.bboxFlags[(int)index] = true;
        streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getXMin()), 14));
        streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getYMin()), 14));
        streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getXMax()), 14));
        streams.bboxes.writeShort(TypeHelper.castToInt16(Double.valueOf(newBbox.getYMax()), 14));

        byte[] instructions = measure.getInstructions();

        for (int k = 0; k < glyph.getGlyphRuns().size(); k++)
        {
            GlyphRun run = glyph.getGlyphRuns().get(k);
            // Bit 0 of getPointCount sets flag 1 and bit 1 sets flag 2, while 128 is always set
            // because four F2Dot14 values follow each component; a count of 3 gives 1|2|128 = 131,
            // or 163 once 32 is added for a following component.
            int flags = 0;
            if ((run.getPointCount() & 1) != 0)
		    {
                flags |= 1;
		    }
            flags |= 128;
		    if ((run.getPointCount() & 2) != 0)
		    {
                flags |= 2;
		    }
            // more components follow, or instructions follow the last one
            if (k < glyph.getGlyphRuns().size() - 1)
		    {
                flags = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(flags), 8)
                        | TypeHelper.castToInt32(Integer.valueOf(32), 8)), 9);
		    }
            else if (instructions.length != 0) 
            {
                flags = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(flags), 8)
                        | TypeHelper.castToInt32(Integer.valueOf(256), 8)), 9);
            }
            streams.composites.writeUShort(flags);
            // The component's glyph id must resolve to a LongValue; otherwise the composite's own
            // index is reported in the error.
            LongValue longVal = TypeHelper.as(run.getOwner().getGlyphId().getValue(), LongValue.class);
            if (longVal == null)
		    {
                throw new WoffFormatException(StringFormatter.format("Incorrect component index for composite glyph with Id = {0}",
                        new Object[]{Long.valueOf(index)}));
		    }
            streams.composites.writeUShort(TypeHelper.castToUInt16(Long.valueOf(longVal.getValue()), 10));
            short arg1 = run.getCode1();
            short arg2 = run.getCode2();
            // Flag 1 decides the argument width: two shorts when it is set, otherwise each
            // argument is cast to a byte, keeping only its low 8 bits.
            if ((flags & 1) != 0)
		    {
                streams.composites.writeShort(arg1);
                streams.composites.writeShort(arg2);
		    }
		    else
		    {
                streams.composites.writeByte((byte)arg1);
                streams.composites.writeByte((byte)arg2);
		    }
            streams.composites.writeF2Dot14(run.getTransform().getA());
            streams.composites.writeF2Dot14(run.getTransform().getB());
            streams.composites.writeF2Dot14(run.getTransform().getC());
            streams.composites.writeF2Dot14(run.getTransform().getD());
        }
        // Unlike a simple glyph, a composite writes an instruction length only when it has
        // instructions, matching the 256 flag set on its last component.
        if (instructions.length != 0)
        {
            writeCount(instructions.length, streams.instructionLengths);
            streams.instructions.writeBytes(instructions);
        }
    }
    
    // sets one bit per true flag, most significant bit first
    private void packBits(boolean[] initBuf, byte[] resultBuf)
    {
        for (int i = 0; i < initBuf.length; i++)
        {
            if (initBuf[i])
            {
                // For i = 10 this gives byteIndex 1 and bitIndex 5, ORing 32 into the second byte;
                // resultBuf needs at least (initBuf.length + 7) / 8 bytes, which the whole-word
                // size from encodeGlyfTable covers.
                int byteIndex = TypeHelper.castToInt32(Double.valueOf(MathUtils.floor(TypeHelper.castToDouble(Integer.valueOf(i), 9) / 8.0)), 14);
                int bitIndex = 7 - (i % 8);
                resultBuf[byteIndex] = TypeHelper.castToByte(Integer.valueOf(TypeHelper.castToInt32(Byte.valueOf(resultBuf[byteIndex]), 6)
                        | TypeHelper.castToInt32(Byte.valueOf(TypeHelper.castToByte(Double.valueOf(MathUtils.pow(2.0, bitIndex)), 14)), 6)), 9);
            }
        }
    }
    
	/**
	 * Bundles the per-glyph writers; bboxFlags is the same array that encodeGlyfTable later packs,
	 * so flags set by the glyph writers reach the bitstring.
	 */
	private static class GlyfStreams
	{
		public FontDataWriter2 instructionLengths;
		public FontDataWriter2 flags;
		public FontDataWriter2 endPoints;
		public FontDataWriter2 contourCounts;
		public FontDataWriter2 composites;
		public FontDataWriter2 spare;
		public FontDataWriter2 bboxes;
		public FontDataWriter2 instructions;
		public boolean[] bboxFlags;
		
		public GlyfStreams(FontDataWriter2 instructionLengths, FontDataWriter2 flags, FontDataWriter2 endPoints, FontDataWriter2 contourCounts, FontDataWriter2 composites, FontDataWriter2 spare, FontDataWriter2 bboxes, FontDataWriter2 instructions, boolean[] bboxFlags)
		{
			this.instructionLengths = instructionLengths;
			this.flags = flags;
			this.endPoints = endPoints;
			this.contourCounts = contourCounts;
			this.composites = composites;
			this.spare = spare;
			this.bboxes = bboxes;
			this.instructions = instructions;
			this.bboxFlags = bboxFlags;
		}
		
		/**
		 * Must run before writeTo, because copyStream reads each stream from its current position.
		 */
		public void resetStreams()
		{
			this.contourCounts.seek(0L);
			this.endPoints.seek(0L);
			this.flags.seek(0L);
			this.instructionLengths.seek(0L);
			this.composites.seek(0L);
			this.bboxes.seek(0L);
			this.instructions.seek(0L);
		}
		
		/**
		 * Appends the streams in the order of the size fields in the glyf header: contour counts,
		 * end points, flags, the glyph stream, composites, the bbox bitstring and boxes, then
		 * instructions; changing one order without the other breaks the layout.
		 */
		public void writeTo(Stream stream, byte[] bitstring, long bitstringLength)
		{
			copyStream(this.contourCounts.getStream(), stream);
			copyStream(this.endPoints.getStream(), stream);
			copyStream(this.flags.getStream(), stream);
			copyStream(this.instructionLengths.getStream(), stream);
			copyStream(this.composites.getStream(), stream);
			stream.seek(0L, 2);
			stream.write(bitstring, 0, TypeHelper.castToInt32(Long.valueOf(bitstringLength), 10));
			copyStream(this.bboxes.getStream(), stream);
			copyStream(this.instructions.getStream(), stream);
		}
		
		/**
		 * Reads getLength bytes in one read from the source's current position, so the source must
		 * be at its start; each stream is buffered whole in memory.
		 */
		private void copyStream(Stream source, Stream dest)
		{
			byte[] data = new byte[(int)source.getLength()];
			source.read(data, 0, (int)data.length);
			dest.write(data, 0, (int)data.length);
		}
	}
}
