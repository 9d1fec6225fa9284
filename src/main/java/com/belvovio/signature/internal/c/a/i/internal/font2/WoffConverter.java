/*
 * Rebuilds an sfnt font from a WOFF stream. It reads the header and the table directory and sorts
 * the entries by tag. Each table gets a 4-byte aligned offset after the 12-byte offset table and
 * the 16-byte directory records. The headers are written first, then each table is copied to its
 * offset and decompressed when its original length exceeds its stored length. The input must be
 * seekable, because each table is read by seeking to its own offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.core.engine.impl.internal.cff.CffGlyphMap;
import com.belvovio.signature.internal.core.engine.impl.internal.streams.StreamBinaryWriter;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BitUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Comparator;

public final class WoffConverter {
	private WoffConverter() {
	}

	private static int alignTo4(int length) {
		// Rounds up to a multiple of 4, so 13 and 16 both give 16.
		return length + 3 & -4;
	}

	private static int floorLog2(int length) {
		// Finds the largest exponent whose power of two does not exceed length. For example, 10
		// gives 3 and 0 gives -1.
		int result = 0;
		while (MathUtils.pow(2.0D, result) <= length) {
			++result;
		}
		return result - 1;
	}

	@SuppressWarnings("Duplicates")
	public static void convert(Stream inputStream, Stream outputStream) {
		BinaryReader reader = new BinaryReader(inputStream);
		StreamBinaryWriter writer = new StreamBinaryWriter(outputStream);

		WoffHeader header = new WoffHeader();
		header.read(reader);

		TableEntry[] entries = new TableEntry[header.numTables & 0xFFFF];
		for (int i = 0; i < entries.length; i++) {
			TableEntry entry = new TableEntry();
			entry.read(reader);
			entries[i] = entry;
		}

		BaseArray.sort(BaseArray.wrapArray(entries), new TableTagComparator());

		// With 10 tables, data starts at 12 + 160 = 172. A 5-byte table placed there puts the next
		// table at 180 after alignment.
		int offset = 12 + (header.numTables & 0xFFFF) * 16;
		for (TableEntry entry : entries) {
			offset = alignTo4(offset);
			entry.newOffset = offset;
			offset += (int) entry.origLength;
		}

		writer.write(BitUtils.reverseBytes(header.flavor));
		writer.write(BitUtils.reverseBytes16(header.numTables));

		// For 10 tables these come to 3, 128 and 160 - 128 = 32, written as searchRange,
		// entrySelector and rangeShift.
		int packing1 = floorLog2(header.numTables & 0xFFFF);
		int packing2 = 16 * (1 << packing1);
		int packing3 = (header.numTables & 0xFFFF) * 16 - (packing2 & 0xFFFF);

		writer.write(BitUtils.reverseBytes16(packing2));
		writer.write(BitUtils.reverseBytes16(packing1));
		writer.write(BitUtils.reverseBytes16(packing3));
		for (TableEntry entry : entries) {
			writer.write(BitUtils.reverseBytes(entry.tag));
			writer.write(BitUtils.reverseBytes(entry.origChecksum));
			writer.write(BitUtils.reverseBytes(entry.newOffset));
			writer.write(BitUtils.reverseBytes(entry.origLength));
		}

		for (TableEntry entry : entries) {

			// Pads with zero bytes up to the assigned offset. This relies on tables being written
			// in the same sorted order in which their offsets were assigned.
			int nextPosition = (int) (entry.newOffset & 0xffffffffL);
			int currentPosition = (int) writer.getBaseStream().getPosition();
			int diff = (nextPosition - currentPosition);

			if (diff > 0) {
				writer.write(new byte[diff]);
			}

			writer.write(readTableData(reader, entry));
		}

		outputStream.flush();
	}

	private static byte[] readTableData(BinaryReader reader, TableEntry entry) {
		reader.getBaseStream().seek(entry.offset & 0xffffffffL, 0);

		byte[] result = reader.readBytes((int) (entry.compLength & 0xffffffffL));
		// A table whose stored length equals its original length is copied unchanged.
		if ((entry.origLength & 0xffffffffL) > (entry.compLength & 0xffffffffL)) {
			CffGlyphMap decompressor = new CffGlyphMap(new MemoryStream(result), 1);
			byte[] unc_data = new byte[(int) (entry.origLength & 0xffffffffL)];
			int total = 0;
			while (total < unc_data.length) {
				// Stops early when the decompressor returns 0 or less, which leaves the rest of
				// the buffer zero.
				int n = decompressor.read(unc_data, total, unc_data.length - total);
				if (n <= 0) {
					break;
				}
				total += n;
			}
			result = unc_data;
		}
		return result;
	}

	@SuppressWarnings("Duplicates")
	private static class WoffHeader {
		private long signature;
		private long flavor;
		private int numTables;

		private void read(BinaryReader reader) {
			signature = reader.readInt64();

			// Only the low 32 bits are checked against the signature.
			if ((signature & 0xffffffffL) != 0x774f4646L) {
				throw new UnsupportedOperationException("Unsupported woff signature version.");
			}

			flavor = reader.readInt64();
			reader.readInt64();
			// convert uses only the low 16 bits of this count.
			numTables = reader.readUInt32();
			// the remaining header fields are skipped
			reader.readUInt32();
			reader.readInt64();
			reader.readUInt32();
			reader.readUInt32();
			reader.readInt64();
			reader.readInt64();
			reader.readInt64();
			reader.readInt64();
			reader.readInt64();
		}
	}

	@SuppressWarnings("Duplicates")
	private static class TableTagComparator implements Comparator {
		/**
		 * This order fixes both the directory order and the layout of the table data.
		 */
		public int compareTags(TableEntry t1, TableEntry t2) {
			return TiffNumberFormat.compare(t1.tag, t2.tag);
		}

		@Override
		public int compare(Object a, Object b) {
			return (compareTags((WoffConverter.TableEntry) a, (WoffConverter.TableEntry) b));
		}
	}

	@SuppressWarnings("Duplicates")
	private static class TableEntry {
		private long tag;
		private long offset;
		private long compLength;
		private long origLength;
		private long origChecksum;
		/**
		 * Computed by convert, never read from the input.
		 */
		private long newOffset;

		private void read(BinaryReader reader) {
			tag = reader.readInt64();
			offset = reader.readInt64();
			compLength = reader.readInt64();
			origLength = reader.readInt64();
			origChecksum = reader.readInt64();
		}
	}

}
