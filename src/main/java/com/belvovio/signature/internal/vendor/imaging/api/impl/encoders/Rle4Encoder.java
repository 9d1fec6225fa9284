/*
 * Turns pixels into 4-bit palette indices chosen by getWrappedOptions. When the layout reports
 * compression 2, it builds a separate run-length array and hands it to setEncodedData. Otherwise
 * it packs two indices per byte into the caller's buffer, ORing nibbles high-first into bytes at
 * row × layout.stride. The run-length path reuses the same packing per byte and compares whole
 * packed bytes to form runs. It writes each row as count/value pairs plus a row terminator.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;
import com.belvovio.signature.internal.vendor.imaging.api.impl.collections.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class Rle4Encoder extends ImageEncoder
{
	public Rle4Encoder(EncoderSettings settings, StreamSlice stream, Palette palette)
	{
		super(settings, stream, palette);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int height = rect.getHeight();
		int width = rect.getWidth();
		// compression 2 is RLE4
		if ((int) getLayout().getCompression() == 2)
		{
			// This path does not store into bytes; its result goes out only through
			// setEncodedData.
			encodeRle4(bytes, pixels, layout.copy(), height, width);
		} else
		{
			for (int row = 0; row < height; row++)
			{
				int pixelIndex = row * width;
				int byteIndex = row * layout.stride;
				int bitOffset = layout.bitOffset;
				for (int count, remaining = width;
					remaining > 0;
					remaining -= count)
				{
					// (8 - bitOffset) / 4 is 2 at offset 0 and 1 at offset 4; for example, width 5
					// starting at offset 4 packs 1, then 2, then 2 pixels per byte.
					count = MathHelper.min(remaining, (8 - bitOffset) / 4);
					byte value = bytes[byteIndex];
					for (int nibble = 0; nibble < count; nibble++)
					{
						// Shift 4 - bitOffset puts the first pixel of a byte in the high nibble
						// and the second in the low nibble.
						value |= (byte)((getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]) & 15) << 4 - bitOffset);
						bitOffset += 4;
					}

					bytes[byteIndex++] = value;
					bitOffset = 0;
				}

			}

		}
	}

	private void encodeRle4(byte[] bytes, int[] pixels, ByteRange layout, int height, int width)
	{
		int size = 0;
		ByteBuffer2 buffer = new ByteBuffer2();
		for (int row = 0; row < height; row++)
		{
			int pixelIndex = row * width;
			int byteIndex = row * layout.stride;
			int bitOffset = layout.bitOffset;
			int encodedPixels = 0;
			byte runValue = 0;
			int runLength = 0;
			ByteBuffer2 rowBuffer = new ByteBuffer2();
			for (int remaining = width; remaining > 0;)
			{
				int count = MathHelper.min(remaining, (8 - bitOffset) / 4);
				byte value = bytes[byteIndex];
				for (int nibble = 0; nibble < count; nibble++)
				{
					value |= (byte)((getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]) & 15) << 4 - bitOffset) & 255;
					bitOffset += 4;
				}

				// The first packed byte of a row seeds the run value, so the first comparison
				// below matches and opens the run with that byte's pixels.
				if (remaining == width)
				{
					runValue = value;
				}
				remaining -= count;
				// Each byte carries up to two pixels, so a run grows by the pixels packed. The cap
				// lets a run reach at most 128 before it is flushed.
				if (value == runValue && runLength < 127)
				{
					runLength += count;
				} else
				{
					// A flushed run is its pixel count followed by the packed byte it repeats.
					rowBuffer.append(new byte[]{
							(byte)runLength, runValue
							});
					encodedPixels += runLength;
					size += 2;
					// The byte that broke the run starts the next one, counted by the pixels it
					// packs.
					runLength = count;
					runValue = value;
				}
				bitOffset = 0;
			}

			size += 4;
			// encodedPixels excludes the pending run, so that run is written with a trailing 0,0
			// unless the flushed runs alone already cover width.
			if (encodedPixels != width)
			{
				rowBuffer.append(new byte[]{
						(byte)runLength, runValue, 0, 0
						});
			} else
			{
				rowBuffer.append(new byte[]{
						0, 0
						});
			}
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
