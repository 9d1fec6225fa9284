/*
 * A byte list that can write all of its bytes to an output stream in one call.
 */
package com.belvovio.signature.internal.stream;

import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ByteListWriter extends ItemList2<Byte>
{
	public final void writeTo(ColorSpace2 writer)
	{
		// Copies the list into an array and writes it from offset 0 for its full current size.
		writer.write(ArrayUtils.toByteArray(this), 0, super.size());
	}
}
