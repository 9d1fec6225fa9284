package com.belvovio.signature.internal.c.a.i.internal.rasterloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.ico.IcoImage;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.ref.WeakReference;

/**
 * IcoImage page raster image loader.
 */
public class IcoPageRasterLoader implements IRasterImageArgb32PixelLoader {
	/**
	 * Held weakly so this loader never keeps the ico image alive; every method re-reads it and
	 * falls back to null, false or a no-op once the image has been collected.
	 */
	private final WeakReference<IcoImage> imageRef;

	/**
	 * Initializes a new instance of the {@code IcoPageRasterLoader} class, an
	 * {@link IcoImage} page image wrapper which gives access to {@link RasterImage}
	 * loader methods.
	 * 
	 * @param image
	 *            The ico image.
	 */
	public IcoPageRasterLoader(IcoImage image) {
		imageRef = new WeakReference<IcoImage>(image);
	}

	/**
	 * Gets the raster image of the first page.
	 * 
	 * @return the raster image, or null if the ico image is gone or has no pages.
	 */
	public final RasterImage getRasterImage() {
		IcoImage image = imageRef.get();
		if (image == null) {
			return null;
		}

		// Only the first page is used; an image with zero pages yields null, the same as an image
		// that is gone.
		return image.getPageCount() > 0 ? TypeHelper
				.<RasterImage>tryCast(image.getPages()[0], RasterImage.class) : null;
	}

	/**
	 * Indicates whether raw data (see {@link RawDataSettings}) is available.
	 * 
	 * @return Returns {@code true} if raw data is available.
	 */
	@Override
	public final boolean isRawDataAvailable() {
		RasterImage rasterImage = getRasterImage();
		return rasterImage == null ? false : rasterImage.isRawDataAvailable();
	}

	/**
	 * Gets the raw data settings. If there is no raster image then this method returns null.
	 * 
	 * @return The {@link RawDataSettings} structure that describes the raw data.
	 */
	@Override
	public final RawDataSettings getRawDataSettings() {
		RasterImage rasterImage = getRasterImage();
		return rasterImage == null ? null : rasterImage.getRawDataSettings();
	}

	/**
	 * Loads the partial ARGB32 pixels.
	 * 
	 * @param rect
	 *            The rectangle of pixels to process.
	 * @param partialLoader
	 *            The partial loader.
	 */
	@Override
	public final void loadPartialArgb32Pixels(Rectangle rect, IPartialArgb32PixelLoader partialLoader) {
		// When no raster image is available the call returns without invoking partialLoader, so
		// callers get no pixels and no error.
		RasterImage rasterImage = getRasterImage();
		if (rasterImage == null) {
			return;
		}

		rasterImage.loadPartialArgb32Pixels(rect, partialLoader);
	}

	/**
	 * Loads the partial raw data.
	 * 
	 * @param rect
	 *            The rectangle of pixels to process.
	 * @param rawDataSettings
	 *            The raw data settings.
	 * @param partialLoader
	 *            The partial loader.
	 */
	@Override
	public final void loadRawData(Rectangle rect, RawDataSettings rawDataSettings, IPartialRawDataLoader partialLoader) {
		// Same silent no-op as loadPartialArgb32Pixels when there is no raster image.
		RasterImage rasterImage = getRasterImage();
		if (rasterImage == null) {
			return;
		}

		rasterImage.loadRawData(rect, rawDataSettings, partialLoader);
	}
}
