/*
 * Copies locked 64-bit source pixels into the destination bitmap, reading four 16-bit samples per
 * pixel as red, green, blue, alpha. They go either as 16-bit values into its data buffer or as
 * packed colors on its image.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.colorutil.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter that parses 64bpp bytes.
 *
 */
@Deprecated
public class Rgba64Converter extends AbstractRasterConverter {

	/**
	 * Creates Rgba64Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	public Rgba64Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	@Override
	protected void convertToBuffer() {
		int red, green, blue, alpha;
		DataBuffer buffer = getDataBuffer4();
		byte[] pixels = getSourceBytes();
		int index = getDataOffset();
		int rowGap = getRowGap();
		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Every sample is two bytes, low byte first, so i advances 8 bytes per pixel. A
				// row of width 3 with rowPadding 4 spans 3*8+4 = 28 source bytes.
				red = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				green = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				blue = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				alpha = (pixels[i + 1] & 0xFF) << 8 | pixels[i] & 0xFF;
				i += 2;
				// The buffer receives the samples in reverse of the read order (blue, green, red,
				// alpha), four elements per pixel, and getRowGap() elements are skipped after each
				// row.
				buffer.setElem(index++, blue);
				buffer.setElem(index++, green);
				buffer.setElem(index++, red);
				buffer.setElem(index++, alpha);
			}
			index += rowGap;
			i += rowPadding;
		}
	}

	@Override
	protected void convertToImage() {
		int packedColor, red, green, blue, alpha;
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
				alpha = (pixels[i + 1] & 0xFF) * 255 + (pixels[i] & 0xFF);
				i += 2;
				packedColor = ColorMath.to8Bit(red) & 0xFF | (ColorMath.to8Bit(green) & 0xFF) << 8
						| (ColorMath.to8Bit(blue) & 0xFF) << 16;
				// The color samples are each reduced with ColorMath.to8Bit before packing. Alpha
				// takes that reduction only when alpha shifted right by 5 exceeds 255; otherwise
				// it takes the shifted value itself.
				if (alpha >> 5 > 0xFF) {
					alpha = ColorMath.to8Bit(alpha) & 0xFF;
				} else {
					alpha = alpha >> 5 & 0xFF;
				}
				packedColor |= alpha << 24;
				image.setRGB(x + offsetX, y + offsetY, packedColor);
			}
			i += rowPadding;
		}
	}
}
