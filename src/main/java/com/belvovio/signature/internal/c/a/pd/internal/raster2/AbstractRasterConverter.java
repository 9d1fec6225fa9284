package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapUnlocker;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.RasterConverter;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException3;

/**
 * Superclass for all converters. The subclasses write the locked source bytes either to the data
 * buffer or to the image of the bitmap.
 *
 */
public abstract class AbstractRasterConverter extends RasterConverter
		implements BitmapUnlocker {

	/**
	 * Pixel bytes are read only through getSourceBytes.
	 */
	protected BitmapLock lock;

	public AbstractRasterConverter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data);
		this.lock = lock;
	}

	/**
	 * Validates the lock and writes the pixels either to the data buffer (when the source format
	 * equals the pixel format) or directly to the image.
	 */
	@Override
	public  void applyConversion() {
		// Validation runs before the early return, so an invalid lock throws even when nothing is
		// written.
		validateParams(lock);

		// Returns without writing unless isBit1Set holds for the bitmap width or the source and
		// pixel formats match.
		if (!requiresCustomPath())
			return;

		// With matching formats the raw samples go to the data buffer; otherwise each pixel is
		// written to the image as a color.
		if (getSourceFormat() == getPixelFormat())
			convertToBuffer();
		else
			convertToImage();
	}

	/**
	 * Writes the source pixels to the data buffer of the destination bitmap. The actual
	 * implementation depends on the exact subclass.
	 */
	protected abstract void convertToBuffer() ;

	/**
	 * Writes the source pixels to the image of the destination bitmap. The actual implementation
	 * depends on the exact subclass.
	 */
	protected abstract void convertToImage();

	/**
	 * Returns source data, required for conversion.
	 * 
	 * @return The bytes of the locked source data area.
	 */
	protected byte[] getSourceBytes() {
		// The cast requires the lock's buffer to hold a byte array; any other type throws
		// ClassCastException.
		return (byte[]) lock.getPixels().getBuffer().getBytes();
	}

	/**
	 * Checks that the locked area fits the source and that the format is supported; throws
	 * otherwise.
	 * 
	 * @param lock The object describing source data area.
	 */
	private void validateParams(BitmapLock lock) {
		// The size check runs only when isBit1Set holds. Because && binds tighter than ||, format
		// 197634 is exempt from the height limit but never from the width limit.
		if (isBit1Set(getBitmapWidth())) {
			if(lock.getHeight() > source.getHeight() && source.getPixelFormat() != 197634 ||
				lock.getWidth() > source.getWidth())
				throw new InvalidOperationException3();
		}
		// Under the same isBit1Set condition, a source format that differs from a 1052676 pixel
		// format is rejected.
		if (getPixelFormat() == 1052676 && getSourceFormat() != getPixelFormat()
				&& isBit1Set(getBitmapWidth())) {
			throw new ArgumentException3("Parameter 'format' is not valid");
		}
	}

	/**
	 * Determines whether the locked data should be converted at all.
	 * 
	 * @return True if conversion is required, false otherwise.
	 */
	private boolean requiresCustomPath() {
		return isBit1Set(getBitmapWidth()) || getSourceFormat() == getPixelFormat();
	}
}
