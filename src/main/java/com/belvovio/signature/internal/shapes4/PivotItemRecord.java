/*
 * Encodes a pivot item as record 178: three two-byte fields, then the name, or the bytes 0xFF 0xFF
 * when the name is null.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class PivotItemRecord extends RecordBase
{
	PivotItemRecord()
	{
		this.setRecordType(178);
	}

	void writePivotItem(PivotItem item)
	{
		// Only the low 16 bits of item.b are kept.
		this.writeItemRecord((short) (item.b & 65535), item.c, item.getIndex(), item.d);
	}

	void writeItemRecord(short parFlags, int displayDepth, int parIRecord, String itemName)
	{
		int offset = 0;
		// Size is 8 plus the encoded name length, cast to short; each call replaces the data
		// array.
		this.setDataLength((short) (8 + CompressedStringReader.getEncodedLength(itemName)));
		this.data = new byte[this.getDataLength()];
		System.arraycopy(ByteConverter.getBytes(parFlags), 0, this.data, offset, 2);
		System.arraycopy(ByteConverter.getBytes(displayDepth), 0, this.data, offset + 2, 2);
		System.arraycopy(ByteConverter.getBytes(parIRecord), 0, this.data, offset + 4, 2);
		offset += 6;
		if (null == itemName)
		{
			this.data[offset++] = (byte) 255;
			this.data[offset++] = (byte) 255;
		} else
		{
			// A two-byte character count precedes the string that CompressedStringReader writes.
			System.arraycopy(ByteConverter.getBytes(itemName.length()), 0, this.data, offset, 2);
			offset += 2;
			int newOffset = offset + CompressedStringReader.writeString(this.data, offset, itemName);
		}
	}
}
