package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.ReferenceItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code ArrayAtomReader} class. It
 * inherits the {@code ItemReader} interface, {@code BaseAtomReader} class
 * .
 */
public class ArrayAtomReader extends BaseAtomReader
{
	/**
	 * Check this instance confirm the specified descriptor
	 * 
	 * @param stream
	 *            - The stream
	 * @return If return the specified descriptor then <c>true</c>, otherwise
	 *         false
	 */
	@Override
	public boolean canRead(StreamSlice stream)
	{
		return matchesType(stream, 1868720672); // 'obj '
	}

	/**
	 * Read the Array DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The Array DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(ReferenceItem.class), 1868720672); // 'obj '
		ReferenceItem item = new ReferenceItem(classId);

		// A 4-byte entry count follows the header.
		int countVlst = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		// The count is capped by the bytes remaining, which bounds the allocation. With 8 bytes
		// left, a count of 9 or a negative count throws.
		if (countVlst < 0 || countVlst > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The item count is out of range.");
		}
		KeyedResource[] items = new KeyedResource[countVlst];
		for (int i = 0; i < countVlst; i++)
		{
			// Each entry is read from the underlying stream of the slice.
			KeyedResource res = ResourceReader.read(stream.getBaseStream().toInputStream());
			// An unrecognised entry carries only a 4-byte size and no key, so its stub gets an
			// empty identifier.
			if (res == null)
			{
				int size = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
				res = new StubResourceItem(ClassIdentifier.emptyId(), size);
			}

			items[i] = res;
		}

		item.setItems(items);
		return item;
	}
}
