package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;

/**
 * This class contains the implementation of {@code WordAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class WordAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1819242087); // 'long'
	}

	/**
	 * Read the IntegerItem DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The IntegerItem DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(IntegerValue.class), 1819242087); // 'long'
		IntegerValue item = new IntegerValue(classId);

		// The payload is one 4-byte integer decoded with ByteConverter.readInt.
		int value = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		item.setValue(value);

		return item;
	}
}
