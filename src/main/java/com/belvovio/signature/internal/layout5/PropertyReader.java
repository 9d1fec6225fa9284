/*
 * Reads flag-guarded property values from a binary stream and passes them to a PropertyMap keyed
 * by property id. Callers set the flags bit mask first; when a method's bit is clear it reads
 * nothing and yields 0, null or no value. When the bit is set, the stream is padded to the value's
 * alignment, measured from the position captured in the constructor. Some ids are converted into
 * colors, sizes or points before they are stored. String and stream lengths read from the data are
 * checked against the bytes remaining.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class PropertyReader
{
	/**
	 * Bit mask of the properties present; the methods that take a flag test their bit here, so it
	 * must be assigned before they run.
	 */
	int flags;
	private BaseReader reader;
	private int startOffset;
	private PropertyMap handler;

	private static final KeywordTable guidLookup = new KeywordTable(
		"0be35203-8f91-11ce-9de3-00aa004bb851",
		"afc20920-da4e-11ce-b943-00aa006887b4");

	PropertyReader(BaseReader reader, PropertyMap handler) throws Exception
	{
		// Padding in alignTo is computed relative to this position.
		startOffset = (int)reader.getStream().getPosition();

		this.reader = reader;
		this.handler = handler;
	}

	final void applyIntProperty(int flag, int numBytes, int id) throws Exception
	{
		if ((flags & flag) != 0)
			dispatchIntValue(id, readInt(flag, numBytes));
	}

	/**
	 * numBytes must be 1 to 4. The bytes fill the start of a zeroed 4-byte buffer, so reading 2
	 * bytes leaves the last two zero, and a count above 4 makes arraycopy throw.
	 */
	final int readInt(int flag, int numBytes) throws Exception
	{
		if ((flags & flag) == 0)
			return 0;
		
		this.alignTo(numBytes);

		byte[] buffer = new byte[4];

		byte[] bData = reader.readBytes(numBytes);
		System.arraycopy(bData, 0, buffer, 0, numBytes);

		return ObjectUtil.toInt32(buffer, 0);
	}

	/**
	 * Only aligns and skips the value; nothing reaches the handler.
	 */
	final void applyBoolProperty(int flag, int numBytes) throws Exception
	{
		if ((flags & flag) == 0)
			return;
		
		this.alignTo(numBytes);
		// Skip the value relative to the current position.
		reader.getStream().seek(numBytes, 1);
	}

	final void applyStringProperty(int flag, int numBytes, int id) throws Exception
	{
		String value = this.readString(flag, numBytes);
		if (value != null)
			dispatchStringValue(id, value);
	}

	private String readString(int flag, int numBytes) throws Exception
	{
		if ((flags & flag) == 0)
			return null;
		
		this.alignTo(4);

		return decodeString(reader, numBytes);
	}

	/**
	 * Reads a fixed 8 bytes after 4-byte alignment; numBytes is not used.
	 */
	final void applyBlobProperty(int flag, int numBytes, int id) throws Exception
	{
		if ((flags & flag) == 0)
			return;
		
		this.alignTo(4);

		dispatchBytesValue(id, reader.readBytes((int)8));
	}

	/**
	 * Reads padding until the offset from startOffset is a multiple of numBytes. For example,
	 * offset 6 with numBytes 4 gives 6 % 4 = 2, so 2 bytes are read to reach 8. numBytes 1 never
	 * pads, and 0 throws ArithmeticException.
	 */
	final void alignTo(int numBytes) throws Exception
	{
		int offset = (int)reader.getStream().getPosition() - startOffset;
		int needToRead = offset % numBytes;
		if (needToRead != 0 && numBytes != 1)
			reader.readBytes(numBytes - needToRead);
	}

	private static String decodeString(BaseReader reader, int stringLength) throws Exception
	{
		// The high bit marks a wide string; the low 28 bits hold the byte count.
		boolean isWide = (long)((stringLength & 0xffffffffL) & 0x80000000L) != 0;
		stringLength = (int)((stringLength & 0xffffffffL) & 0x0fffffffL);

		// A length word of 0x80000006 gives a wide string of 6 bytes; a count beyond the bytes
		// left throws before anything is read.
		if (stringLength > remainingBytes(reader))
			throw new IllegalStateException(StringUtil.format("Invalid string length: {0}", stringLength));

		byte[] ansi = reader.readBytes(stringLength);
		TextEncoding encoding = (isWide) ? TextEncoding.getUnicode() : TextEncoding.getAnsi();

        return encoding.getString(ansi);
	}

	/**
	 * Measures the bytes left by seeking to the end and back, so the caller's position is
	 * unchanged.
	 */
	private static long remainingBytes(BaseReader reader) throws Exception
	{
		long position = reader.getStream().getPosition();
		reader.getStream().seek(0, 2);
		long end = reader.getStream().getPosition();
		reader.getStream().seek(position, 0);
		return end - position;
	}

	/**
	 * Each item is a 4-byte length word, then the string, then padding to a 4-byte boundary;
	 * reading stops once numBytes, taken as unsigned, have been consumed from the start position.
	 */
	final ArrayList<String> readStringList(int readFlag, int numBytes) throws Exception
	{
		ArrayList<String> stringCollection = new ArrayList<String>();
		long startOff = reader.getStream().getPosition();
		while (startOff + (numBytes & 0xffffffffL) > reader.getStream().getPosition())
		{
			int nBytes = readInt(readFlag, 4);
			String item = readString(readFlag, nBytes);
			alignTo(4);

			stringCollection.add(item);
		}
		return stringCollection;
	}

	/**
	 * After a 16-byte class id and a header, a 32-bit length between 0 and the remaining count is
	 * required; the raw data is passed to the handler unconverted.
	 */
	final void readStreamProperty(int id) throws Exception
	{
		ClassId clsid = new ClassId(reader.readBytes(16));
		// The comparison result is not used.
		ClassId.areEqual(clsid, Forms2OleControl.clsid);
		reader.skipHeader();

		int dataLength = reader.readInt32();
		if (dataLength < 0 || dataLength > remainingBytes(reader))
			throw new IllegalStateException(StringUtil.format("Invalid stream data length: {0}", dataLength));
		byte[] streamData = reader.readBytes((int)dataLength);

		handler.set(id, streamData);
	}

	final void readGuidAndFont() throws Exception
	{
		String guid = new ClassId(reader.readBytes(16)).toString();
		// The GUID text picks the parser: the first table entry goes to FontInfoRecord, the second
		// to DataReference, and any other value throws.
		switch (guidLookup.indexOf(guid))
		{
			case 0:
				FontInfoRecord.writeRecord(reader, handler);
				break;
			case 1:
				DataReference.read(reader, handler);
				break;
			default:
				throw new IllegalStateException(StringUtil.format("Invalid GuidAndFont GUID: {0}", guid));
		}
	}

	/**
	 * Ids 31000, 31005 and 31050 become RgbColor values and 31065 becomes a char; every other id,
	 * listed or not, gets the plain int.
	 */
	private void dispatchIntValue(int propId, int value)
	{
		switch (propId)
		{
			case 31000:
			case 31005:
			case 31050:
                handler.set(propId, RgbColor.fromArgb(value));
				break;
			case 31010:
				handler.set(propId, value);
				break;
			case 31020:
				handler.set(propId, value);
				break;
			case 31040:
				handler.set(propId, value);
				break;
			case 31045:
				handler.set(propId, value);
				break;
			case 31055:
				handler.set(propId, value);
				break;
			case 31065:
				handler.set(propId, (char)value);
				break;
			case 31080:
				handler.set(propId, value);
				break;
			case 31085:
				handler.set(propId, value);
				break;
			case 31125:
				handler.set(propId, value);
				break;
			case 31135:
				handler.set(propId, value);
				break;
			case 31160:
			case 31165:
			case 31170:
			case 31175:
			case 31180:
			case 31185:
			case 31195:
			case 31225:
			case 31265:
			case 31270:
			case 31285:
			case 31330:
			case 31700:
			case 31725:
			case 31730:
				handler.set(propId, value);
				break;
			case 31190:
				handler.set(propId, value);
				break;
			case 31205:
				handler.set(propId, value);
				break;
			case 31215:
				handler.set(propId, value);
				break;
			case 31230:
				handler.set(propId, value);
				break;
			case 31235:
				handler.set(propId, value);
				break;
			case 31275:
				handler.set(propId, value);
				break;
			case 31290:
				handler.set(propId, value);
				break;
			case 31335:
				handler.set(propId, value);
				break;
			case 31340:
				handler.set(propId, value);
				break;
			case 31625:
				handler.set(propId, value);
				break;
			case 31710:
				handler.set(propId, value);
				break;
			case 31720:
				handler.set(propId, value);
				break;
			case 31735:
				handler.set(propId, value);
				break;
			case 31740:
				handler.set(propId, value);
				break;
			default:
				handler.set(propId, value);
				break;
		}
	}

	private void dispatchStringValue(int propId, String value)
	{
		switch (propId)
		{
			case 31015:
			case 31030:
			case 31155:
			case 31600:
				handler.set(propId, value);
				break;
			default:
                handler.set(propId, value);
                break;
		}
	}

	/**
	 * Ids 31025 and 31255 are parsed as ImageSize, and 31026 and 31260 as Point2; any other id
	 * keeps the raw bytes.
	 */
	private void dispatchBytesValue(int propId, byte[] value)
	{
		switch (propId)
		{
			case 31025:
			case 31255:
				handler.set(propId, ImageSize.fromBytes(value));
				break;
			case 31026:
			case 31260:
				handler.set(propId, Point2.fromBytes(value));
				break;
			default:
				handler.set(propId, value);
			break;
		}
	}
}
