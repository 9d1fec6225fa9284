/*
 * Decodes an entry carrying a single double into a DoubleItem. After the optional class id and
 * key, exactly eight bytes are read and converted with BitConverter2.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class DoubleHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1685026146);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(DoubleItem.class), 1685026146);
		DoubleItem item = new DoubleItem(classId);
		// No length or count precedes the value, so in this reader the entry takes a fixed eight
		// bytes after its header.
		byte[] valueBuffer = PsdStreamUtils.readBytes(stream, 8);
		item.setValue(BitConverter2.readDouble(valueBuffer, 0));
		return item;
	}
}
