/*
 * Wraps a ColorPalette so that repeated lookup calls for the same color are answered from a cache,
 * while every other palette query goes straight to the wrapped palette. The constructor picks one
 * cache by palette size. That cache calls the source's lookup only when the color has no stored
 * answer, then keeps the result for the life of the object, with no locking around it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.ColorPalette;

import java.util.HashMap;
import java.util.Map;

public final class CachedColorMap implements ColorPalette
{
	private final ColorPalette source;
	private final ColorCacheBase cache;

	/**
	 * Palettes of up to 256 entries use a map that grows only with the distinct colors looked up.
	 * Larger palettes use a table with one slot for each of the 16,777,216 values of the low 24
	 * bits, so a size of 300 selects the short table and 70,000 the int table.
	 */
	public CachedColorMap(ColorPalette source)
	{
		if (source.size() <= 256)
		{
			cache = new HashColorCache(source);
		}
		else if (source.size() <= 65536)
		{
			cache = new ShortColorCache(source);
		}
		else
		{
			cache = new IntColorCache(source);
		}

		this.source = source;
	}

	@Override
	public int size()
	{
		return source.size();
	}

	@Override
	public int[] values()
	{
		return source.values();
	}

	@Override
	public Color3[] palette()
	{
		return source.palette();
	}

	@Override
	public boolean isComplete()
	{
		return source.isComplete();
	}

	@Override
	public int lookup(int c)
	{
		// Only lookup goes through the cache; indexOf, valueAt and entryAt reach the source on
		// every call.
		return cache.lookup(c);
	}

	@Override
	public int indexOf(Color3 c)
	{
		return source.indexOf(c);
	}

	@Override
	public int valueAt(int c)
	{
		return source.valueAt(c);
	}

	@Override
	public Color3 entryAt(int c)
	{
		return source.entryAt(c);
	}

	private abstract static class ColorCacheBase
	{
		protected final ColorPalette source;

		protected ColorCacheBase(ColorPalette source)
		{
			this.source = source;
		}

		public abstract int lookup(int i);
	}

	private static class HashColorCache extends ColorCacheBase
	{
		private final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

		public HashColorCache(ColorPalette source)
		{
			super(source);
		}

		@Override
		public int lookup(int c)
		{
			// The map is keyed by the full int, so colors that differ only in the top byte get
			// separate entries.
			Integer val = cache.get(c);
			if (val == null)
			{
				val = source.lookup(c);
				cache.put(c, val);
			}

			return val;
		}
	}

	private static class ByteColorCache extends ColorCacheBase
	{
		private final byte[] values = new byte[256 * 256 * 256];
		private final byte[] filled = new byte[256 * 256 * 256];

		public ByteColorCache(ColorPalette source)
		{
			super(source);
		}

		@Override
		public int lookup(int c)
		{
			int ind = c & 0xffffff;

			byte val;
			if (TypeConverter.extractBits(filled[ind], 6) > 0)
			{
				val = values[ind];
			}
			else
			{
				val = TypeConverter.packBits(Integer.valueOf(source.lookup(c)), 9);
				filled[ind] = 1;
				values[ind] = val;
			}

			return TypeConverter.extractBits(val, 6);
		}
	}

	private static class ShortColorCache extends ColorCacheBase
	{
		private final short[] values = new short[256 * 256 * 256];
		private final byte[] filled = new byte[256 * 256 * 256];

		public ShortColorCache(ColorPalette source)
		{
			super(source);
		}

		@Override
		public int lookup(int c)
		{
			// The slot ignores the top byte, so two values that differ only there share one entry
			// and the later one gets the result stored for the first.
			int ind = c & 0xffffff;

			int val;
			if (TypeConverter.extractBits(filled[ind], 6) > 0)
			{
				val = values[ind];
			}
			else
			{
				val = TypeConverter.packShort(Integer.valueOf(source.lookup(c)), 9);
				filled[ind] = 1;
				values[ind] = (short) val;
			}

			// The mask reads the stored short back as unsigned, so a stored -25536 comes back as
			// 40000 and results cover 0 to 65535.
			return val & 0xffff;
		}
	}

	private static class IntColorCache extends ColorCacheBase
	{
		/**
		 * The int table takes 64 MiB and the flag table another 16 MiB, allocated in full whatever
		 * the number of colors later looked up.
		 */
		private final int[] values = new int[256 * 256 * 256];
		private final byte[] filled = new byte[256 * 256 * 256];

		public IntColorCache(ColorPalette source)
		{
			super(source);
		}

		@Override
		public int lookup(int c)
		{
			int ind = c & 0xffffff;
			int val;
			if (TypeConverter.extractBits(filled[ind], 6) > 0)
			{
				val = values[ind];
			}
			else
			{
				val = source.lookup(c);
				filled[ind] = 1;
				values[ind] = val;
			}

			return val;
		}
	}
}
