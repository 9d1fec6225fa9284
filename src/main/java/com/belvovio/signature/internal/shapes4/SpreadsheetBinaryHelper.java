package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;
import com.belvovio.signature.internal.shapes4.common.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.system.StringUtil;
import com.belvovio.signature.internal.shapes4.common.system.ByteArrayUtil;
import com.belvovio.signature.internal.shapes4.common.system.collections.ListUtil;

class SpreadsheetBinaryHelper
{
	// Methods

	// Reads the text and applies its font runs from the byte array
	static void applyFormatRuns(WorksheetCollection worksheets, HashMap indexMap, FontSettingCollection fonts, byte[] value, int startIndex) throws Exception {
	boolean hasRuns = (value[startIndex] & 0xff & 0x01) != 0;

	boolean secondFlag = (value[startIndex] & 0xff & 0x02) != 0;

	int pos = startIndex + 1;
	int[] posRef = new int[] { pos };
	fonts.text = readString(value, posRef);
	pos = posRef[0];
	if (hasRuns)
	{
		int cCount = ByteConverter.readInt(value, pos);
		pos += 4;
		int tmp1 = 0;
		int tmp2 = 0;
		int tmp3 = 0;
		int current = pos;
		for (int j = 0; j < cCount; j++)
		{
			int idx = ByteConverter.readUnsignedShort(value, current) & 65535;
			int runEnd;
			if (current + 4 != value.length)
			{
				runEnd = ByteConverter.readUnsignedShort(value, current + 4) & 65535;
			}
			else
			{
				runEnd = fonts.getText().length();
			}
			FontSetting setting = fonts.getSetting(idx, runEnd - idx);
			int wsIdx = ByteConverter.readUnsignedShort(value, current + 2) & 65535;
			if (wsIdx < indexMap.size())
			{
				int fontIndex = (int) indexMap.get(wsIdx);
				setting.getFont().apply(worksheets.getFonts().get(fontIndex), null);
			}
			current += 4;
		}
	}
}

	// Returns an array of blobs read from the byte array,
	// using the specified offset within the array
	static byte[][] readBlobArray(byte[] data, int[] offset)
{
	int rid;
	int id = offset[0];
	rid = ByteConverter.readInt(data, id);
	offset[0] = id + 4;
	if (rid < 1)
	{
		return (byte[][]) null;
	}
	byte[][] array = new byte[rid][];
	for (int r = 0; r < rid; r++)
	{
		array[r] = skipHeaderAndReadBlob(data, offset);
	}
	return array;
}

	// Skips a 32-bit value - using the offset of the value in the array, and
	// returns a blob read from the byte array, using the specified offset within the array
	static byte[] skipHeaderAndReadBlob(byte[] data, int[] offset)
{
	int offset1 = offset[0]; offset1 += 4;
	offset[0] = offset1;
	return readBlob(data, offset);
}

	// Returns a byte array containing two blobs read from the byte array argument.
	// Both 32-bit lengths precede the data; the result holds each length followed by its blob.
	static byte[] readBlob(byte[] data, int[] offset)
{
	int offset1 = offset[0];
	int lenBlob1 = ByteConverter.readInt(data, offset1);
	if (lenBlob1 < 1)
	{
		offset[0] = offset1 + 4;
		return null;
	}
	int lenBlob2 = ByteConverter.readInt(data, offset1 + 4);
	byte[] blob = new byte[lenBlob1 + lenBlob2 + 8];
	ByteArrayUtil.copy(data, offset1, blob, 0, 4);
	ByteArrayUtil.copy(data, offset1 + 8, blob, 4, lenBlob1);
	ByteArrayUtil.copy(data, offset1 + 4, blob, lenBlob1 + 4, 4);
	offset1 = offset1 + (lenBlob1 + 8);
	ByteArrayUtil.copy(data, offset1, blob, lenBlob1 + 8, lenBlob2);
	offset[0] = offset1 + lenBlob2;
	return blob;
}

	// Returns a CellArea instance initialized from a byte array, using the specified offset within the array
	static CellArea readCellArea(byte[] data, int offset)
{
	CellArea area = new CellArea();
	area.StartRow = ByteConverter.readInt(data, offset);
	area.EndRow = ByteConverter
			.readInt(data, offset + 4);
	area.StartColumn = ByteConverter
							   .readInt(data, offset + 8) & 0x3fff;
	area.EndColumn = ByteConverter
							 .readInt(data, offset + 12) & 0x3fff;
	return area;
}

	// Returns a list of CellArea instances initialized from a byte array, using the specified offset within the array
	static ArrayList readCellAreaList(byte[] data, int offset)
{
	int offset1 = offset;
	int cellAreaCount = ByteConverter.readInt(data, offset1);
	ArrayList rects = new ArrayList();
	offset1 = offset1 + 4;
	for (int i = 0; i < cellAreaCount && offset1 < data.length; i++)
	{
		CellArea area = new CellArea();
		area.StartRow = ByteConverter
								.readInt(data, offset1);
		area.EndRow = ByteConverter
							  .readInt(data, offset1 + 4);
		area.StartColumn = ByteConverter.readInt(data, offset1 + 8) & 0x3fff;
		area.EndColumn = ByteConverter
								 .readInt(data, offset1 + 12) & 0x3fff;
		ListUtil.add(rects, area);
		offset1 = offset1 + 16;
	}
	return rects;
}

	// Returns a CellRangeList instance initialized from a byte array, using the specified offset within the array
	static CellRangeList readCellAreaCollection(byte[] data, int offset)
{
	int offset1 = offset;
	int cellAreaCount = ByteConverter.readInt(data, offset1);
	CellRangeList rects = new CellRangeList(cellAreaCount + 4);

	offset1 = offset1 + 4;
	for (int i = 0; i < cellAreaCount && offset1 < data.length; i++)
	{
		CellArea area = new CellArea();
		area.StartRow = ByteConverter
								.readInt(data, offset1);
		area.EndRow = ByteConverter
							  .readInt(data, offset1 + 4);
		area.StartColumn = ByteConverter
								   .readInt(data, offset1 + 8) & 0x3fff;
		area.EndColumn = ByteConverter
								 .readInt(data, offset1 + 12) & 0x3fff;
		rects.add(area);
		offset1 = offset1 + 16;
	}
	return rects;
}

	// Writes the count and the CellArea structures of the list to the byte array,
	// or -1 when the list is null or empty.
	static void writeCellAreaList(ArrayList cellAreas, byte[] data, int offset)
{
	int offset1 = offset;
	if (cellAreas != null && cellAreas.size() != 0)
	{
		System.arraycopy(ByteConverter.toBytes(cellAreas.size()), 0, data, offset1, 4);
		offset1 = offset1 + 4;
		for (int n = 0; n < cellAreas.size(); n++)
		{
			CellArea area = (CellArea) cellAreas.get(n);
			System.arraycopy(ByteConverter
					.toBytes(area.StartRow), 0, data, offset1, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.EndRow), 0, data, offset1 + 4, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.StartColumn), 0, data, offset1 + 8, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.EndColumn), 0, data, offset1 + 12, 4);
			offset1 = offset1 + 16;
		}
	}
	else
	{
		System.arraycopy(ByteConverter.toBytes(-1), 0, data, offset1, 4);
	}
}

	// Writes the count and the CellArea structures of the collection to the byte array,
	// or -1 when the collection is null or empty.
	static void writeCellAreaCollection(CellRangeCollection cellAreas, byte[] data, int offset)
{
	int offset1 = offset;
	if (cellAreas != null && cellAreas.getCount() != 0)
	{
		System.arraycopy(ByteConverter
				.toBytes(cellAreas.getCount())
				, 0, data, offset1, 4);
		offset1 = offset1 + 4;
		for (int n = 0; n < cellAreas.getCount(); n++)
		{
			CellArea area = cellAreas.get(n);
			System.arraycopy(ByteConverter
					.toBytes(area.StartRow), 0, data, offset1, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.EndRow), 0, data, offset1 + 4, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.StartColumn), 0, data, offset1 + 8, 4);
			System.arraycopy(ByteConverter
					.toBytes(area.EndColumn), 0, data, offset1 + 12, 4);
			offset1 = offset1 + 16;
		}
	}
	else
	{
		System.arraycopy(ByteConverter.toBytes(-1), 0, data, offset1, 4);
	}
}

	// Writes the argument CellArea structure's data members to the specified byte array
	static void writeCellArea(CellArea area, byte[] data, int offset)
{
	System.arraycopy(ByteConverter.toBytes(area.StartRow), 0, data, offset, 4);
	System.arraycopy(ByteConverter.toBytes(area.EndRow), 0, data, offset + 4, 4);
	System.arraycopy(ByteConverter.toBytes(area.StartColumn), 0, data, offset + 8, 4);
	System.arraycopy(ByteConverter.toBytes(area.EndColumn), 0, data, offset + 12, 4);
}

	// Returns a string from the byte array argument, using the specified offset
	static String readString(byte[] data, int[] offset) throws Exception
{
	if (offset[0] >= data.length)
	{
		return null;
	}
	int cch = ByteConverter.readInt(data, offset[0]);
	offset[0] += 4;
	if (cch < 0)
	{
		return null;
	}
	if (cch == 0)
	{
		return "";
	}
	int byteCount = cch * 2;
	if (offset[0] + byteCount > data.length)
	{
		byteCount = data.length - offset[0];
	}
	String str = Encoding.getUnicode().getString(data, offset[0], byteCount);
	offset[0] += byteCount;
	return str;
}


	// Returns a DateTime instance initialized from two words and four bytes beginning at the
	// specified position within the argument byte array argument.
	static DateTime readDateTime(byte[] value, int start) throws Exception {
		DateTime dt;
		// Year
		int year;
		year = ByteConverter
				.readUnsignedShort(value, 0 + start) & 0xffff;

		// Month
		int month;
		month = ByteConverter
						.readUnsignedShort(value, 2 + start) & 0xffff;

		byte dayByte = value[0 + start + 4];

		new DateTime(1900, 1, 1);

		if (dayByte == 0) {
			dt = new DateTime(year, month, 1);
		} else {
			// Day
			int day;
			day = value[0 + start + 4] & 0xff;

			// Hour
			int hour;
			hour = value[0 + start + 5] & 0xff;

			// Minutes
			int minute;
			minute = value[0 + start + 6] & 0xff;

			// Seconds
			int second;
			second = value[0 + start + 7] & 0xff;

			dt = new DateTime(year, month, day, hour, minute, second);
		}

		return dt;
	}


	// Writes a string in Excel format to the specified byte array, using
	// the specified offset within the array
	static int writeString(byte[] data, int offset, String value) throws
			Exception {
		int offset1 = offset;
		if (StringUtil.isNullOrEmpty(value)) {
			// Empty strings are fine, just write 4 zeros as the header
			for (int n = 0; n < 4; n++) {
				data[offset1++] = 0; // Length
			}
		} else {
			System.arraycopy(ByteConverter
					.toBytes(value.length()), 0, data, offset1, 4);
			offset1 += 4;

			// Double-byte character format
			byte[] bytes = Encoding.getUnicode().getBytes(value);
			System.arraycopy(bytes, 0, data, offset1, bytes.length);
			offset1 += bytes.length;
		}

		return offset1;
	}

	// Writes a nullable string in Excel format to the specified byte array, using
	// the specified offset within the array
	static int writeNullableString(byte[] data, int offset, String value) throws
			Exception {
		int offset1 = offset;
		if (value == null) {
			// NULL string
			for (int n = 0; n < 4; n++) {
				data[offset1++] = -1; // Length
			}
		} else if (value.length() == 0) {
			// Empty string is OK - zero length
			for (int n = 0; n < 4; n++) {
				data[offset1++] = 0; // Length
			}
		} else {
			System.arraycopy(ByteConverter
					.toBytes(value.length()), 0, data, offset1, 4);
			offset1 += 4;

			// Double-byte character format
			byte[] bytes = Encoding.getUnicode().getBytes(value);
			System.arraycopy(bytes, 0, data, offset1, bytes.length);
			offset1 += bytes.length;
		}

		return offset1;
	}

	// Returns a Unicode string from the argument byte array, using the specified offset
	static String readUnicodeString(byte[] data, int offset) throws Exception
	{
		int nCharacters = ByteConverter.readInt(data, offset);
		offset += 4;
		if (nCharacters < 0)
		{
			return null;
		}

		if (nCharacters == 0)
		{
			return "";
		}

		int byteCount = nCharacters << 1;

		if (offset + byteCount <= data.length)
		{
			return Encoding.getUnicode().getString(data, offset, byteCount);
		}

		return "";
	}

	// Returns a Unicode string from the argument byte array, using the specified offset;
	// when isUnicode is set, returns null if the data is too short
	static String readOptionalString(byte[] data, int offset, boolean isUnicode)
{
	int cch = ByteConverter.readInt(data, offset);
	offset += 4;
	if (cch < 0)
	{
		return null;
	}
	if (cch == 0)
	{
		return "";
	}

	if (isUnicode)
	{
		if (offset + (cch * 2) > data.length)
		{
			return null;
		}
	}

	return Encoding.getUnicode().getString(data, offset, cch * 2);
}

	// Returns a Unicode string with a 16-bit length prefix
	static String readShortString(byte[] data, int offset) throws Exception
{
	short cch = ByteConverter.readShort(data, offset);
	offset += 2;
	if (cch < 0)
	{
		return null;
	}
	if (cch == 0)
	{
		return "";
	}

	return Encoding.getUnicode().getString(data, offset, cch * 2);
}
}
