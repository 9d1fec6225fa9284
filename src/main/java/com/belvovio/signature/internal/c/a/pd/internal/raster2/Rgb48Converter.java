/*
 * Copies locked 48-bit source pixels, three 16-bit samples per pixel in red, green, blue order,
 * into the destination bitmap. They go either as full 16-bit values into its data buffer or as
 * opaque colors on its image, after each sample is reduced with ColorMath.to8Bit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.colorutil.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter that parses 48bpp bytes.
 *
 */
@Deprecated
public class Rgb48Converter extends AbstractRasterConverter {

	/**
	 * Creates Rgb48Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	public Rgb48Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	@Override
	protected void convertToBuffer() {
		int red, green, blue;
		DataBuffer buffer = getDataBuffer4();

		byte[] pixels = getSourceBytes();
		int index = this.getDataOffset();
		int rowGap = getRowGap();
		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Each sample is little-endian, so bytes 0x34, 0x12 give 0x1234. i advances 2
				// bytes per sample and 6 per pixel.
				red = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				green = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				blue = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				// The buffer receives one 16-bit value per element in red, green, blue order.
				// index then skips getRowGap() elements after each row, while i skips rowPadding
				// source bytes.
				buffer.setElem(index++, red);
				buffer.setElem(index++, green);
				buffer.setElem(index++, blue);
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
				red = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				green = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				blue = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				// Alpha is fixed at 0xFF, so this source format, which has no alpha, always gives
				// opaque pixels.
				packedColor = 0xFF000000 | (ColorMath.to8Bit(red) & 0xFF) | (ColorMath.to8Bit(green) & 0xFF) << 8 |
						(ColorMath.to8Bit(blue) & 0xFF) << 16;
				image.setRGB(x + offsetX, y + offsetY, packedColor);
			}
			i += rowPadding;
		}
	}
}
