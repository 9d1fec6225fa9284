package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter that parses 32bpp bytes stored in the order B, G, R, A.
 *
 */
@Deprecated
public class Argb32Converter extends AbstractRasterConverter {
	/**
	 * Creates Argb32Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	public Argb32Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	@Override
	protected void convertToBuffer() {
		DataBuffer buffer = getDataBuffer4();
		boolean rawBuffer = buffer.getDataType() == DataBuffer.TYPE_BYTE;
		byte[] pixels = getSourceBytes();
		int index = getDataOffset();
		int rowGap = getRowGap();
		byte a, r, g, b;

		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				b = pixels[i++];
				g = pixels[i++];
				r = pixels[i++];
				a = pixels[i++];

				// A byte-backed destination receives A, B, G, R, which reverses the source's B, G,
				// R, A order. Other buffer types get one packed int per pixel.
				if (rawBuffer) {
					// one sample per buffer element
					buffer.setElem(index++, a & 0xFF);
					buffer.setElem(index++, b & 0xFF);
					buffer.setElem(index++, g & 0xFF);
					buffer.setElem(index++, r & 0xFF);
				} else {
					// Example: source bytes 0x10, 0x20, 0x30, 0x40 pack to 0x40302010.
					buffer.setElem(index++, (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
				}
			}
			// rowPadding skips source bytes; rowGap skips destination elements of whatever type
			// the buffer holds.
			i += rowPadding;
			index += rowGap;
		}
	}

	@Override
	protected void convertToImage() {
		BufferedImage image = getImage();
		byte[] pixels = getSourceBytes();
		byte a, r, g, b;

		for (int i = 0, y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				b = pixels[i++];
				g = pixels[i++];
				r = pixels[i++];
				a = pixels[i++];

				// the format without alpha is written opaque
				if (getPixelFormat() == 139273) {
					a = (byte) 255;
				}
				// Each byte is masked before shifting so sign extension cannot set higher bits.
				int argb = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
				image.setRGB(x + offsetX, y + offsetY, argb);
			}
			i += rowPadding;
		}
	}
}
