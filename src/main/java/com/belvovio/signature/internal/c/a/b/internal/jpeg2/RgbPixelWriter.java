/*
 * Converts a block of 3-byte pixels into packed opaque ARGB ints and hands them, with copies of
 * the rectangle and points, to the IntPixelProcessor given at construction. Only processBytes
 * performs the conversion; processBytesWithOptions throws NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.bundled.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.bundled.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.bundled.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;

class RgbPixelWriter implements BytePixelCallback
{

	public RgbPixelWriter(IntPixelProcessor sink)
	{
		this.sink = sink;
	}

	public void processBytes(Rectangle2 rectangle, byte[] data,
			IntPoint pointFrom, IntPoint pointTo)
	{
		// A length that is not a multiple of three cannot be split into whole pixels, so it is
		// rejected before any output is made.
		if (data.length % 3 != 0)
		{
			throw new ArgumentException2("Data must contain 3 bytes for each pixel.");
		}

		// Input bytes are in B, G, R order; pack them as opaque ARGB.
		int[] pixels = new int[data.length / 3];
		int pixelIdx = 0;
		for (int idx = 0; idx < data.length; idx += 3)
		{
			// The & 0xFF stops negative Java bytes from sign-extending into the upper bits.
			// Example: bytes 0x10, 0x20, 0x30 become 0xFF302010.
			pixels[pixelIdx++] = 0xFF000000 | ((data[idx + 2] & 0xFF) << 16)
					| ((data[idx + 1] & 0xFF) << 8) | (data[idx] & 0xFF);
		}

		// The int array has one entry per input pixel in the same order.
		sink.processIntPixels(rectangle.copy(), pixels, pointFrom.copy(), pointTo.copy());
	}

	@Override
	public void processBytesWithOptions(Rectangle2 rectangle, byte[] data,
			IntPoint pointFrom, IntPoint pointTo, ImageData2 options)
	{
		throw new NotImplementedException2();
	}

	private final IntPixelProcessor sink;

}
