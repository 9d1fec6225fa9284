/*
 * Wraps a palette so that colour-to-index lookups are remembered, while every other query is
 * passed straight to the wrapped palette. The constructor picks a storage scheme from the palette
 * size. A hash map keyed by the full ARGB value is used for small palettes. Larger palettes use
 * arrays of 2^24 slots indexed by the RGB bits alone, so the first lookup for an RGB value answers
 * for every alpha.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.graphics.Color2;

import java.util.HashMap;
import java.util.Map;

public final class CachedPalette implements com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback
{
	private final PixelCache cache;
	private final com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette;

	public CachedPalette(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
	{
		// Up to 256 entries uses the map. Up to 65536 allocates 32 MiB of shorts plus 16 MiB of
		// flags at once. Anything larger uses 64 MiB of ints plus the flags.
		if (palette.getSize() <= 256)
			cache = new MapCache(palette);
		else if (palette.getSize() <= 65536)
			cache = new ShortCache(palette);
		else
			cache = new IntCache(palette);
		this.palette = palette;
	}

	@Override
	public int getSize()
	{
		return palette.getSize();
	}

	@Override
	public int[] getEntries()
	{
		return palette.getEntries();
	}

	@Override
	public Color2[] getColors()
	{
		return palette.getColors();
	}

	@Override
	public boolean hasAlpha()
	{
		return palette.hasAlpha();
	}

	@Override
	public int indexOf(int argb)
	{
		// The first call for a key asks the palette, and later calls return the stored index.
		int colorIndex = cache.lookup(argb);
		return colorIndex;
	}

	@Override
	public int indexOf(Color2 color)
	{
		return indexOf(color.toArgb());
	}

	@Override
	public int getEntry(int index)
	{
		return palette.getEntry(index);
	}

	@Override
	public Color2 getColor(int index)
	{
		return palette.getColor(index);
	}


	// remembers palette lookups, keyed by the RGB part of the colour
	private static abstract class PixelCache
	{
		protected final com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette;

		protected PixelCache(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
		{
			this.palette = palette;
		}

		public abstract int lookup(int argb);
	}

	private static class MapCache extends PixelCache
	{
		/**
		 * Keyed by the whole ARGB value, so colours differing only in alpha are looked up
		 * separately.
		 */
		private final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

		public MapCache(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
		{
			super(palette);
		}

		@Override
		public int lookup(int argb)
		{
			Integer v = cache.getOrDefault(argb, null);
			if (v == null)
			{
				v = palette.indexOf(argb);
				cache.put(argb, v);
			}
			return v;
		}
	}

	private static class ByteCache extends PixelCache
	{
		private final byte[] values = new byte[1 << 24];
		/**
		 * Non-zero marks a slot as computed, so a stored index of 0 can be told apart from an
		 * empty slot.
		 */
		private final byte[] filled = new byte[1 << 24];

		public ByteCache(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
		{
			super(palette);
		}

		@Override
		public int lookup(int argb)
		{
			// Dropping the alpha byte makes the key fit the 2^24-slot arrays.
			int index = argb & 0x00FFFFFF;
			byte v;
			if ((filled[index] & 0xFF) > 0)
			{
				v = values[index];
			}
			else
			{
				v = (byte) palette.indexOf(argb);
				filled[index] = 1;
				values[index] = v;
			}
			// Undoes the sign of the stored byte; an index of 200 is stored as -56 and comes back
			// as 200.
			return v & 0xFF;
		}
	}

	private static class ShortCache extends PixelCache
	{
		private final short[] values = new short[1 << 24];
		private final byte[] filled = new byte[1 << 24];

		public ShortCache(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
		{
			super(palette);
		}

		@Override
		public int lookup(int argb)
		{
			int index = argb & 0x00FFFFFF;
			short v;
			if ((filled[index] & 0xFF) > 0)
			{
				v = values[index];
			}
			else
			{
				v = (short) palette.indexOf(argb);
				filled[index] = 1;
				values[index] = v;
			}
			// An index of 40000 is stored as the short -25536; masking with 0xFFFF returns it to
			// 40000.
			return v & 0xFFFF;
		}
	}

	private static class IntCache extends PixelCache
	{
		private final int[] values = new int[1 << 24];
		private final byte[] filled = new byte[1 << 24];

		public IntCache(com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.RenderCallback palette)
		{
			super(palette);
		}

		@Override
		public int lookup(int argb)
		{
			int index = argb & 0x00FFFFFF;
			int v;
			if ((filled[index] & 0xFF) > 0)
			{
				v = values[index];
			}
			else
			{
				v = palette.indexOf(argb);
				filled[index] = 1;
				values[index] = v;
			}
			return v;
		}
	}
}
