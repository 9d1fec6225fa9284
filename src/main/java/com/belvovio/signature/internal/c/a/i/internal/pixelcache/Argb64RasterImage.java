package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelArrayConverter;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.pixels.RasterDataAccessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;

/**
* ARGB64 image raster data implementation
*/
public final class Argb64RasterImage extends AbstractRasterImage implements PixelArrayConverter {
	/**
	* Class constructor
	*/
	public Argb64RasterImage(int width, int height, IColorPalette palette, MemoryScope factory) {
		super(width, height, palette, factory, 64);
	}

	/**
	* Saves argb pixels
	*/
	@Override
	public void saveArgb32Pixels(Rectangle area, int[] sArgbPixels) {
		// 32-bit saves are not supported; pixels are written through saveArgb64Pixels.
		throw new NotImplementedException();
	}

	/**
	* Saves 64 bit argb pixels
	*/
	@Override
	public void saveArgb64Pixels(Rectangle area, long[] lArgbPixels) {
		Int64CachedPixelSource accessor = new Int64CachedPixelSource(false, (Argb64RasterCache) getCache());
		accessor.saveArgb64Pixels(area, lArgbPixels);
	}

	/**
	* Attaches image with copied pixels data
	*/
	@Override
	public RasterDataAccessor attachImage(RasterImage image) {
		// Same rule as in the 32-bit image: a licensed image is remembered here, otherwise an
		// Int64RasterImage over the shared cache is returned.
		if (RasterImageHelper.isLicensed(image)) {
			setImage(image);
			return this;
		}
		return new Int64RasterImage((Argb64RasterCache) getCache(), image);
	}

	@Override
	public void loadPartialArgb64Pixels(Rectangle rect, IPartialArgb64PixelLoader partialLoader) {
		// Delegation works because loadPartialArgb32Pixels checks for the 64-bit interface, which
		// this loader has, and then picks the 64-bit processor.
		this.loadPartialArgb32Pixels(rect, partialLoader);
	}

	@Override
	protected CachedPixelSource createAccessor(boolean loadData, RasterCacheBase raster) {
		return new Int64CachedPixelSource(loadData, (Argb64RasterCache) raster);
	}

	@Override
	protected RasterCacheBase createCache(int width, int height, MemoryScope factory, IColorPalette palette) {
		Argb64RasterCache raster = new Argb64RasterCache(width, height, factory);
		// The palette is set before load, as in the 32-bit image, since load may move the pixels
		// into the stream.
		raster.setPalette(palette);
		raster.load();
		return raster;
	}
}
