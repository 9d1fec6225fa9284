package com.belvovio.signature.internal.c.a.pd.internal.cache3;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 *  A simple cache that stores vectors of doubles in the range 0 to 1 as arrays of bytes, and converts them back to double 
 * on retrieval.
 */
public class VectorCache
{
	/**
	 * Both maps send a key's hash to a slot index. Only the map for the current width mode is ever
	 * filled or read, and a lookup matches on the hash alone.
	 */
	private Dictionary2<Long, Integer> slotsByKey = new Dictionary2<Long, Integer>();
	private Dictionary2<Long, Integer> slotsByAltKey = new Dictionary2<Long, Integer>();
	private static final int defaultLevels = 3;
	/**
	 * Index of the last slot written; -1 means empty, so the first put uses slot 0.
	 */
	private int currentIndex = -1;

	private int blockSize; // set in the constructor to 1024 times the scale

	private int scale; // set in the constructor to be the same as the defaultLevels unless passed in

	private GenericList<byte[]> blocks = new GenericList<byte[]>();

	private LastValueCache recentCache = null;
	/**
	 * Once currentIndex has reached this value, the next put discards every block and map before
	 * storing. Up to 300001 vectors survive between resets.
	 */
	private int maxEntries = 300000;
	private boolean wideMode = false;

	/**
	  
	  * Constructs a new VectorCache.
	  
	  
	 */
	public VectorCache()
	{
		this(4, defaultLevels);
	}

	/**
	  
	  * Constructs a new VectorCache of the specified tone scale.
	  
	  
	 * @param scale 
	 */
	public VectorCache(int scale)
	{
		this(4, scale);
	}

	/**
	  
	  * Constructs a new VectorCache of the specified width and tone scale.
	  
	  
	 * @param width 
	 * @param scale 
	 */
	public VectorCache(int width, int scale)
	{
		this.scale = scale;

		if (recentCache == null)
			recentCache = new LastValueCache(this.scale);

		// Each slot takes scale bytes, so a block holds 1024 vectors whatever the scale.
		blockSize = 1024 * this.scale;

		// A width above 4 switches every put and tryGet to the wide hash and the second map; width
		// has no other effect.
		if (width > 4)
			wideMode = true;


		reset();
	}

	/**
	  
	  * Resets this cache by deleting all its content.
	  
	 */
	private void reset()
	{
		currentIndex = -1;
		blocks = new GenericList<byte[]>();
		slotsByKey.clear();
		slotsByAltKey.clear();
	}

	/**
	  
	  * Locates a vector in the cache using a double key, and stores the vector in the second double parameter.
	  
	  
	 * @param key A double key to find in the cache.
	 * @param values A vector to store the result of the lookup.
	 * @return true if the key was found, otherwise false.
	 */
	public boolean tryGet(double[] key, double[] values)
	{
		if (wideMode == false)
		{
			return lookupFirst(key, values);
		}
		else
			return lookupSecond(key, values);
	}

	/**
	  
	  * Puts a vector in the cache and uses a double key to identify it for future use.
	  
	  
	 * @param key
	 * @param values
	 */
	public void put(double[] key, double[] values)
	{
		if (wideMode == false)
			storeFirst(key, values);
		else
			storeSecond(key, values);
	}

	private boolean lookupFirst(double[] key, double[] values)
	{
		long keyFirst = CharClassifier.hashKey(key);
		int index = 0;

		// The last stored or found vector is served from recentCache without touching the maps or
		// blocks.
		if (recentCache.tryGetValues(keyFirst, values))
			return true;

		{
			Integer[] io_index = new Integer[]{index};
			boolean tempVar = slotsByKey.tryGetValue(keyFirst, io_index);
			index = io_index[0];
			if (tempVar)
			{
				byte[] block = null;
				int i = 0;

				{
					byte[][] io_block = new byte[][]{block};
					int[] io_i = new int[]{i};
					locateBlock(index, io_block, io_i);
					block = io_block[0];
					i = io_i[0];
				}

				for (int pos = 0;pos < values.length;pos++)
				{

					// The mask reads the byte as 0 to 255, so a stored 255 comes back as 1.0 and
					// 127 as about 0.498.
					values[pos] = (double)(block[i + pos] & 0xff) / 255.0; // normalize

				}

				recentCache.setValues(keyFirst, values);

				return true;
			}
		}

		return false;
	}

	private boolean lookupSecond(double[] key, double[] values)
	{
		long keySecond = CharClassifier.hashWideKey(key);
		int index = 0;

		if (recentCache.tryGetValues(keySecond, values))
			return true;

		{
			Integer[] io_index = new Integer[]{index};
			boolean tempVar2 = slotsByAltKey.tryGetValue(keySecond, io_index);
			index = io_index[0];
			if (tempVar2)
			{
				byte[] block = null;
				int i = 0;

				{
					byte[][] io_block2 = new byte[][]{block};
					int[] io_i2 = new int[]{i};
					locateBlock(index, io_block2, io_i2);
					block = io_block2[0];
					i = io_i2[0];
				}

				for (int pos = 0;pos < ArrayHelper.wrap(values).getLength();pos++)
				{
					// normalize

					values[pos] = (double)(block[i + pos] & 0xff) / 255.0;


				}

				recentCache.setValues(keySecond, values);

				return true;
			}
		}

		return false;
	}

	/**
	 * values.length must not exceed scale. A longer vector overwrites the next slot, or runs past
	 * the block end at a block's last slot. Each put takes a fresh slot, even for a key already
	 * stored.
	 */
	private void storeFirst(double[] key, double[] values)
	{
		long keyFirst = CharClassifier.hashKey(key);

		if (currentIndex >= maxEntries)
		{
			reset();
		}

		currentIndex++;

		byte[] block = null;
		int i = 0;

		{
			byte[][] tempVar = new byte[][]{block};
			int[] tempVar2 = new int[]{i};
			locateBlock(currentIndex, tempVar, tempVar2);
			block = tempVar[0];
			i = tempVar2[0];
		}

		for (int pos = 0;pos < values.length;pos++)
		{
			// scale to a byte

			block[i + pos] = (byte)(values[pos] * 255.0);

		}



		slotsByKey.addItem(keyFirst, currentIndex);

		recentCache.setValues(keyFirst, values);
	}

	private void storeSecond(double[] key, double[] values)
	{
		long keySecond = CharClassifier.hashWideKey(key);

		if (currentIndex >= maxEntries)
		{
			reset();
		}

		currentIndex++;

		byte[] block = null;
		int i = 0;

		{
			byte[][] tempVar3 = new byte[][]{block};
			int[] tempVar4 = new int[]{i};
			locateBlock(currentIndex, tempVar3, tempVar4);
			block = tempVar3[0];
			i = tempVar4[0];
		}

		for (int pos = 0;pos < ArrayHelper.wrap(values).getLength();pos++)
		{
			block[i + pos] = (byte)(values[pos] * 255);
		}



		slotsByAltKey.addItem(keySecond, currentIndex);

		recentCache.setValues(keySecond, values);
	}

	private void locateBlock(int index, byte[][] block, int[] i)
	{
		// Slot index times scale is the byte position across all blocks. With scale 3, index 1025
		// is byte 3075, which is block 1, offset 3.
		int blockNum = (index * scale) / blockSize;
		// Blocks are created on demand, including any gap before the needed one.
		while (blockNum >= blocks.size())
		{
			blocks.addItem(new byte[blockSize]);
		}

		i[0] = (index * scale) - (blockSize * blockNum);

		block[0] = blocks.get_Item(blockNum);
	}
}
