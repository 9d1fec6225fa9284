/*
 * Base for in-memory raster images whose pixels live in a RasterCacheBase that the subclass builds
 * through createCache during construction. Pixel reads go through loadPartialArgb32Pixels, which
 * pairs a subclass-supplied CachedPixelSource with a 32- or 64-bit processor in a
 * PartialArgbPixelSource and hands that to PartialAreaProcessor. Writes are left to subclasses.
 * The owning RasterImage is held weakly through setImage, so it may be null at any read. Raw data
 * access is not offered, and disposing the image disposes its cache.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb64PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.pixels.RasterDataAccessor;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.pixels.RasterDataProvider;
import com.belvovio.signature.internal.engine.graphics.imaging.system.IDisposable;

import java.lang.ref.WeakReference;

public abstract class AbstractRasterImage extends DisposableObject implements RasterDataProvider, RasterDataAccessor {
	private final RasterCacheBase cache;
	private final int bitsPerPixel;
	/**
	 * Starts as an empty weak reference, so getImage returns null until setImage is called;
	 * holding it weakly means this raster does not keep its image reachable.
	 */
	private WeakReference<RasterImage> imageRef = new WeakReference<RasterImage>(null);

	public AbstractRasterImage(int width, int height, IColorPalette palette, MemoryScope memoryscope,
			int bitsPerPixel) {
		this.bitsPerPixel = bitsPerPixel;
		// createCache runs inside the superclass constructor, before subclass field initializers,
		// so implementations must work only from their arguments.
		this.cache = createCache(width, height, memoryscope, palette);
	}

	public final int getBitsPerPixel() {
		return bitsPerPixel;
	}

	@Override
	public final IColorPalette getPalette() {
		return cache.getPalette();
	}

	@Override
	public final void setPalette(IColorPalette value) {
		cache.setPalette(value);
	}

	@Override
	public final boolean isRawDataAvailable() {
		// Always false, which tells callers not to use getRawDataSettings or loadRawData, both of
		// which throw NotImplementedException.
		return false;
	}

	@Override
	public final RawDataSettings getRawDataSettings() {
		throw new NotImplementedException();
	}

	protected final RasterCacheBase getCache() {
		return cache;
	}

	protected final RasterImage getImage() {
		return imageRef.get();
	}

	protected final void setImage(RasterImage raster) {
		// The reference is replaced rather than updated; passing null detaches the image.
		imageRef = new WeakReference<RasterImage>(raster);
	}

	@Override
	public abstract void saveArgb32Pixels(Rectangle area, int[] argbPixels);

	@Override
	public final void loadRawData(Rectangle rect, RawDataSettings rawDataSettings, IPartialRawDataLoader partialLoader) {
		throw new NotImplementedException();
	}

	@Override
	public final void loadPartialArgb32Pixels(Rectangle rect, IPartialArgb32PixelLoader partialLoader) {
		// A new accessor is built for each call with loadData false, over the single shared cache.
		CachedPixelSource accessor = createAccessor(false, cache);

		IPartialArgb32PixelLoader processor;
		IPartialArgb64PixelLoader partialLoader64 = TypeHelper
				.<IPartialArgb64PixelLoader>tryCast(partialLoader, IPartialArgb64PixelLoader.class);
		// A loader that also implements IPartialArgb64PixelLoader gets the 64-bit processor, so
		// 64-bit callers receive full-precision pixels through this 32-bit entry point.
		if (partialLoader64 == null)
			processor = new Argb32PixelProcessor(imageRef.get(), partialLoader);
		else
			processor = new Argb64PixelProcessor(imageRef.get(), partialLoader64);

		// The processor is disposed even if region processing throws; both processor types must be
		// IDisposable or the cast in the finally block fails.
		try {
			PartialArgbPixelSource source = new PartialArgbPixelSource(accessor.getArgb32Loader(), processor);
			PartialAreaProcessor.processRegionWithListener(rect, source, imageRef.get());
		} finally {
			((IDisposable) processor).dispose();
		}
	}

	protected abstract CachedPixelSource createAccessor(boolean loadData, RasterCacheBase raster);

	protected abstract RasterCacheBase createCache(int width, int height, MemoryScope memoryScope,
			IColorPalette palette);

	@Override
	protected void releaseManagedResources() {
		// The cache is disposed before the base release, so its stream listener and pixel buffer
		// are released first.
		cache.dispose();
		super.releaseManagedResources();
	}
}
