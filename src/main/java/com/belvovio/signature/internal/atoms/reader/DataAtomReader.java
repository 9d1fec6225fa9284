package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.RawDataItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code DataAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class DataAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1952740449); // 'tdta': array of bytes
	}

	/**
	 * Read the raw data DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The raw data DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(RawDataItem.class), 1952740449); // 'tdta'
		RawDataItem item = new RawDataItem(classId);

		// The payload is a 4-byte length followed by that many raw bytes.
		int arraySize = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		// Negative lengths and lengths beyond the bytes left throw. A length of 0 yields an empty
		// array, which is stored as is.
		if (arraySize < 0 || arraySize > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The data length is out of range.");
		}
		byte[] arrayBytes = TiffStrings.readBytes(stream, arraySize);
		item.setData(arrayBytes);

		return item;
	}
}
