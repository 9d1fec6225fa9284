package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.EnumReferenceItem;

/**
 * This class contains the implementation of {@code QuadRefAtomReader} class. It inherits the
 * {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class QuadRefAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1164864882); // 'Enmr'
	}

	/**
	 * Read the enumerated reference DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The enumerated reference DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(EnumReferenceItem.class), 1164864882); // 'Enmr'

		// Order is name, then three length-prefixed identifiers; all four are read before the item
		// is built.
		String name = TiffStrings.readSwappedUtf16String(stream);
		ClassIdentifier item1 = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
		ClassIdentifier item2 = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
		ClassIdentifier item3 = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));

		// The identifiers are passed in the order they were read.
		EnumReferenceItem quad = new EnumReferenceItem(classId, item1, item2, item3);
		// The name is not a constructor argument, so it is assigned after construction.
		quad.setName(name);
		return quad;
	}
}
