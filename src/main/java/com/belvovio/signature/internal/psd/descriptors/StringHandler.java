/*
 * Decodes an entry into an EnumNamedItem. After the optional class id and key, it reads a name
 * with readLittleEndianUnicode, followed by three ids read by readLengthPrefixedBytes, which
 * become the type, enumeration and value ids in that order.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumNamedItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class StringHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1164864882);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(EnumNamedItem.class), 1164864882);
		String value = PsdStreamUtils.readLittleEndianUnicode(stream);
		// The three ids follow one another in the stream with no separators, so reordering these
		// reads would assign the wrong bytes to each field.
		ClassId typeId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
		ClassId enumerationId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
		ClassId valueId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
		EnumNamedItem item = new EnumNamedItem(classId, typeId, enumerationId, valueId);
		item.setName(value);
		return item;
	}
}
