/*
 * Turns a bitmap into packed one-bit-per-pixel rows. prepareBitmap copies the pixels into a
 * PixelGrid, redrawing the bitmap first unless it is already in one of two directly read formats.
 * packRows then gives each row a whole number of bytes and, pixel by pixel, sets a bit when the
 * sum of three channel bytes is below 500, or above 500 when invert is set. The result is the rows
 * laid end to end, each padded to its byte length.
 */
package com.belvovio.signature.internal.imaging.render;

import com.belvovio.signature.internal.engine.shared.common.formats.bitmaps.LockedBitmapData;
import com.belvovio.signature.internal.c.a.a.g.datautil.BitWriter;
import com.belvovio.signature.internal.engine.shared.common.formats.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.engine.shared.common.formats.draw.RasterBitmap;

public class ImageBinarizer
{
	// 6: Fields

	private boolean invert;

	// 4: Methods

	public final byte[] dither (RasterBitmap bitmap)
		{
			byte[] result;
			PixelGrid grid = prepareBitmap(bitmap);
			// Bytes per row rounded up, for example a width of 10 pixels needs 2 bytes.
			final int lineSize = grid.getWidth() / 8 + (grid.getWidth() % 8 > 0 ? 1 : 0);
			result = packRows(grid, lineSize);
			return result;
		}

	private byte[] packRows (PixelGrid grid, int lineSize)
		{
			// One padded line per pixel row.
			byte[] result = new byte[lineSize * grid.getHeight()];
			BitWriter writer = new BitWriter(result);
			for (int r = 0; r < grid.getHeight(); r++)
			{
				// Each row starts at offset r * lineSize, so the padding bits at the end of the
				// previous row are skipped rather than shared.
				writer.seekTo(r * lineSize);
				packRow(grid, writer, r);
			}

			// Called once after the last row, before the buffer is returned.
			writer.flush();
			return result;
		}

	private void packRow (PixelGrid grid, BitWriter writer, int rowIndex)
		{
			// Integer division of stride by width, for example stride 400 and width 100 give 4;
			// any result other than 3 or 4 leaves intensity at 0, which counts as dark unless
			// inverted.
			int bytesPerPixel = grid.getStride() / grid.getWidth();
			int idx = 0;
			grid.selectRow(rowIndex);
			for (int c = 0; c < grid.getWidth(); c++)
			{
				int intensity = 0;
				if (bytesPerPixel == 4)
				{
					// With four bytes per pixel the first byte of each pixel is skipped and the
					// next three are summed.
					intensity = ((grid.getRow()[idx + 1]) & 0xFF) + (grid.getRow()[idx + 2] & 0xFF) + (grid.getRow()[idx + 3] & 0xFF);
					idx += 4;
				}
				else if (bytesPerPixel == 3)
				{
					intensity = ((grid.getRow()[idx]) & 0xFF) + (grid.getRow()[idx + 1] & 0xFF) + (grid.getRow()[idx + 2] & 0xFF);
					idx += 3;
				}

				// the sum of three channels is compared with a fixed threshold
				final boolean bitSet = invert ? (intensity > 500) : (intensity < 500);
				if (bitSet)
					writer.setBit();
				writer.nextBit();
			}
		}

	private static PixelGrid prepareBitmap (RasterBitmap srcBitmap)
		{
			RasterBitmap bitmap = null;
			try
			{
				// pixel formats that are read directly, anything else is redrawn first
				if (srcBitmap.getPixelFormat() == 2498570 || srcBitmap.getPixelFormat() == 137224)
				{
					bitmap = srcBitmap;
				}
				else
				{
					// The copy keeps the source size and resolution so the packed output matches
					// the original dimensions.
					bitmap = new RasterBitmap(srcBitmap.getWidth7(), srcBitmap.getHeight7(), 2498570);
					bitmap.setResolution(srcBitmap.getDpiX(), srcBitmap.getDpiY());

					GraphicsContext graphics = BasePathRenderer.createGraphics(bitmap);
					try
					{
						graphics.drawImage(srcBitmap, 0, 0);
					}
					finally
					{
						if (graphics != null)
							graphics.dispose();
					}
				}

				LockedBitmapData bitmapData =
					bitmap.lockPixels(
						new IntRectangle(0, 0, bitmap.getWidth7(), bitmap.getHeight7()),
						1,
						bitmap.getPixelFormat());

				// The grid is built while the pixels are locked, before the unlock below.
				PixelGrid result = new PixelGrid(bitmapData);

				bitmap.unlockPixels(bitmapData);
				return result;
			}
			finally
			{
				// Only the temporary copy is disposed; the caller's bitmap is left open.
				if (bitmap != srcBitmap && bitmap != null)
					bitmap.dispose();
			}
		}
}
