/*
 * Holds a raw byte payload as a shape attribute. Reading checks a fixed 16-byte class id and then
 * reads a length-prefixed block of bytes. Writing emits the same class id, then the data length as
 * an int, then the bytes, so a written record can be read back the same way.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.ClassId;

final class BlobRecord extends ShapeAttributeBase
{
	private byte[] data;
	private static ClassId guid = new ClassId("{937c1a34-151d-4610-9ca6-a8cc9bdb5d83}");

	BlobRecord(int tag, int length)
	{
		super(tag, length);
	}

	BlobRecord(int tag, byte[] array)
	{
		// The extra 20 bytes cover the 16-byte class id and the length field that writeBody writes
		// ahead of the data.
		super(1792, array.length + 20);
		this.data = array;
	}

	@Override
	final void writeAttributes(BaseReader reader) throws Exception
	{
		// Checks the leading class id before reading the data.
		ClassId expected = guid;
		ClassId actual = new ClassId(reader.readBytes(16));
		ClassId.compare(actual, expected);
		data = reader.readBytes(reader.readLength());
	}

	@Override
	final void writeBody(BinaryOutput output) throws Exception
	{
		output.write(guid.toByteArray());
		output.writeInt(data.length);
		output.write(data);
	}

	/**
	 * Returns the stored array itself rather than a copy, so callers share it with this record.
	 */
	final byte[] getData()
	{
		return data;
	}
}
