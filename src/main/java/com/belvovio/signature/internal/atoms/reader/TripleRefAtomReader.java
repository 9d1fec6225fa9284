package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;

/**
 * This class contains the implementation of {@code TripleRefAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class TripleRefAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1701737837); // 'enum'
	}

	/**
	 * Read the enum DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The enum DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(EnumItem.class), 1701737837); // 'enum'
		// Two length-prefixed identifiers follow in this order. Reading them the other way round
		// would swap them inside the EnumItem.
		ClassIdentifier item1 = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
		ClassIdentifier item2 = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));

		return new EnumItem(classId, item1, item2);
	}
}
