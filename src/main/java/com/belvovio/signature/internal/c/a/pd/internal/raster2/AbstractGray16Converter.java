package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Superclass for 16-bit grayscale converters. Values are written to the data buffer as they are;
 * for the image they are mapped by the only abstract method.
 *
 */
@Deprecated
abstract class AbstractGray16Converter extends AbstractRasterConverter {

	protected AbstractGray16Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	/**
	 * Write source gray values to data buffer.
	 */
	@Override
	protected void convertToBuffer() {
		int dataSize;
		DataBuffer buffer = getDataBuffer4();
		byte[] pixels = getSourceBytes();
		for (int i = 0, pixel = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++, pixel++) {
				// Samples are two bytes, low byte first. Example: bytes 0x34, 0x12 give 0x1234.
				dataSize = pixels[i++] & 0xFF;
				dataSize |= (pixels[i++] & 0xFF) << 8;
				buffer.setElem(pixel + getDataOffset(), dataSize);
			}
			// The destination index skips the row gap while the source index skips rowPadding, so
			// the two row strides are independent.
			pixel += getRowGap();
			i += rowPadding;
		}
	}

	/**
	 * Write mapped gray values to image.
	 */
	@Override
	protected void convertToImage() {
		int dataSize;
		BufferedImage image = getImage();
		byte[] pixels = getSourceBytes();
		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				dataSize = pixels[i++] & 0xFF;
				dataSize |= (pixels[i++] & 0xFF) << 8;
				// Every pixel goes through mapGray, so a subclass that throws there makes this
				// path fail on the first pixel.
				image.setRGB(x + offsetX, y + offsetY, mapGray(dataSize));
			}
			i += rowPadding;
		}
	}

	/**
	 * Maps source gray value to the color written to the image.
	 * 
	 * @param gray16 Source gray value
	 * @return Result
	 */
	protected abstract int mapGray(int gray16);

}
