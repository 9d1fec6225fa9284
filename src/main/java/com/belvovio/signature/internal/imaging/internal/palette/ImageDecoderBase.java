/*
 * Reads source rows of two-byte little-endian pixels for both ImageDataReader fill paths.
 * fillRaster stores each 16-bit value unchanged in the data buffer. fillImage passes each value
 * through the subclass's convertPixel and writes the ARGB result into the locked rectangle.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

/**
 * Class for all decoders with the only difference in convertPixel() method
 */
@Deprecated
abstract class ImageDecoderBase extends ImageDataReader
{
	protected ImageDecoderBase(RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget source)
	{
		super(image, lockInfo, source);
	}
	
	@Override
	protected void fillRaster()
	{
		DataBuffer buffer = getDataBuffer();
		byte[] rawData = getRawBytes();
		
		int srcPos = 0;
		int dstPos = getPixelOffset();
		int padding = getRowPadding();
		
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				// two bytes per pixel, little endian
				int low = rawData[srcPos++] & 0xff;
				// For example, bytes 0x34 then 0x12 give pixel 0x1234.
				int pixel = (rawData[srcPos++] & 0xff) << 8 | low;
				buffer.setElem(dstPos++, pixel);
			}
			
			// dataOffset skips the source bytes left over after each row, and padding moves the
			// buffer position to the next destination row.
			srcPos += dataOffset;
			dstPos += padding;
		}
	}
	
	@Override
	protected void fillImage()
	{
		BufferedImage image = getImage();
		byte[] rawData = getRawBytes();
		
		int srcPos = 0;
		
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				int low = rawData[srcPos++] & 0xff;
				int pixel = (rawData[srcPos++] & 0xff) << 8 | low;
				// Coordinates are offset by the lock rectangle's left and top; no padding is
				// needed because setRGB addresses pixels directly.
				image.setRGB(left + j, top + i, convertPixel(pixel));
			}
			
			srcPos += dataOffset;
		}
	}
	
	/**
	 * Converts (if needed) [A]RGB555 + [A]RGB565 to RGB
	 */
	protected abstract int convertPixel(int pixel);
	
}
