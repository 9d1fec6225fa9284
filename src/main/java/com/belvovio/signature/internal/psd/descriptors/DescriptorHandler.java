/*
 * Decodes a descriptor entry into an ObjectItem: optional class id and key, an item key read by
 * readLittleEndianUnicode, a flagged class id for the target class, then a counted list of
 * entries. Each entry goes through AxisContext.readBlock. Entries it does not return are kept as
 * raw records with their own key and length.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class DescriptorHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1331849827);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(ObjectItem.class), 1331849827);
		String itemKey = PsdStreamUtils.readLittleEndianUnicode(stream);
		boolean[] variableContainer = new boolean[1];
		// The one-element boolean array carries the extra flag out of
		// readLengthPrefixedBytesFlagged into the ClassId, the same pattern readOsTypeEntry uses.
		ClassId targetClass = new ClassId(PsdStreamUtils.readLengthPrefixedBytesFlagged(stream, variableContainer), variableContainer[0]);
		byte[] countBuffer = PsdStreamUtils.readBytes(stream, 4);
		int entryCount = BitConverter2.readInt(countBuffer, 0);
		// Caps the count at one entry per four remaining bytes; for example, 100 bytes left allows
		// at most 25 entries. A negative count, from a set high bit, is rejected as well.
		if (entryCount < 0 || entryCount > (stream.getLength() - stream.getPosition()) / 4)
		{
			throw new PsdImageException("The descriptor item count is out of range");
		}
		ImageResourceBlock[] entries = new ImageResourceBlock[entryCount];
		for (int i = 0; i < entryCount; i++)
		{
			ImageResourceBlock entry = AxisContext.readBlock(stream.getStream());
			if (entry == null)
			{
				// Unknown entry: keep its key and length as a raw record
				ClassId entryClassId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
				byte[] lenBuffer = PsdStreamUtils.readBytes(stream, 4);
				int dataLength = BitConverter2.readInt(lenBuffer, 0);
				entry = new RawRecord(entryClassId, dataLength);
			}
			entries[i] = entry;
		}
		return new ObjectItem(classId, targetClass, itemKey, entries);
	}
}
