/*
 * Decodes a list entry into an ItemList. After the optional class id and key comes a 4-byte item
 * count, then the items. Each item is parsed by AxisContext.readBlock or, when not returned,
 * recorded as a raw record of its 4-byte length with an empty class id.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ListHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1449938035);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(ItemList.class), 1449938035);
		ItemList list = new ItemList(classId);
		byte[] countBuffer = PsdStreamUtils.readBytes(stream, 4);
		int itemCount = BitConverter2.readInt(countBuffer, 0);
		// Bounds the count at one item per four remaining bytes, so a corrupt count cannot force a
		// huge allocation; 12 remaining bytes allow at most 3 items.
		if (itemCount < 0 || itemCount > (stream.getLength() - stream.getPosition()) / 4)
		{
			throw new PsdImageException("The list item count is out of range");
		}
		ImageResourceBlock[] items = new ImageResourceBlock[itemCount];
		for (int i = 0; i < itemCount; i++)
		{
			ImageResourceBlock item = AxisContext.readBlock(stream.getStream());
			if (item == null)
			{
				byte[] lenBuffer = PsdStreamUtils.readBytes(stream, 4);
				int dataLength = BitConverter2.readInt(lenBuffer, 0);
				item = new RawRecord(ClassId.empty(), dataLength);
			}
			items[i] = item;
		}
		// The items are attached only after all of them have been read, so an exception part-way
		// returns no list.
		list.setItems(items);
		return list;
	}
}
