/*
 * Decodes one keyed entry holding a counted sequence of child blocks into a NestedRecordList. read
 * consumes the optional class id and the key through readOsTypeEntry, then a 4-byte count, then
 * parses each child with AxisContext.readBlock. A child that readBlock does not return is kept as
 * a raw record holding only its length.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NestedRecordList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ArrayHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		// Probes for this handler's key, with or without a leading class id, and leaves the stream
		// position after whatever it read.
		return matchesKeyAt(stream, 1868720672);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(NestedRecordList.class), 1868720672);
		NestedRecordList list = new NestedRecordList(classId);
		byte[] countBuffer = PsdStreamUtils.readBytes(stream, 4);
		int itemCount = BitConverter2.readInt(countBuffer, 0);
		// Each child takes at least four bytes, so the count is capped at the remaining bytes
		// divided by four before the array is allocated; with 40 bytes left, a count of 11 is
		// rejected.
		if (itemCount < 0 || itemCount > (stream.getLength() - stream.getPosition()) / 4)
		{
			throw new PsdImageException("The array item count is out of range");
		}
		ImageResourceBlock[] children = new ImageResourceBlock[itemCount];
		for (int i = 0; i < itemCount; i++)
		{
			ImageResourceBlock child = AxisContext.readBlock(stream.getStream());
			if (child == null)
			{
				byte[] lenBuffer = PsdStreamUtils.readBytes(stream, 4);
				int dataLength = BitConverter2.readInt(lenBuffer, 0);
				child = new RawRecord(ClassId.empty(), dataLength);
			}
			children[i] = child;
		}
		list.setChildren(children);
		return list;
	}
}
