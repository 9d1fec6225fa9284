/*
 * Copies locked 24-bit source pixels, stored as blue, green, red bytes, into the destination
 * bitmap. They go either as raw samples into its data buffer or as opaque ARGB colors set on its
 * image.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter that parses 24bpp bytes.
 *
 */
@Deprecated
public class Rgb24Converter extends AbstractRasterConverter {

	/**
	 * Creates Rgb24Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	public Rgb24Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	@Override
	protected void convertToBuffer() {
		int blue, green, red;
		DataBuffer buffer = getDataBuffer4();
		byte[] pixels = getSourceBytes();
		// index walks the destination buffer and i walks the source. After each row, index skips
		// getRowGap() elements and i skips rowPadding bytes, so for width 2 and rowPadding 2 each
		// source row spans 3*2+2 = 8 bytes.
		int index = getDataOffset();
		int rowGap = getRowGap();
		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				blue = pixels[i++] & 0xFF;
				green = pixels[i++] & 0xFF;
				red = pixels[i++] & 0xFF;
				buffer.setElem(index++, blue);
				buffer.setElem(index++, green);
				buffer.setElem(index++, red);
			}
			index += rowGap;
			i += rowPadding;
		}
	}

	@Override
	protected void convertToImage() {
		int packedColor, red, green, blue;
		BufferedImage image = getImage();
		byte[] pixels = getSourceBytes();
		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				blue = pixels[i++] & 0xFF;
				green = pixels[i++] & 0xFF;
				red = pixels[i++] & 0xFF;
				// Bytes 0x10, 0x20, 0x30 become 0xFF302010: blue in the low byte, red in bits 16
				// to 23, and alpha forced to 255.
				packedColor = blue;
				packedColor |= green << 8;
				packedColor |= red << 16;
				packedColor |= 255 << 24;
				image.setRGB(x + offsetX, y + offsetY, packedColor);
			}
			i += rowPadding;
		}
	}
}
