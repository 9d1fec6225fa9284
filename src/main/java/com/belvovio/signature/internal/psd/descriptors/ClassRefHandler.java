/*
 * Decodes an object entry into an ObjectArrayItem. After the optional class id and key, it reads a
 * 4-byte value, a name read by readLittleEndianUnicode, a class id, and a counted list of
 * properties. Each property is parsed with AxisContext.readBlock, and any it does not return
 * becomes a raw record holding only its 4-byte length.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectArrayItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ClassRefHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1331839346);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(ObjectArrayItem.class), 1331839346);
		// readInt32 returns 0 when fewer than four bytes remain, so a truncated stream yields 0
		// here instead of failing.
		int prefixValue = readInt32(stream);
		String objectClassName = PsdStreamUtils.readLittleEndianUnicode(stream);
		ClassId objectClassId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
		byte[] countBuffer = PsdStreamUtils.readBytes(stream, 4);
		int propertyCount = BitConverter2.readInt(countBuffer, 0);
		// Every property needs at least four bytes, which bounds the count by the remaining length
		// over four before allocating.
		if (propertyCount < 0 || propertyCount > (stream.getLength() - stream.getPosition()) / 4)
		{
			throw new PsdImageException("The object property count is out of range");
		}
		ImageResourceBlock[] properties = new ImageResourceBlock[propertyCount];
		ObjectArrayItem item = new ObjectArrayItem(prefixValue, classId, objectClassId, objectClassName, properties);
		// The array is filled after it has been handed to the item
		for (int i = 0; i < propertyCount; i++)
		{
			ImageResourceBlock property = AxisContext.readBlock(stream.getStream());
			if (property == null)
			{
				// For an unrecognized property only its length is read, and the record gets an
				// empty class id, unlike the descriptor handler, which also reads a key.
				byte[] lenBuffer = PsdStreamUtils.readBytes(stream, 4);
				int dataLength = BitConverter2.readInt(lenBuffer, 0);
				property = new RawRecord(ClassId.empty(), dataLength);
			}
			properties[i] = property;
		}
		return item;
	}
}
