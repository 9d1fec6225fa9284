/*
 * ARGB32 raster backed by an Int32RasterCache of 4 bytes per pixel, reporting 32 bits per pixel.
 * Each save builds a fresh Int32CachedPixelSource over the cache. attachImage either binds the
 * image to this object or returns a Modifier2 that shares the same cache.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.pixels.RasterDataAccessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;

/**
* ARGB32 image raster data implementation
*/
public class Argb32RasterImage extends AbstractRasterImage {
	/**
	* Initializes instance of Argb32RasterImage class
	*/
	public Argb32RasterImage(int width, int height, IColorPalette palette, MemoryScope tempFiles){
		super(width, height, palette, tempFiles, 32);
	}

	@Override
	public void saveArgb32Pixels(Rectangle area, int[] pixels){
		// The cast holds because createCache only ever builds an Int32RasterCache.
		Int32CachedPixelSource accessor = new Int32CachedPixelSource(false, (Int32RasterCache)getCache());
		accessor.saveArgb32Pixels(area, pixels);
	}

	@Override
	public RasterDataAccessor attachImage(RasterImage image){
		// When isLicensed returns false the image is not recorded here, and the returned Modifier2
		// works on the same cache instead of this object.
		if (RasterImageHelper.isLicensed(image)){
			setImage(image);
			return this;
		}
		return new Modifier2((Int32RasterCache)getCache(), image);
	}

	@Override
	protected CachedPixelSource createAccessor(boolean loadData, RasterCacheBase raster){
		return new Int32CachedPixelSource(loadData, (Int32RasterCache)raster);
	}

	@Override
	protected RasterCacheBase createCache(int width, int height, MemoryScope tempFiles,
			IColorPalette palette){
		Int32RasterCache raster = new Int32RasterCache(width, height, tempFiles);
		// The palette is set before load, so it is in place whether load allocates memory or
		// reserves a stream.
		raster.setPalette(palette);
		raster.load();
		return raster;
	}
}
