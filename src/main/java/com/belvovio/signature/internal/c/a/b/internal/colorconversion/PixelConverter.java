/*
 * Converts an ARGB int bitmap in place through an ICC color transform. transform has the subclass
 * pack the ints into bytes of its color space. It then runs a profile transform from the profile
 * in imageData to an sRGB profile, writing BGR24 bytes, and a registry converter turns those into
 * RGB32. Finally the result is unpacked back into the same int array. Subclasses supply the
 * packing, the color space and the test for whether imageData is usable.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.PixelTransform;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ColorConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ConverterRegistry;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ProfileTransformConverter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.StreamCache;

abstract class PixelConverter implements PixelTransform {
	public final void transform(int[] imageBitmap, Rect2 imageRect, AsyncStream imageData,
			FillSettings fillSettings) {
		// With no profile data, or a stream the subclass does not support, the bitmap is left
		// unchanged without error. A null bitmap is rejected only once profile data is present and
		// supported.
		if (imageData == null)
			return;

		if (!this.isSupported(imageData))
			return;

		if (imageBitmap == null) {
			throw new ArgumentNullException2("imageBitmap");
		} else {
			AsyncStream memoryStream = IccProfiles.createSrgbProfile().toStream();
			byte[] imageBytes = this.packPixels(imageBitmap);
			// Intermediate buffers are sized from imageBitmap.length, while the strides passed
			// below use the imageRect width, so the bitmap is expected to hold exactly width x
			// height pixels.
			byte[] profileBytes = new byte[imageBitmap.length * PixelFormat2.getBgr24().getChannelCount()];
			ProfileTransformConverter profileTransform = new ProfileTransformConverter();
			Object tag = null;
			if (fillSettings != null)
				tag = fillSettings.getTag();

			profileTransform.initialize(imageRect.getWidth(), imageRect.getHeight(),
					imageRect.getWidth() * this.getColorSpace().getChannelCount(), null, this.getColorSpace(),
					imageRect.getBounds(), null, PixelFormat2.getBgr24(),
					imageRect.getWidth() * PixelFormat2.getBgr24().getChannelCount(), 0, null,
					null, 0, tag);
			OffsetStream sourceStream = null;
			OffsetStream destinationStream = null;

			try {
				sourceStream = new OffsetStream(imageData);
				destinationStream = new OffsetStream(memoryStream);
				profileTransform.setProfiles(sourceStream, destinationStream,
						PixelFormat2.equal(this.getColorSpace(), PixelFormat2.getCmyk()), true);
				profileTransform.convert(imageRect.getBounds(), imageBytes, 0, profileBytes, 0);
			} finally {
				// Both wrapper streams go back to the shared cache even if the conversion throws.
				StreamCache streamCache = (StreamCache) StreamCache.getInstance();
				streamCache.releaseImage(sourceStream);
				streamCache.releaseImage(destinationStream);
			}

			ColorConverter colorConverter = ConverterRegistry.convert(imageRect.getWidth(), imageRect.getHeight(),
					imageRect.getWidth() * PixelFormat2.getBgr24().getChannelCount(), null,
					PixelFormat2.getBgr24(), imageRect.getBounds(), null, PixelFormat2.getRgb32(),
					PixelFormat2.getRgb32().getChannelCount() * imageRect.getWidth(), 0, null,
					null, 0, tag);
			int rgb32Channels = PixelFormat2.getRgb32().getChannelCount();
			byte[] rgb32Bytes = new byte[imageBitmap.length * rgb32Channels];
			colorConverter.convert(imageRect.getBounds(), profileBytes, 0, rgb32Bytes, 0);

			// Alpha comes from the fourth RGB32 byte of each pixel. The first three bytes become
			// bits 16-23, 8-15 and 0-7 of the int.
			for (int i = 0; i < imageBitmap.length; ++i)
				imageBitmap[i] = (255 & rgb32Bytes[i * rgb32Channels + 3]) << 24
						| (255 & rgb32Bytes[i * rgb32Channels + 0]) << 16
						| (255 & rgb32Bytes[i * rgb32Channels + 1]) << 8
						| 255 & rgb32Bytes[i * rgb32Channels + 2];
		}
	}

	protected abstract byte[] packPixels(int[] imageBitmap);

	protected abstract boolean isSupported(AsyncStream imageData);

	protected abstract PixelFormat2 getColorSpace();
}
