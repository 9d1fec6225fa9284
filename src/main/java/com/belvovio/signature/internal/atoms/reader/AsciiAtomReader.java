package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.AliasItem;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code AsciiAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class AsciiAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1634494835); // 'alis'
	}

	/**
	 * Read the ASCII DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The ASCII DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// Reads the optional key and the type code; if a key is present and the code after it
		// differs, InvalidStructureException is thrown.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(AliasItem.class), 1634494835); // 'alis'
		AliasItem item = new AliasItem(classId);

		// The string is a 4-byte length followed by exactly that many bytes, with no terminator.
		byte[] lengthBytes = TiffStrings.readBytes(stream, 4);
		int length = ByteConverter.readInt(lengthBytes, 0);
		// Rejects negative lengths and lengths beyond the bytes left. For example, with 6 bytes
		// remaining, a length of 7 throws before any string byte is read.
		if (length < 0 || length > stream.getLength() - stream.getPosition())
		{
			throw new InvalidStructureException("The string length is out of range.");
		}
		byte[] strBytes = TiffStrings.readBytes(stream, length);
		// Decoded as US-ASCII; a length of zero yields an empty string.
		item.setValue(ValueFactory.ofName("us-ascii").getString(strBytes, 0, strBytes.length));

		return item;
	}
}
