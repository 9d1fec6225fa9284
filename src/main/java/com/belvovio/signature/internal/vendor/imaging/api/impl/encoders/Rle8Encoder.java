/*
 * Maps each pixel to an 8-bit palette index through getWrappedOptions. When the layout reports
 * compression 1, it builds a run-length stream; otherwise it stores one index byte per pixel at
 * row × layout.stride. The run-length path scans each row into count/value pairs of at most 255
 * pixels and ends each row with its last pair and a 0,0. It then passes the finished array to
 * setEncodedData.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;
import com.belvovio.signature.internal.vendor.imaging.api.impl.collections.ByteBuffer2;

public class Rle8Encoder extends ImageEncoder
{
	public Rle8Encoder(EncoderSettings settings, StreamSlice stream, Palette palette)
	{
		super(settings, stream, palette);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int height = rect.getHeight();
		int width = rect.getWidth();
		int pixelIndex = 0;
		// compression 1 is RLE8
		if ((int) getLayout().getCompression() == 1)
		{
			// The run-length path leaves bytes untouched and sends its output through
			// setEncodedData.
			encodeRle8(pixels, height, width);
		} else
		{
			for (int row = 0; row < height; row++)
			{
				int byteIndex = row * layout.stride;
				for (int column = 0; column < width; column++)
				{
					// The palette index is cast to byte, keeping its low 8 bits.
					bytes[byteIndex++] = (byte)getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]);
				}

			}

		}
	}

	private void encodeRle8(int[] pixels, int height, int width)
	{
		int size = 0;
		int pixelIndex = 0;
		ByteBuffer2 buffer = new ByteBuffer2(width);
		for (int row = 0; row < height; row++)
		{
			// Each row's first pixel opens a run of length 1, and pixelIndex carries on across
			// rows, so pixels are read as one dense width × height block.
			byte runValue = (byte)getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]);
			int runLength = 1;
			ByteBuffer2 rowBuffer = new ByteBuffer2(width);
			for (int column = 1; column < width; column++)
			{
				byte value = (byte)getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]);
				// The 255 cap keeps each count within one byte; for example, 300 equal pixels give
				// 255,v and then a final 45,v.
				if (value == runValue && runLength < 255)
				{
					runLength++;
				} else
				{
					rowBuffer.appendByte((byte)runLength);
					rowBuffer.appendByte(runValue);
					size += 2;
					runLength = 1;
					runValue = value;
				}
			}

			size += 4;
			// The last run is written here, because the loop flushes only on a value change or
			// when the cap is reached.
			rowBuffer.appendByte((byte)runLength);
			rowBuffer.appendByte(runValue);
			rowBuffer.appendByte((byte)0);
			rowBuffer.appendByte((byte)0);
			// rows are prepended, so the output runs bottom-up
			buffer.insert(0, rowBuffer.toArray());
		}

		// end-of-bitmap marker
		buffer.append(new byte[]{
				0, 1
				});
		setEncodedData(buffer.toArray());
	}
}
