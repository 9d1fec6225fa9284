package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;

/**
 * This class contains the implementation of {@code BooleanAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class BooleanAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1651470188); // 'bool'
	}

	/**
	 * Read the BooleanAtomReader DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The BooleanAtomReader DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code, which must match.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(BooleanItem.class), 1651470188); // 'bool'
		BooleanItem item = new BooleanItem(classId);

		// The payload is a single byte directly after the type code.
		byte value = TiffStrings.readBytes(stream, 1)[0];
		// Only the value 1 gives true; 0 and any other value, such as 2 or 255, give false. The
		// mask turns the signed byte into 0..255 first.
		item.setValue((value & 0xFF) == 1);

		return item;
	}
}
