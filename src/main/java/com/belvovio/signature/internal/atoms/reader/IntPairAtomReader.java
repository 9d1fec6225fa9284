package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;

/**
 * This class contains the implementation of {@code IntPairAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class IntPairAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1433302086); // 'UntF'
	}

	/**
	 * Read the DoubleValue DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The DoubleValue DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(DoubleValue.class), 1433302086); // 'UntF'
		DoubleValue item = new DoubleValue(classId);

		// The payload is a 4-byte unit followed by an 8-byte value, 12 bytes after the header. The
		// two reads must stay in this order.
		int num1 = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		item.setUnit(num1);

		double num2 = ByteConverter.readDouble(TiffStrings.readBytes(stream, 8), 0);
		item.setValue(num2);

		return item;
	}
}
