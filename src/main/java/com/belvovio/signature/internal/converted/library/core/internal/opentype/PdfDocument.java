/*
 * Serializes a TrueType font as a WOFF2-style stream. save encodes the font's tables into one
 * in-memory data block and builds a table directory alongside it, then passes the data through
 * WoffCompression. It writes the header, directory, compressed data and zero padding to output.
 * Tables go out in key order, except glyf and loca, which are held back and emitted last through
 * writeGlyphTables, a hook that subclasses override. writeTableEntry encodes one table, appends
 * its bytes and returns the record that writeRecord turns into a directory entry; each call is
 * paired with writeRecord, so directory entries follow the same order as the data.
 */
package com.belvovio.signature.internal.converted.library.core.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class PdfDocument extends FontWriterBase
{
	
	public PdfDocument(TrueTypeFont font, Stream output, int headerVersion)
	{
		super(font, output, headerVersion);
	}
	
	public void save()
	{
		WoffHeaderData header = new WoffHeaderData();
        header.setSignature(2001684018L); // 'wOF2'
        int numTables = font.getFontProgram2().tables.getKeys().size();
        // When the font has no ClassDef table, one is built from the table count and its value
        // becomes the header flavor; a font with no tables at all is rejected here.
        ClassDef font2 = font.getFontProgram2().getClassDefTable();
        
		if (font2 == null)
		{
			if (numTables == 0)
			{
				throw new UnsupportedFontException("There are no tables to convert into woff format");
			}
			
			font2 = FontHelper2.createClassEntry(numTables, 65536L);
		}
		
		header.setFlavor(font2.getValue());
		setupHeader(header);
		boolean hasGlyf = false;
		boolean hasLoca = false;
		// Running sum of the transform lengths of every table written, used below for the header's
		// totalSfntSize.
		long totalSfntSize = 0;
		MemoryStream directoryStream = new MemoryStream();
		byte[] tableData;
		byte[] tableDirectory;
		try
		{
            FontDataWriter2 directoryWriter = new FontDataWriter2(directoryStream, false);
			try
			{
				MemoryStream tableDataStream = new MemoryStream();
				try
				{
					for (String tag : font.getFontProgram2().tables.getKeys())
					{
						// glyf and loca are written together after all other tables
						if ("glyf".equals(tag))
						{
							hasGlyf = true;
							continue;
						}
						
						if ("loca".equals(tag))
						{
							hasLoca = true;
							continue;
						}
						
						// The table's bytes go to tableDataStream and its record to
						// directoryWriter in the same step, which keeps the directory and the data
						// in matching order.
						TableRecordInfo info = writeTableEntry(tableDataStream, font.getFontProgram2().tables.get_Item(tag), tag);
						writeRecord(info, directoryWriter);
						totalSfntSize += info.getTransformLength();
					}
					
					// When mode is 0, the extra entries from getTableEntries are written too, and
					// numTables grows by their count so the header and the size sum below include
					// them.
					if (mode == 0)
					{
						for (TableEntry table : font.getFontProgram2().getTableEntries())
						{
							TableRecordInfo info = writeTableEntry(tableDataStream, table, table.getTag());
							writeRecord(info, directoryWriter);
							totalSfntSize += info.getTransformLength();
						}
						
						numTables += font.getFontProgram2().getTableEntries().length;
					}
					
					// Both tables must exist for either to be written; the one-element array lets
					// the overridable writeGlyphTables add their lengths to the running total.
					if (hasGlyf && hasLoca)
					{
						long[] tempVar = new long[] {
							totalSfntSize
						};
						writeGlyphTables(tableDataStream, directoryWriter, tempVar);
						totalSfntSize = tempVar[0];
					}
					
					header.setNumTables(TypeHelper.castToUInt32(Integer.valueOf(numTables), 9));
					tableDataStream.close();
					directoryStream.close();
					tableData = tableDataStream.toArray();
					tableDirectory = directoryStream.toArray();
				}
				finally
				{
					if (tableDataStream != null)
					{
						tableDataStream.dispose();
					}
				}
			}
			finally
			{
				if (directoryWriter != null)
				{
					directoryWriter.dispose();
				}
			}
		}
		finally
		{
			if (directoryStream != null)
			{
				directoryStream.dispose();
			}
		}
		
		// The concatenated table data goes through WoffCompression.decodeWithOffset as one block,
		// and the length of what comes back becomes the header's compressed length.
		byte[] compressedData = WoffCompression.decodeWithOffset(tableData, tableData.length);
		header.setCompressedLength(TypeHelper.castToUInt32(Integer.valueOf(compressedData.length), 9));
		// 12-byte header plus 16 bytes per table entry
		header.setTotalSfntSize(TypeHelper.castToUInt32(Long.valueOf(12 + 16 * numTables
				+ TypeHelper.castToInt64(Long.valueOf(totalSfntSize), 10)), 11));
		// pad the total length to a multiple of 4 bytes
		int pad = (48 + tableDirectory.length + compressedData.length) % 4;
		// With the fixed 48 bytes ahead of the directory, a 20-byte directory and 101 bytes of
		// compressed data give 169, remainder 1, so padding is 3 and the length is 172.
		int padding = (pad == 0) ? 0 : 4 - pad;
		int size = 48 + tableDirectory.length + compressedData.length + padding;
		header.setLength(TypeHelper.castToUInt32(Integer.valueOf(size), 9));
		// The directory and compressed data are written straight to output rather than through the
		// writer, right after the header the writer emits.
		FontDataWriter2 writer = new FontDataWriter2(output, false);
		try
		{
			writeHeader(header, writer);
			output.write(tableDirectory, 0, tableDirectory.length);
			output.write(compressedData, 0, compressedData.length);
			if (padding != 0)
			{
				byte[] paddingBytes = new byte[padding];
				output.write(paddingBytes, 0, padding);
			}
		}
		finally
		{
			if (writer != null)
			{
				writer.dispose();
			}
		}
	}
	
	/**
	 * Appends glyf, then loca, with the generic per-table encoding and adds both transform lengths
	 * to trasformLength[0], the caller's running total.
	 */
	protected void writeGlyphTables(MemoryStream tableData, FontDataWriter2 directoryWriter, long[] trasformLength)
	{
		TableRecordInfo glyfRecord = writeTableEntry(tableData, font.getFontProgram2().tables.get_Item("glyf"), "glyf");
		writeRecord(glyfRecord, directoryWriter);
		trasformLength[0] = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(trasformLength[0]), 10)
				+ TypeHelper.castToUInt32(Long.valueOf(glyfRecord.getTransformLength()), 10)), 10);
		TableRecordInfo locaRecord = writeTableEntry(tableData, font.getFontProgram2().tables.get_Item("loca"), "loca");
		writeRecord(locaRecord, directoryWriter);
		trasformLength[0] = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(trasformLength[0]), 10)
				+ TypeHelper.castToUInt32(Long.valueOf(locaRecord.getTransformLength()), 10)), 10);
	}
	
	/**
	 * Calls table.encodeTables with three one-element arrays as out slots for the encoded bytes,
	 * their size and a transform length, then builds the directory record from them.
	 */
	@Override
	protected FontWriterBase.TableRecordInfo writeTableEntry(MemoryStream stream, TableRecord2 table, String tag)
	{
		TableRecordInfo result = new TableRecordInfo();
		byte[] buffer = null;
		long size = 0;
		long transLengthCopy = 0;
		
		long[] tempVar = new long[] {
			transLengthCopy
		};
		byte[][] tempVar2 = new byte[][] {
			buffer
		};
		long[] tempVar3 = new long[] {
			size
		};
		table.encodeTables(tempVar2, tempVar3, tempVar);
		buffer = tempVar2[0];
		size = tempVar3[0];
		transLengthCopy = tempVar[0];
		// If the reported size disagrees with the buffer, the buffer length wins, so the record's
		// length equals the bytes appended below.
		if (TypeHelper.castToUInt32(Long.valueOf(size), 10) != buffer.length)
		{
			size = TypeHelper.castToUInt32(Integer.valueOf(buffer.length), 9);
		}
		
		byte flags = getTagFlags(tag);
		// flag value 63 requires the tag to be stored explicitly
		if (TypeHelper.castToInt32(Byte.valueOf(flags), 6) == 63)
		{
			result.setTag(TypeHelper.castToUInt32(Integer.valueOf(FontHelper2.toTag(tag)), 9));
		}
		
		// (byte)-64 is 0xC0, so the two high bits of the flag byte are set for glyf and loca while
		// the low six bits from getTagFlags stay; in WOFF2 those high bits hold the transform
		// version, and 3 on these two tables means they are stored untransformed.
		if ("glyf".equals(tag) || "loca".equals(tag))
		{
			flags = TypeHelper.castToByte(Integer.valueOf(TypeHelper.castToInt32(Byte.valueOf(flags), 6)
					| TypeHelper.castToInt32(Byte.valueOf((byte) -64), 6)), 9);
		}
		
		result.setFlags(flags);
		result.setTransformLength(size);
		stream.write(buffer, 0, buffer.length);
		return result;
	}
}
