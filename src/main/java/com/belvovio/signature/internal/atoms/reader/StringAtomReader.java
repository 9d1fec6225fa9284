package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.core.engine.drawing.graphics.descriptors.TextItem;

/**
 * This class contains the implementation of {@code StringAtomReader} class. It inherits the {@code ItemReader} interface, {@code BaseAtomReader} class .
 */
public class StringAtomReader extends BaseAtomReader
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
		return matchesType(stream, 1413830740); // 'TEXT'
	}

	/**
	 * Read the String DescriptorObject from given stream
	 * 
	 * @param stream
	 *            - The stream slice
	 * @return The String DescriptorObject
	 */
	@Override
	public KeyedResource readItem(StreamSlice stream)
	{
		// The header is an optional key followed by the type code; a mismatch after a key throws.
		ClassIdentifier classId = readChecked(stream, TypeUtils.typeOf(TextItem.class), 1413830740); // 'TEXT'
		TextItem item = new TextItem(classId);

		// The whole payload is one string read by TiffStrings.readSwappedUtf16String; this reader
		// consumes nothing after it.
		item.setValue(TiffStrings.readSwappedUtf16String(stream));

		return item;
	}
}
