package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Header;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.PathElement;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.Style;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.util.BufferReader;

/**
 * Reads array elements.
 */

class ArrayReader 
{
	private final Header descriptor;
	
	/**
	 * Initializes a new instance of the {@link ArrayReader} class.
	 *
	 *
	 * @param descriptor
	 *            The array descriptor.
	 */
	public ArrayReader(Header descriptor)
	{
		this.descriptor = descriptor;
	}

	/**
	 * Reads an array from the stream.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The array of path elements.
	 */
	public final Style read(BinaryReader stream)
	{
		Style style = new Style();
		if (descriptor.getLength() > 0)
		{
			style.setData(BufferReader.readBuffer(descriptor.getLength(), stream));
		}

		if (descriptor.getEnd() > 0)
		{
			PathElement[] elements = new PathElement[descriptor.getEnd()];
			for (int i = 0; i < elements.length; i++)
			{
				elements[i] = PathElementReader.read(stream);
			}
			style.setItems(elements);
		}
		return style;
	}
}
