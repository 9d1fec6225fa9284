/*
 * Gives byte-array access to a whole Bitmap2. The constructor locks the full image and copies its
 * locked bytes into pixels. writeBack copies the array back through the same handle, and dispose
 * releases the lock. GaussianFilter calls writeBack before dispose, while the handle still points
 * into the locked region.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

class PixelBuffer implements IDisposable {

	// Source image
	private Bitmap2 image;

	// Locked pixel data
	private BitmapData raster;
	// Pixel data handle
	private IntPtr dataHandle;
	// Number of bytes
	private int byteCount;
	// Image pixels
	private byte[] pixels;

	public final int getStride() {
		return raster.getStride();
	}

	public PixelBuffer(Bitmap2 image){
		this.image = image;

		// Lock source image data
		raster = this.image.lockRegion(
			new Rectangle2(0, 0, this.image.getWidth37(), this.image.getHeight34()),
			3,
			2498570
            );

		dataHandle = raster.getPixelData();

		// stride*height covers every row, including any padding bytes at the end of each row.
		byteCount = getStride() * image.getHeight34();
		pixels = new byte[byteCount];

		MemoryCopy.copyToArray(dataHandle, pixels, 0, byteCount);
	}

	public final byte[] getPixels() {
		return pixels;
	}

	/**
	 * Returns the same Bitmap2 that was passed in, now updated with the array contents.
	 */
	public final Bitmap2 writeBack() {
		MemoryCopy.copyFromArray(pixels, 0, dataHandle, byteCount);
		return image;
	}

	@Override
	public final void dispose() {
		// Releases the lock taken in the constructor.
		image.unlockRegion(raster);
	}

	public final int getWidth() {
		return raster.getWidth();
	}

	public final int getHeight() {
		return raster.getHeight();
	}
}
