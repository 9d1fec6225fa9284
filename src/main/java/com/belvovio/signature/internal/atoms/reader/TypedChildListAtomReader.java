package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.ObjectArrayItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code TypedChildListAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class TypedChildListAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1331839346); // 'ObAr'
	}

	/**
	 * Read the TypedChildList DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The TypedChildList DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(ObjectArrayItem.class), 1331839346); // 'ObAr'
		// The four bytes after the header go through readType, which yields 0 instead of throwing
		// when fewer than four bytes remain.
		int invocation = readType(stream);

		// Order is name, a length-prefixed identifier, the item count, then the entries.
		String name = TiffStrings.readSwappedUtf16String(stream);

		ClassIdentifier classIdentifier = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));

		int itemCount = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		// The count is capped by the bytes remaining, which bounds the allocation; a negative
		// count also throws.
		if (itemCount < 0 || itemCount > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The item count is out of range.");
		}
		KeyedResource[] keyResources = new KeyedResource[itemCount];
		// The item is built before any entry is read; the loop below fills keyResources in place,
		// index by index.
		ObjectArrayItem invocationItem = new ObjectArrayItem(invocation, classId, classIdentifier, name, keyResources);

		for (int i = 0; i < itemCount; i++)
		{
			KeyedResource res = ResourceReader.read(stream.getBaseStream().toInputStream());
			// An unrecognised entry carries only a 4-byte size, so its stub gets an empty
			// identifier.
			if (res == null)
			{
				int size = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
				res = new StubResourceItem(ClassIdentifier.emptyId(), size);
			}
			keyResources[i] = res;
		}

		return invocationItem;
	}
}
