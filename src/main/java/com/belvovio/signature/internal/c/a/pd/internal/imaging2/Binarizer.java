package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BitWriter;

/**
 * Converts bitmaps into 1-bit-per-pixel data using a fixed brightness threshold.
 */
public class Binarizer {
	/**
	 * The threshold for the sum of the three sampled channel bytes of a pixel.
	 */
	private static final int THRESHOLD = 1500 / 3;

	/**
	 * True if set bits mark light pixels instead of dark ones.
	 */
	private boolean inverted;

	/**
	 * Gets the pixel array from the given bitmap.
	 *
	 * @param bitmap The bitmap.
	 * @return The pixels.
	 */
	private static PixelBuffer readPixels(Bitmap2 bitmap) {
		// Bitmaps in another pixel format are first drawn into a new bitmap of the required
		// format. That copy is disposed in the finally block, but the caller's bitmap never is.
		Bitmap2 clonedBitmap = null;
		try {
			if (bitmap.getPixelFormat() != 2498570) {
				clonedBitmap = new Bitmap2(bitmap.getWidth29(), bitmap.getHeight27(), 2498570);
				clonedBitmap.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
				GraphicsContext rasterizer = ImageFormatHelper.createRasterizer(clonedBitmap);
				try {
					rasterizer.fillPointTo(bitmap, 0, 0);
				} finally {
					if (rasterizer != null) {
						rasterizer.dispose();
					}
				}
			} else {
				clonedBitmap = bitmap;
			}

			BitmapLock bitmapLock = clonedBitmap.lockBits(new Rectangle3(0, 0, clonedBitmap.getWidth29(), clonedBitmap.getHeight27()), 1, 2498570);

			// The buffer is built before hasMoreData(bitmapLock) is called and before the copy is
			// disposed.
			PixelBuffer pixels = new PixelBuffer(bitmapLock);
			clonedBitmap.hasMoreData(bitmapLock);
			return pixels;
		} finally {
			if (clonedBitmap != bitmap) {
				if (clonedBitmap != null) {
					clonedBitmap.dispose();
				}
			}
		}
	}

	/**
	 * Packs the bitmap into 1 bit per pixel, each image row padded to whole bytes.
	 *
	 * @param bitmap The source bitmap.
	 * @return The packed bits.
	 */
	public byte[] toBits(Bitmap2 bitmap) {
		PixelBuffer pixels = readPixels(bitmap);
		//  Encode pixels in 1 bit per pixel.
		int byteWidth = pixels.getWidth() / 8 + (pixels.getWidth() % 8 > 0 ? 1 : 0);
		// Rows are byteWidth bytes apart. A 10-pixel-wide image gives 10 / 8 + 1 = 2 bytes per
		// row, and packRow never sets the last 6 bits.
		this.inverted = false;
		return packRows(pixels, byteWidth);
	}

	/**
	 * Creates a 1-bit-per-pixel copy of the bitmap.
	 *
	 * @param bitmap The source {@link Bitmap2}.
	 * @return The new {@link Bitmap2}.
	 */
	public Bitmap2 binarize(Bitmap2 bitmap) {
		// Set bits mark light pixels in the binarized copy; toBits clears this again for its own
		// output.
		this.inverted = true;

		PixelBuffer pixels = readPixels(bitmap);
		Bitmap2 output = new Bitmap2(bitmap.getWidth29(), bitmap.getHeight27(), 196865);
		output.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
		BitmapLock lock = output.lockBits(new Rectangle3(0, 0, output.getWidth29(), output.getHeight27()), 2, 196865);

		// Rows are packed at the spacing reported by getDataOffset, so each row starts where the
		// locked output memory expects it.
		byte[] data = packRows(pixels, lock.getDataOffset());
		Marshal.copyToPointer(data, 0, lock.getPixels(), data.length);
		output.hasMoreData(lock);
		return output;
	}

	private byte[] packRows(PixelBuffer pixels, int rowLength) {
		// Each row starts at rowLength * i no matter where the previous row's bits ended, so
		// padding bits between rows stay zero.
		byte[] data = new byte[rowLength * pixels.getHeight()];
		BitWriter bitWriter = new BitWriter(data);
		for (int i = 0; i < pixels.getHeight(); i++) {
			// Source rows are getStride() bytes apart, which can be more than width * 4.
			int rowPmarkerOffset = pixels.getStride() * i;
			bitWriter.setBytePosition(rowLength * i);
			packRow(pixels, bitWriter, rowPmarkerOffset);
		}

		bitWriter.flushByte();
		return data;
	}

	private void packRow(PixelBuffer pixels, BitWriter bitWriter, int rowPmarkerOffset) {
		// Go through each pixel in the row and set bits one by one.
		for (int i = 0; i < pixels.getWidth(); i++) {
			// Only bytes 1 to 3 of each 4-byte pixel are summed, giving 0 to 765. THRESHOLD is
			// 1500 / 3 = 500.
			int value = (pixels.getData()[rowPmarkerOffset + 1] & 0xFF) + (pixels.getData()[rowPmarkerOffset + 2] & 0xFF) + (pixels.getData()[rowPmarkerOffset + 3] & 0xFF);
			// A sum of exactly 500 never sets a bit in either mode. For example, 170 in all three
			// bytes gives 510, which counts as light.
			boolean threshold = this.inverted ? value > THRESHOLD : value < THRESHOLD;

			if (threshold) {
				bitWriter.setBit();
			}

			bitWriter.nextBit();
			rowPmarkerOffset += 4;
		}
	}
}
