/*
 * Reads the table directory and compressed data of a WOFF2 stream and rebuilds the font tables
 * from them, keyed by tag. getTables reads from the reader's current position, which must be just
 * after the header. It reads numTables directory entries, checks that enough bytes remain,
 * inflates the data and hands each entry, with a running offset, to buildTable.
 * writeTransformedTables is then applied to the finished result.
 */
package com.belvovio.signature.internal.converted.library.core.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.converted.library.core.system.collections.Generic.SortedDictionary;

class WoffTableReader extends Woff2TableTransformer implements WoffTableSource
{
	private FontDataReader reader;
	private WoffHeaderData header;
	
	public WoffTableReader(FontDataReader reader, WoffHeaderData header)
	{
		this.reader = reader;
		this.header = header;
	}
	
	@Override
	public SortedDictionary<String, TableCollection.TableItem> getTables()
	{
		SortedDictionary<String, TableCollection.TableItem> result = new SortedDictionary<String, TableCollection.TableItem>();
		Woff2TableTransformer.DirectoryEntry[] srcEntries = new Woff2TableTransformer.DirectoryEntry[(int)this.header.getNumTables()];
		int tableIndex = 0;
		for (tableIndex = 0; tableIndex < TypeHelper.castToUInt32(Long.valueOf(header.getNumTables()), 10); tableIndex++)
		{
			srcEntries[tableIndex] = readTableEntry(reader);
		}
		
		// The declared compressed length is checked against what the reader still holds, so a
		// truncated file fails here with both numbers instead of failing during the read.
		if (remainingLength(reader) < TypeHelper.castToUInt32(Long.valueOf(header.getCompressedLength()), 10))
		{
			throw new WoffFormatException(StringFormatter.format("Incorrect size of 'CompressedFontData' field in woff file. Declared: {0}, but actual stream capacity: {1}",
					new Object[]{TypeHelper.box(header.getCompressedLength()), TypeHelper.box(remainingLength(reader))}));
		}
		
		byte[] compressedData = WoffCompression.inflate(reader.readBytes(TypeHelper.castToInt32(Long.valueOf(header.getCompressedLength()), 10)));
		// Entry lengths are validated against the inflated size before any table is built.
		validateTableLengths(srcEntries, TypeHelper.castToUInt32(Integer.valueOf(compressedData.length), 9));
		this.transformInfo = new TransformedTables();
		// offset into the decompressed data, advanced by each table
		int dataOffset = 0;
		tableIndex = 0;
		for (tableIndex = 0; tableIndex < TypeHelper.castToUInt32(Long.valueOf(header.getNumTables()), 10); tableIndex++)
		{
			// buildTable advances the offset through the one-element array, so tables are read
			// back to back in directory order, and an offset past the end of the data stops
			// reading.
			int[] tempVar = new int[] {
				dataOffset
			};
			result.set_Item(srcEntries[tableIndex].getTag(), buildTable(compressedData, srcEntries[tableIndex], tableIndex, tempVar));
			dataOffset = tempVar[0];
			if (dataOffset > compressedData.length)
			{
				throw new WoffFormatException("Incorrect woff stream, data to read is exceeded");
			}
		}
		
		writeTransformedTables(compressedData, srcEntries, result);
		return result;
	}
	
	@Override
	public WoffHeader getHeader()
	{
		return this.header;
	}
}
