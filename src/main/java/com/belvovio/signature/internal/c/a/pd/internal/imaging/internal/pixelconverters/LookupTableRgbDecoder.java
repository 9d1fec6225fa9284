/*
 * Does the same table-driven conversion to opaque ARGB as the 24-bit lookup decoder, but takes
 * each three-component sample from a PixelSource instead of fixed byte positions. The reader
 * therefore decides the source layout and the stride. Row-start and segment notifications are
 * forwarded to that reader, so any position state it keeps stays in step with the rows and
 * segments this block walks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffFrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsources.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/// <summary>
/// Converts three-component samples read by a pixel source into RGB colour using lookup tables.
/// </summary>
public class LookupTableRgbDecoder extends ByteArrayDataBlock
{
	/**
	 * Supplies the three sample bytes for each pixel and decides how far each read moves the
	 * offset.
	 */
	private final PixelSource sampleReader;

	public LookupTableRgbDecoder(int sourcePixelSize, int width, int height, Rectangle2 tile,
			TiffFrameInfo options, PixelSource sampleReader)
	{
		super(sourcePixelSize, width, height, tile.Clone(), options);
		this.sampleReader = sampleReader;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		int[] table = this.activeLayer;
		int p = -16777216;

		for (int x = 0; x < pixels; x++)
		{
			// readPixel takes the offset by reference in a one-element array and writes back the
			// position after the pixel. Copying that value back into offset is the only thing that
			// moves this loop forward through the source.
			int[] refOffset = new int[] { offset };
			byte[] value = this.sampleReader.readPixel(sourceBuffer, refOffset);
			offset = refOffset[0];

			byte b0 = value[0];
			byte b1 = value[1];
			byte b2 = value[2];

			// The sum of the table entries is shifted right by 16 and then clamped to 0..255
			// below, the same fixed-point mix as the 24-bit decoder.
			int r = table[(b0 & 0xFF) + 0] + table[(b2 & 0xFF) + 768] >> 16;
			int g = table[(b0 & 0xFF) + 256] + table[(b1 & 0xFF) + 1024] + table[(b2 & 0xFF) + 1280] >> 16;
			int b = table[(b0 & 0xFF) + 512] + table[(b1 & 0xFF) + 1536] >> 16;
			if (r < 0)
			{
				r = 0;
			}
			else if (r > 255)
			{
				r = 255;
			}

			if (g < 0)
			{
				g = 0;
			}
			else if (g > 255)
			{
				g = 255;
			}

			if (b < 0)
			{
				b = 0;
			}
			else if (b > 255)
			{
				b = 255;
			}

			destinationBuffer[targetOffset[0]++] = p | r << 16 | g << 8 | b;
		}
	}

	@Override
	protected void onRowStart()
	{
		this.sampleReader.onRowStart();
	}

	@Override
	protected void onSegment(BitReader sourceBuffer, int offset, int padding, int pixels)
	{
		this.sampleReader.onSegment(sourceBuffer, offset, padding, pixels);
	}
}
