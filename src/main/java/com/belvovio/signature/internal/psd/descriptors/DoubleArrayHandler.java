/*
 * Decodes an entry holding a counted run of doubles into a DoubleArrayRecord. It reads two 4-byte
 * fields and then all the values in a single block read.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleArrayRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class DoubleArrayHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1433290348);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(DoubleArrayRecord.class), 1433290348);
		byte[] fieldBuffer = PsdStreamUtils.readBytes(stream, 8);
		int padding = BitConverter2.readInt(fieldBuffer, 0);
		int count = BitConverter2.readInt(fieldBuffer, 4);
		// Each value takes eight bytes, so the count may not exceed the remaining length over
		// eight; with 80 bytes left, up to 10 values pass.
		if (count < 0 || count > (stream.getLength() - stream.getPosition()) / 8)
		{
			throw new PsdImageException("The double array count is out of range");
		}
		double[] values = new double[count];
		// The long multiply keeps count times eight from overflowing int, and the check above
		// keeps the total within the remaining stream.
		fieldBuffer = PsdStreamUtils.readBytes(stream, (long) count * 8L);
		for (int i = 0; i < count; i++)
		{
			values[i] = BitConverter2.readDouble(fieldBuffer, i * 8);
		}
		return new DoubleArrayRecord(classId, padding, values);
	}
}
