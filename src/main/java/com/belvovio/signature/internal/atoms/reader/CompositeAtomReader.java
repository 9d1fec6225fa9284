package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code CompositeAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class CompositeAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1331849827); // 'Objc'
	}

	/**
	 * Read the Composite DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The Composite DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(DescriptorObject.class), 1331849827); // 'Objc'
		// The field order is fixed: name, class identifier, item count, then items. Reading them
		// in another order misaligns every later field.
		String name = TiffStrings.readSwappedUtf16String(stream);

		boolean[] isAscii = new boolean[1];
		// The one-element array serves as an out parameter, reporting whether the identifier was
		// stored in its ASCII form.
		ClassIdentifier classId1 = new ClassIdentifier(TiffStrings.readLengthPrefixedBlock(stream, isAscii), isAscii[0]);

		int itemCount = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		// The count is capped by the bytes remaining, which bounds the array allocation. With 20
		// bytes left, 21 items throws; a negative count throws as well.
		if (itemCount < 0 || itemCount > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The item count is out of range.");
		}
		KeyedResource[] items = new KeyedResource[itemCount];
		for (int i = 0; i < itemCount; i++)
		{
			KeyedResource item = ResourceReader.read(stream.getBaseStream().toInputStream());
			// A null result marks an entry the resource reader did not recognise. Its
			// length-prefixed key and a 4-byte size are then read here and kept as a stub, so the
			// entry stays in the array.
			if (item == null)
			{
				ClassIdentifier keyId = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
				int size = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);

				item = new StubResourceItem(keyId, size);
			}

			items[i] = item;
		}

		return new DescriptorObject(classId, classId1, name, items);
	}
}
