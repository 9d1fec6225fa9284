/*
 * Renders gray-plus-alpha rows. fillRow expands each gray value into equal red, green and blue and
 * takes the next value as alpha. render skips setRGB instead and writes four bytes per pixel
 * straight into the target's byte buffer through fillImageRow.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.ImageSource;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.PixelRow;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrayscaleRenderer extends ImageRenderer
{
	public GrayscaleRenderer(ImageSource source, BufferedImage target)
	{
		super(source, target);
	}

	@Override
	@Deprecated
	protected void fillRow(PixelRow row, int[] rgb)
	{
		for (int i = 0; i < rgb.length; i++)
		{
			// valuesPerPixel sets the stride, and the value after the gray one is read as alpha.
			int index = i * source.info.valuesPerPixel;

			int r = row.values[index];
			int g = row.values[index];
			int b = row.values[index];
			int a = row.values[index + 1];

			rgb[i] = b | (g << 8) | (r << 16) | (a << 24);
		}
	}

	@Override
	public void render()
	{
		int height = source.info.height;

		for (int i = 0; i < height; i++)
		{
			fillImageRow(source.getRow(i), target);
		}
	}

	@Override
	protected void fillImageRow(PixelRow row, BufferedImage image)
	{
		// The target must be backed by a DataBufferByte or the cast throws; each pixel is written
		// as alpha followed by the gray value three times.
		byte[] data = ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
		int rowIndex = row.getIndex();
		int width = source.info.width;

		// Example: row 3 of a 100-pixel-wide image starts at byte 1200, and pixel 5 in it takes
		// bytes 1220 to 1223.
		int imageOffset = rowIndex * (width * 4);

		for (int index, x = 0; x < width; x++)
		{
			// The source stride here is fixed at two values per pixel.
			index = x * 2;
			int r = row.values[index];
			int a = row.values[index + 1];

			data[imageOffset + (x * 4) + 0] = (byte)a;
			data[imageOffset + (x * 4) + 1] = (byte)r;
			data[imageOffset + (x * 4) + 2] = (byte)r;
			data[imageOffset + (x * 4) + 3] = (byte)r;
		}
	}
}
