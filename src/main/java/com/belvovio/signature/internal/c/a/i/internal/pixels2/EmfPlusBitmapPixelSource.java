/*
 * Turns an EMF+ bitmap's raw pixel bytes into ARGB rectangles stored in a CachedRasterImage sized
 * to the source bounds. loadPixels reads the bytes row by row, using the stored width as the row
 * length. It handles three pixel formats with 3 or 4 bytes per pixel. dispose releases the image,
 * and getRasterImage returns null afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels2;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmapData;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class EmfPlusBitmapPixelSource implements PartialProcessor, IDisposable
{
	/**
	 * Not final because dispose sets it to null, which makes a second dispose do nothing.
	 */
	private RasterImage rasterImage;
	private final EmfPlusBitmap bitmap;
	/**
	 * Passed to source.attachState in the constructor. Its width is the number of pixels per row
	 * when byte offsets are computed.
	 */
	private final RectangleF2 state = new RectangleF2();


	/**
	 * Construct instance
	 * 
	 * @param bitmap
	 *         - image description
	 * @param source
	 *         - bounds of the image
	 */
	public EmfPlusBitmapPixelSource(EmfPlusBitmap bitmap, RectangleF2 source)
	{
		this.rasterImage = new CachedRasterImage(null, TypeHelper.sizeToInt(source.getWidth()), TypeHelper.sizeToInt(source.getHeight()));
		this.bitmap = bitmap;

		source.attachState(this.state);
	}


	/**
	 * Associated raster image
	 * 
	 * @return image
	 */
	public RasterImage getRasterImage()
	{
		return rasterImage;
	}


	/**
	 * Process a part of the image defined by a rectangle, pixels should be saved to underlying raster image
	 * 
	 * @param rectangle
	 *         - current processing area
	 */
	@Override
	public void loadPixels(Rectangle rectangle)
	{
		// Cells left unfilled when the data runs short keep Java's default of 0 and are still
		// saved.
		int[] argb = new int[rectangle.getWidth() * rectangle.getHeight()];
		int i = 0;
		float width = state.getWidth();
		int bpp = bitmap.getPixelFormat() == 137224 ? 3 : 4;
		int offset = rectangle.getY() * TypeHelper.sizeToInt(width) * bpp;
		int start = rectangle.getX() * bpp;
		// After a row, j has moved cols * bpp bytes, and adding increment brings it to the same
		// column one row down. For example, with width 10, bpp 4, x 2, y 1 and 3 columns, j starts
		// at 48, ends the row at 60, and 60 + 20 gives the next row's start offset 80, so j
		// restarts at 88.
		int increment = (TypeHelper.sizeToInt(width) - rectangle.getWidth() - rectangle.getX()) * bpp;

		byte[] pxlData = ((EmfPlusBitmapData) bitmap.getBitmapData()).getPixelData();
		int rows = rectangle.getHeight();
		int cols = rectangle.getWidth();
		int dataLength = pxlData == null ? 0 : pxlData.length;
		int b2, g2, r2, a2;

		switch (bitmap.getPixelFormat())
		{

			case 137224: // 24 bpp RGB
				rows24:
				for (int y = 0; y < rows; y++)
				{
					int j = offset + start;
					for (int x = 0; x < cols; x++)
					{
						// Once a pixel would run past the data, all remaining rows are abandoned,
						// not just this row.
						if (j < 0 || j + 3 > dataLength)
						{
							break rows24;
						}
						// Bytes are read as blue, green, red, and alpha is forced to opaque.
						int pxl = 0xFF000000 | ((int) pxlData[j++] & 0xFF) | ((int) pxlData[j++] & 0xFF) << 8
								| ((int) pxlData[j++] & 0xFF) << 16;
						argb[i++] = pxl;
					}
					offset = j += increment;
				}
				break;

			case 139273: // 32 bpp RGB, the fourth byte is skipped
				rows32:
				for (int y = 0; y < rows; y++)
				{
					int j = offset + start;
					for (int x = 0; x < cols; x++)
					{
						if (j < 0 || j + 4 > dataLength)
						{
							break rows32;
						}
						b2 = (int) pxlData[j++] & 0xFF;
						g2 = (int) pxlData[j++] & 0xFF;
						r2 = (int) pxlData[j++] & 0xFF;
						// Skips the fourth byte so j stays aligned to 4-byte pixels.
						j++;
						argb[i++] = 0xFF000000 | (r2 << 16) | (g2 << 8) | b2;
					}
					offset = j += increment;
				}
				break;

			case 2498570: // 32 bpp ARGB
				rowsArgb:
				for (int y = 0; y < rows; y++)
				{
					int j = offset + start;
					for (int x = 0; x < cols; x++)
					{
						if (j < 0 || j + 4 > dataLength)
						{
							break rowsArgb;
						}
						b2 = (int) pxlData[j++] & 0xFF;
						g2 = (int) pxlData[j++] & 0xFF;
						r2 = (int) pxlData[j++] & 0xFF;
						a2 = (int) pxlData[j++] & 0xFF;

						int pxl = (a2 << 24) | (r2 << 16) | (g2 << 8) | b2;
						argb[i++] = pxl;
					}
					offset = j += increment;
				}
				break;

			// Unknown formats return before saving, so the raster image is left without these
			// pixels.
			default:
				return;
		}

		rasterImage.saveArgb32Pixels(rectangle, argb);
	}


	/**
	 * Dispose underlying raster image
	 */
	@Override
	public void dispose()
	{
		if (rasterImage != null)
		{
			rasterImage.dispose();
			rasterImage = null;
		}
	}
}
