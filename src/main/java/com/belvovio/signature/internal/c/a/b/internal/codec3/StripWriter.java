/*
 * Gathers pixel blocks into one JPEG image. Once every pixel of the width-by-height area has
 * arrived, it encodes the image, writes the bytes to the sink and reports all rows as flushed.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorModeConverter;

/**
 * Encodes pixel blocks as JPEG and writes the result to the sink
 */
public class StripWriter 
{
	private final int width;
	private final int height;
	private final StreamFlusher sink;
	private final JpegImage2 encoder;
	/**
	 * Counts down from width times height; the image is written only when the count reaches
	 * exactly zero.
	 */
	private int remainingPixels;

	public StripWriter(int width, int height, StreamFlusher sink, TiffOptions2 options)
	{
		this.width = width;
		this.height = height;
		this.sink = sink;

		this.remainingPixels = this.height * this.width;

		JpegOptions2 jpegOptions = new JpegOptions2();

		// The JPEG colour mode follows the TIFF photometric interpretation.
		jpegOptions.setColorMode(ColorModeConverter.fromPhotometric(options.getPhotometricInterpretation()));

		encoder = new JpegImage2(jpegOptions, width, height);
		encoder.setHeader(new JfifHeader());
	}

	public void writeBlock(int[] argbData, Rectangle2 targetRect) 
	{
		// process the data and write the data to the underlying stream.

		encoder.savePixels(targetRect.copy(), argbData);

		// Example: a 100 by 50 image holds 5000 pixels, so five 100 by 10 blocks bring the count
		// to zero on the fifth call.
		int chunkPixels = targetRect.getWidth() * targetRect.getHeight();
		this.remainingPixels -= chunkPixels;

		if (0 == remainingPixels)
		{
			ByteBuffer2 buffer = new ByteBuffer2();

			try
			{
				encoder.save(buffer);
				byte[] data = buffer.toByteArray();
				sink.write(data, data.length);
				// The whole image height is reported, since the image goes out as a single piece.
				sink.flushCount(this.height);
			}
			finally
			{
				if (null != buffer)
				{
					buffer.close();
				}
			}
		}
	}
}
