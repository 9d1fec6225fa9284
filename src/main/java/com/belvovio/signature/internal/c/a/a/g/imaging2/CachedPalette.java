/*
 * Answers nearest-color-index queries by memoizing the wrapped palette's answers in a value map,
 * while all other palette queries go straight to the wrapped palette. The constructor scans the
 * entries once and picks a cache by entry count and by whether any entry is not fully opaque. With
 * such an entry, the cache is keyed on the exact ARGB value; otherwise it is keyed on an
 * alpha-flattened RGB value. Every cache class extends a base that throws NotSupportedException2
 * for all but the int lookup, so only the owning CachedPalette should call them.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.graphics.common.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.graphics.common.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;

/**
 * Cached palette for better indexing performance.
 */
public final class CachedPalette implements Palette
{

	private final Palette source;
	/**
	 * Either a cache class or, if creating an exact-key cache hit OutOfMemoryError, the source
	 * palette itself, which then answers every lookup uncached.
	 */
	private final Palette cache;

public
	CachedPalette(Palette source)

	{
		// True as soon as one entry has alpha below 0xFF; for example 0x80FF0000 sets it, while
		// 0xFFFF0000 does not.
		boolean alphaPalette = false;
		for (final int color : source.getArgb32Entries()) {
		int alpha = color & 0xff000000;
			if (alpha != 0xff000000) {
				alphaPalette = true;
				break;
			}
		}

		// If palette is 256 or less colors, use 8-bit index caches
		if (source.getEntriesCount() <= 256) {
			// Check for alphas
			if (alphaPalette) {
				// Alpha palettes need the exact ARGB as key, because two colors differing only in
				// alpha may map to different entries.
				cache = ByteIndexCache.create(source);
			} else {
				cache = new SmallIntIndexCache(source);
			}
		} else if (source.getEntriesCount() <= 65536) // 64K or less colors
		{
			if (alphaPalette) {
				cache = ShortIndexCache.create(source);
			} else {
				cache = new SmallShortIndexCache(source);
			}
		} else {
			if (alphaPalette) {
				cache = IntIndexCache.create(source);
			} else {
				cache = new SmallIntCache(source);
			}
		}

		this.source = source;
	}

	

	@Override
	public int getEntriesCount() {
		return source.getEntriesCount();
	}

	@Override
	public int[] getArgb32Entries() {
		return source.getArgb32Entries();
	}

	@Override
	public boolean isCompactPalette() {
		return source.isCompactPalette();
	}

	@Override
	public int getNearestColorIndex(int argb32) {
		// Only this query goes through the cache; the Color2 overload below funnels into it too.
		return cache.getNearestColorIndex(argb32);
	}

	@Override
	public int getNearestColorIndex(Color2 rgb) {
		return getNearestColorIndex(rgb.toArgb());
	}

	@Override
	public int getArgb32Color(int index) {
		return source.getArgb32Color(index);
	}

	@Override
	public int getColor(int index) {
		return source.getColor(index);
	}

private
	static class ByteIndexCache extends AbstractPaletteCache

	{

		private final com.belvovio.signature.internal.core.graphics.common.system.collections.ByteValueMap byteCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.ByteValueMap();

		public
		ByteIndexCache(Palette source)
		{
			super(source);
		}

		public static Palette create(Palette source)
		{
			try {
				return new ByteIndexCache(source);
			} catch (OutOfMemoryError e) {
				// Fall back to the uncached palette
			}

			return source;
		}

		/**
		 * A miss asks the source once and stores the result, so repeated lookups of one ARGB value
		 * cost a single map probe.
		 */
		@Override
		public int getNearestColorIndex(int argb32)
		{
		byte[] index ={0};
		// The flag is true when tryGet found nothing, meaning the index must still be computed.
		boolean paletteIndexMapped = !byteCache.tryGet(argb32, index);

			if (paletteIndexMapped) {
				// The cast keeps the low 8 bits, which holds every index of a palette with at most
				// 256 entries.
				index[0] = (byte)source.getNearestColorIndex(argb32);
				byteCache.put(argb32, index[0]);
			}

			// Masking undoes sign extension: index 200 is stored as the byte -56 and comes back as
			// 200.
			return index[0] & 0xff;
		}
	}

private
	static class ShortIndexCache extends AbstractPaletteCache

	{

		private com.belvovio.signature.internal.core.graphics.common.system.collections.ShortValueMap shortCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.ShortValueMap();;

		public
		ShortIndexCache(Palette source)
		{
			super(source);
		}

		public static Palette create(Palette source)
		{
			try {
				return new ShortIndexCache(source);
			} catch (OutOfMemoryError e) {
				// Fall back to the uncached palette
			}

			return source;
		}

		@Override
		public
		int getNearestColorIndex(int argb32)
		{
		short[] bits ={0};
		boolean paletteIndexMapped;
		paletteIndexMapped =!shortCache.tryGet(argb32, bits);

			if (paletteIndexMapped) {
				bits[0] = (short)source.getNearestColorIndex(argb32);
				shortCache.put(argb32, bits[0]);
			}

			// Same masking for 16-bit storage, so indices up to 65535 return unchanged.
			return bits[0] & 0xffff;
		}
	}

private static
	class IntIndexCache extends AbstractPaletteCache
	{
		private com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap intCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap();;

		private
		IntIndexCache(Palette source)
		{
			super(source);
		}

		public static Palette create(Palette source)
		{
			try {
				return new IntIndexCache(source);
			} catch (OutOfMemoryError e) {
				// Fall back to the uncached palette
			}

			return source;
		}

		@Override
		public
		int getNearestColorIndex(int argb32)
		{
		int[] bits={0};
		boolean paletteIndexMapped;
		paletteIndexMapped=!intCache.tryGet(argb32, bits);

			if (paletteIndexMapped) {
				bits[0] = source.getNearestColorIndex(argb32);
				intCache.put(argb32, bits[0]);
			}

			return bits[0];
		}
	}

private static
	class SmallIntIndexCache extends AbstractPaletteCache
	{
		private com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap smallIntCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap(16
				);;

public
		SmallIntIndexCache(Palette source)
		{
			super(source);
		}

		@Override
		public
		int getNearestColorIndex(int argb32)
		{
		// Colors sharing a flattened key share one cache slot: whichever of them is looked up
		// first decides the index returned for the rest.
		final int cacheKey = flattenAlpha(argb32);
		boolean paletteIndexMapped;
		int[] index={0};
		paletteIndexMapped=!smallIntCache.tryGet(cacheKey, index);

			if (paletteIndexMapped) {
				// The source still receives the full ARGB value; only the key is flattened.
				index[0] = source.getNearestColorIndex(argb32)&0xFF;
				smallIntCache.put(cacheKey, index[0]);
			}

			return index[0];
		}
	}

private static
	class SmallShortIndexCache extends AbstractPaletteCache
	{
		private com.belvovio.signature.internal.core.graphics.common.system.collections.ShortValueMap smallShortCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.ShortValueMap();;

public
		SmallShortIndexCache(Palette source)
		{
			super(source);
		}

		@Override
		public
		int getNearestColorIndex(int argb32)
		{
		final int cacheKey = flattenAlpha(argb32);
		boolean paletteIndexMapped;
		short[] index ={0};
		paletteIndexMapped =!smallShortCache.tryGet(cacheKey, index);
		// On a hit, i keeps the stored value; on a miss it is replaced by the fresh result before
		// storing.
		short i = index[0];
			if (paletteIndexMapped) {
				i = (short)source.getNearestColorIndex(argb32);
				smallShortCache.put(cacheKey, i);
			}

			return i & 0xffff;
		}
	}

private static
	class SmallIntCache extends AbstractPaletteCache
	{
		private com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap indexCache = new com.belvovio.signature.internal.core.graphics.common.system.collections.IntValueMap();;

public
		SmallIntCache(Palette source)
		{
			super(source);
		}

		@Override
		public
		int getNearestColorIndex(int argb32)
		{
		final int cacheKey = flattenAlpha(argb32);
		boolean paletteIndexMapped;
		int[] index={0};
		paletteIndexMapped=!indexCache.tryGet(cacheKey, index);
		int i = index[0];
			if (paletteIndexMapped) {
				i = source.getNearestColorIndex(argb32);
				indexCache.put(cacheKey, i);
			}

			return i;
		}
	}

/**
 * Shared holder of the wrapped palette; subclasses override only getNearestColorIndex(int).
 */
private static abstract
	class AbstractPaletteCache implements Palette

	{
		protected final Palette source;

	protected	AbstractPaletteCache(Palette source)
		{
			this.source = source;
		}

		@Override
		public int getEntriesCount()
		{
			throw new NotSupportedException2();
		}

		@Override
		public int[] getArgb32Entries()
		{
			throw new NotSupportedException2();
		}

		@Override
		public boolean isCompactPalette()
		{
			throw new NotSupportedException2();
		}

		@Override
		public
		int getNearestColorIndex(Color2 c)
		{
			throw new NotSupportedException2();
		}

		@Override
		public
		int getArgb32Color(int index)
		{
			throw new NotSupportedException2();
		}

		@Override
		public
		int getColor(int index)
		{
			throw new NotSupportedException2();
		}

/**
 * Builds the cache key for opaque palettes, dropping alpha so the key is a 24-bit RGB value.
 */
protected static
		int flattenAlpha(int argb32)
		{
		int a=argb32 >> 24 & 0xFF;

			// Every fully transparent color, whatever its RGB, maps to key 0.
			if (a == 0) {
				return 0;
			} else if (a < 255) {
			int r = argb32 >> 16 & 0xFF;

			int g = argb32 >> 8 & 0xFF;

			int b = argb32 & 0xFF;
				// Partly transparent channels are scaled by alpha through
				// PremultipliedAlphaFilter.scaleChannel before being packed into the key.
				r = PremultipliedAlphaFilter.scaleChannel(r, a);
				g = PremultipliedAlphaFilter.scaleChannel(g, a);
				b = PremultipliedAlphaFilter.scaleChannel(b, a);

				return r << 16 | g << 8 | b;
			} else {
				// Fully opaque colors keep their RGB bits unchanged: 0xFF123456 becomes 0x123456.
				return argb32 & 0x00FFFFFF;
			}
		}
	}
}
