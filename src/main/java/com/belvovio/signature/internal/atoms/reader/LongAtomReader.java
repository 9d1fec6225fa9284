package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;

/**
 * This class contains the implementation of {@code LongAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class LongAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1685026146); // 'doub'
	}

	/**
	 * Read the DoubleItem DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The DoubleItem DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(DoubleItem.class), 1685026146); // 'doub'
		DoubleItem item = new DoubleItem(classId);

		// The payload is one 8-byte value decoded with ByteConverter.readDouble, so this atom
		// consumes 8 bytes after its header.
		double value = ByteConverter.readDouble(TiffStrings.readBytes(stream, 8), 0);
		item.setValue(value);

		return item;
	}
}
