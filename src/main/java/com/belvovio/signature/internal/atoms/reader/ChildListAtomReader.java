package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code ChildListAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class ChildListAtomReader extends BaseAtomReader
{
	/**
	 * Check this instance confirm the specified descriptor
	 * 
	 * @param stream
	 *            - The stream
	 * @return If return the specified descriptor then <c>true</c>, otherwise false
	 */
	@Override
	public boolean canRead(StreamSlice stream)
	{
		return matchesType(stream, 1449938035); // 'VlLs'
	}

	/**
	 * Read the ListItem DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The ListItem DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(ListItem.class), 1449938035); // 'VlLs'
		ListItem item = new ListItem(classId);

		// The count is capped by the bytes remaining, which bounds the allocation. With 10 bytes
		// left, a count of 11 or a negative count throws.
		int countVlLs = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		if (countVlLs < 0 || countVlLs > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The item count is out of range.");
		}
		KeyedResource[] items = new KeyedResource[countVlLs];
		for (int i = 0; i < countVlLs; i++)
		{
			// Each entry is read from the underlying stream of the slice.
			KeyedResource res = ResourceReader.read(stream.getBaseStream().toInputStream());
			// For an unrecognised entry only a 4-byte size follows, with no key, so the stub gets
			// an empty identifier. The composite reader, by contrast, reads a key first.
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
