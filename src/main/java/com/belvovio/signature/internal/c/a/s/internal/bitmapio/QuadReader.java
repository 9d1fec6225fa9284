/*
 * Reads rectangles made of four signed 16-bit values. It returns either a single float rectangle
 * or a counted array of integer rectangles that is checked against the bytes left in the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.imaging.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class QuadReader
{
	/**
	 * Reads a quad.
	 *
	 * @param reader The binary reader.
	 * @return The quad.
	 */
	public
	static RectangleF2 readQuad(BinaryReader reader)
	{
		// The four 16-bit values become the float rectangle's arguments in stream order, 8 bytes
		// in all.
		RectangleF2 quad = new RectangleF2(
				reader.readInt16(),
				reader.readInt16(),
				reader.readInt16(),
				reader.readInt16()
		);

		return quad;
	}

	/**
	 * Reads a quad array.
	 *
	 * @param dimension            The quad array dimension.
	 * @param reader            The binary reader.
	 * @return quad array.
	 */
	public
	static Rectangle2[] readQuadArray(int dimension, BinaryReader reader)
	{
		long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
		// Each quad takes 8 bytes, so 5 quads need 40 remaining bytes. A negative count or a short
		// stream throws before allocating.
		if (dimension < 0 || (long) dimension * 8 > remaining)
		{
			throw new ThrowableWrapper("Invalid array dimension.");
		}
		Rectangle2[] quads = (Rectangle2[]) SystemArray.wrap(SystemArray.createInstance(
				TypeHelper.getType(Rectangle2.class),
				dimension
		));

		for (int i = 0; i < quads.length; i++)
		{
			new Rectangle2(
					reader.readInt16(),
					reader.readInt16(),
					reader.readInt16(),
					reader.readInt16()
					
			).copyTo(quads[i]);
		}

		return quads;
	}

}
