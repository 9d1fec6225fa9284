/*
 * Builds binary records that share one layout: a 10-byte header (marker, two-byte length, marker,
 * two zero bytes, rt, bcHeader) followed by a payload chosen by the rt/bcHeader pair.
 * getRecordSize gives the total size for a pair, writeRecordBody fills a buffer of that size and
 * back-patches the length, and each small write helper allocates, fills and hands one record to
 * DataWriter. writeRecordByType dispatches a pair to its helper. writePivotTable,
 * writeTableOptions and writeStyleRecords emit fixed sequences of pairs. The sizes from
 * getRecordSize and the bytes written by writeRecordBody must stay in step for every pair.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

/**
 * Writes pivot table related records
 */
class PivotRecordWriter
{
	static boolean enabled = true;
	
	
	/**
	 * Wraps a payload that is already built in an 8-byte header. Marker bytes go at 0-1 and 4-5,
	 * the first two bytes of ByteConverter's encoding of buffer.length + 4 go at 2-3, and bytes
	 * 6-7 stay zero. A 10-byte payload gives an 18-byte record whose length field holds 14.
	 */
	static void writeRecord(DataWriter writer, byte[] buffer) throws Exception
	{
		byte[] record = new byte[buffer.length + 8];

		record[0] = 0x64;
		record[1] = 0x08;

		// record length
		byte[] temp = ByteConverter.getBytes(buffer.length + 4);
		System.arraycopy(temp, 0, record, 2, 2);

		record[4] = 0x64;
		record[5] = 0x08;

		System.arraycopy(buffer, 0, record, 8, buffer.length);

		writer.write(record);
	}

	/**
	 * Writes one record at offset and returns its total byte count, header included. Pairs with no
	 * matching case get only the 10-byte header. From offset, the buffer must hold at least
	 * getRecordSize(rt, bcHeader, data) bytes.
	 */
	static int writeRecordBody(byte[] buffer, int offset, byte rt, byte bcHeader, Object data, double d)
	{
		byte[] temp = null;
		int bytesWritten = 0;

		int start = offset;

		char[] wsName = null;

		// record header
		buffer[offset++] = 0x64;
		buffer[offset++] = 0x08;

		// record length, filled in at the end
		offset += 2;

		buffer[offset++] = 0x64;
		buffer[offset++] = 0x08;
		buffer[offset++] = 0x00;
		buffer[offset++] = 0x00;

		// rt and bcHeader at bytes 8 and 9 finish the header that getRecordSize counts as its base
		// of 10.
		buffer[offset++] = rt;
		buffer[offset++] = bcHeader;

		switch (rt)
		{
			case 0x0000:

				switch (bcHeader)
				{
					case 0x0000:
						// The char count is written twice, around four zero bytes, before the
						// compressed string, which is the 8 + getByteCount that getRecordSize
						// reserves. Data that is not a String leaves only the header.
						if (data instanceof String)
						{
							wsName = (((String) data).toCharArray());
							temp = ByteConverter.getBytes((short) (wsName.length));
							System.arraycopy(temp, 0, buffer, offset, 2);
							temp = ByteConverter.getBytes(0);
							System.arraycopy(temp, 0, buffer, offset + 2, 4);

							offset += 6;
							temp = ByteConverter.getBytes((short) (wsName.length));
							System.arraycopy(temp, 0, buffer, offset, 2);

							offset += 2;
							offset += CompressedStringReader.writeString(buffer, offset, String.valueOf(wsName));
						}
						break;
					case 0x0002:
						if (data instanceof PivotTable)
						{
							PivotTable pivotTable = (PivotTable) data;
							int n = (pivotTable.getEnableFieldList() == true) ? 0 : 1;

							// The inverted field-list flag sits in bit 2, so grbit is 0x41 when
							// the list is enabled and 0x45 when it is disabled.
							int grbit = 0x41 + (n << 2);

							buffer[offset++] = 0x02;
							buffer[offset++] = (byte) grbit;
							buffer[offset++] = 0x40;
							offset += 3;
						}
						break;

					case 0x0019:
						buffer[offset++] = (byte) 0x9f;
						buffer[offset++] = (byte) 0x00;
						buffer[offset++] = (byte) 0x40;
						offset += 3;
						break;
					// Six zero bytes, 0x32 and one more zero byte come before the char count and
					// the name's bytes from Encoding.getUnicode, and getRecordSize reserves two
					// bytes per char for them. The name "Style1" gives 10 + 8 + 2 + 12 = 32 bytes,
					// and the length field stores 28.
					case 0x001e:
						offset += 6;
						buffer[offset++] = (byte) 0x32;
						offset++;

						if (data != null)
						{
							wsName = (((String) data).toCharArray());
							temp = ByteConverter.getBytes((short) (wsName.length));
							System.arraycopy(temp, 0, buffer, offset, 2);
							offset += 2;

							temp = Encoding.getUnicode().getBytes(String.valueOf(wsName));
							System.arraycopy(temp, 0, buffer, offset, temp.length);
							offset += temp.length;
						}
						else
						{
							// A null name leaves a zero count, so the record is 20 bytes.
							offset += 2;
						}
						break;
					// bcHeader 0xff, seen here as byte -1, lands in this branch and gets six zero
					// bytes, as getRecordSize reserves.
					default:
						offset += 6;
						break;

				}
				break;
			case 0x0017:

				switch (bcHeader)
				{
					case 0x0000:
						if (data instanceof String)
						{
							// Uses the same layout as rt 0 with bcHeader 0.
							wsName = (((String) data).toCharArray());
							temp = ByteConverter.getBytes((short) (wsName.length));
							System.arraycopy(temp, 0, buffer, offset, 2);
							temp = ByteConverter.getBytes(0);
							System.arraycopy(temp, 0, buffer, offset + 2, 4);

							offset += 6;
							temp = ByteConverter.getBytes((short) (wsName.length));
							System.arraycopy(temp, 0, buffer, offset, 2);

							offset += 2;
							offset += CompressedStringReader.writeString(buffer, offset, String.valueOf(wsName));
						}
						break;

					case 0x0019:
						if (data instanceof PivotField)
						{
							PivotField pivotField = (PivotField) data;
							// Bit 5 is set when new items are not included in the filter, and bit
							// 3 is set when compact display is on, so both together give 0x28. The
							// five bytes after it stay zero.
							int shAutoSort = (pivotField.isIncludeNewItemsInFilter()) ? 0 : 1;
							int shShowAllItems = (pivotField.getShowCompact() == true) ? 1 : 0;

							byte b = 0;
							b += (byte) (shAutoSort << 5);
							b += (byte) (shShowAllItems << 3);
							buffer[offset++] = b;

							offset += 5;
						}
						else
						{
							offset += 6;
						}
						break;
					default:
						break;
				}
				break;
			case 0x0003:

				switch (bcHeader)
				{
					case 0x0000:
						// data must be an Integer, because the cast unboxes it; another type
						// throws ClassCastException and null throws NullPointerException. Four
						// value bytes are followed by two zero bytes.
						temp = ByteConverter.getBytes((int)(data));
						System.arraycopy(temp, 0, buffer, offset, 4);
						offset += 6;
						break;
					case 0x0034:
						buffer[offset] = 0x01;
						offset += 6;
						break;

					case (byte) 0xff:
						buffer[offset] = 0x00;
						offset += 6;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// update the record length
		temp = ByteConverter.getBytes((short) (offset - start - 4));
		System.arraycopy(temp, 0, buffer, start + 2, 2);

		bytesWritten = offset - start;
		return bytesWritten;
	}

	/**
	 * Returns the full byte count, including the 10-byte header. Each write helper allocates
	 * exactly this many bytes, so it has to match what writeRecordBody writes for the same pair.
	 * The cases for bcHeader 0 and 0x1e under rt 0 cast data to String.
	 */
	static int getRecordSize(byte rt, byte bcHeader, Object data)
	{
		int size = 10;

		switch (rt)
		{
			case 0x0000:

				switch (bcHeader)
				{
					case 0x0000:
						size += 8 + CompressedStringReader.getByteCount((String) data);
						break;

					case 0x0002:
						size += 6;
						break;

					case 0x0019:
						size += 6;
						break;
					case 0x001e:
						if (data == null)
						{
							size += 10;
						}
						else
						{
							size += 10 + 2 * ((String) data).length();
						}
						break;

					case (byte) 0xff:
						size += 6;
						break;

					default:
						break;
				}
				break;
			case 0x0003:

				// Every rt 3 record reserves six payload bytes, and bcHeader 2 adds 16 more.
				size += 6;
				if (bcHeader == 2)
				{
					size += 16;
				}
				break;
			case 0x0017:

				switch (bcHeader)
				{
					case 0x0019:
						size += 6;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return size;
	}



	/**
	 * Emits the name, the table flags and the fixed 0x19 record, in that order. pivotTable must be
	 * non-null because its name is read.
	 */
	static void writePivotTable(DataWriter writer, PivotTable pivotTable) throws Exception
	{
		writeRecordByType(writer, 0x0000, 0x0000, pivotTable, null, null);
		writeRecordByType(writer, 0x0000, 0x0002, pivotTable, null, null);
		writeRecordByType(writer, 0x0000, 0x0019, pivotTable, null, null);
	}

	static void writeTableOptions(DataWriter writer, PivotTable pivotTable) throws Exception
	{
		writeRecordByType(writer, 0x0000, 0x001e, pivotTable, null, null); // PivotTable Style Name
		// (byte) 0x00ff widens to int -1, which is what the case -1 in writeRecordByType matches.
		// A plain 0xff would match no case, and nothing would be written.
		writeRecordByType(writer, 0x0000, (byte) 0x00ff, pivotTable, null, null);
	}

	static void writeTableName(DataWriter writer, String tableName) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0, tableName)];
		int n = 0;

		// The record is written as rt 0x17, and the (0, 0) size above fits because writeRecordBody
		// lays out rt 0x17 with bcHeader 0 exactly like rt 0 with bcHeader 0.
		n += writeRecordBody(buffer, n, (byte) 0x17, (byte) 0, tableName, 0.0);
		writer.write(buffer);
	}

	/**
	 * Emits styleInfo.index, the flag record and the terminator, in that order; styleInfo must be
	 * non-null.
	 */
	static void writeStyleRecords(DataWriter writer, StyleInfo styleInfo) throws Exception
	{
		writeRecordByType(writer, 0x03, 0x0000, null, styleInfo, null);
		writeRecordByType(writer, 0x03, 0x0034, null, styleInfo, null);
		writeRecordByType(writer, 0x03, (byte) 0x00ff, null, styleInfo, null);
	}


	/**
	 * Pairs that match no case write nothing. Only the argument read by the chosen case has to be
	 * non-null.
	 */
	static void writeRecordByType(DataWriter writer, int rt, int bcHeader, PivotTable pivotTable, StyleInfo styleInfo, PivotField field) throws Exception
	{
		switch (rt)
		{
			case 0x0000:

				switch (bcHeader)
				{
					case 0x0000:
						writeNameRecord(writer, pivotTable.getName());
						break;

					case 0x0002:
						writeTableRecord(writer, pivotTable);
						break;

					case 0x0019:
						writeRecord25(writer);
						break;

					case 0x001e:
						writeStyleNameRecord(writer, pivotTable.getPivotTableStyleName());
						break;
					case -1:
						writeEndRecord(writer);
						break;
				}
				break;

			case 0x0003:

				switch (bcHeader)
				{
					case 0x0000:
						writeIntRecord(writer, styleInfo.index);
						break;

					case 0x0034:
						writeFlagRecord(writer);
						break;

					case -1:
						writeTerminator(writer);
						break;
				}
				break;

			case 0x0017:

				switch (bcHeader)
				{
					case 0x0019:
						writeFieldRecord(writer, field);
						break;
				}
				break;
		}
	}

	static void writeFieldRecord(DataWriter writer, PivotField field) throws Exception
	{
		// The size of this pair does not depend on data. A null field or another type gives six
		// zero payload bytes.
		byte[] buffer = new byte[getRecordSize((byte) 0x17, (byte) 0x19, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x17, (byte) 0x19, field, 0.0);
		writer.write(buffer);
	}

	static void writeNameRecord(DataWriter writer, String name) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0, name)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x00, (byte) 0, name, 0.0);
		writer.write(buffer);
	}

	static void writeIntRecord(DataWriter writer, int data) throws Exception
	{
		// data is boxed to an Integer here, which the (int) cast in writeRecordBody requires.
		byte[] buffer = new byte[getRecordSize((byte) 3, (byte) 0, data)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x003, (byte) 0, data, 0.0);
		writer.write(buffer);
	}

	static void writeFlagRecord(DataWriter writer) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 3, (byte) 0x34, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x003, (byte) 0x34, null, 0.0);
		writer.write(buffer);
	}

	static void writeStyleNameRecord(DataWriter writer, String name) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0x1e, name)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x00, (byte) 0x1e, name, 0.0);
		writer.write(buffer);
	}

	static void writeTableRecord(DataWriter writer, PivotTable data) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0x02, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x0000, (byte) 0x02, data, 0.0);
		writer.write(buffer);
	}

	static void writeRecord25(DataWriter writer) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0x19, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x00, (byte) 0x19, null, 0.0);
		writer.write(buffer);
	}




	static void writeEndRecord(DataWriter writer) throws Exception
	{
		// (byte) 0xff is -1, so writeRecordBody takes the default branch of rt 0 and writes a
		// 16-byte record.
		byte[] buffer = new byte[getRecordSize((byte) 0, (byte) 0xff, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x00, (byte) 0xff, null, 0.0);
		writer.write(buffer);
	}

	static void writeTerminator(DataWriter writer) throws Exception
	{
		byte[] buffer = new byte[getRecordSize((byte) 0x03, (byte) 0xff, null)];
		int n = 0;

		n += writeRecordBody(buffer, n, (byte) 0x003, (byte) 0xff, null, 0.0);
		writer.write(buffer);
	}
}
