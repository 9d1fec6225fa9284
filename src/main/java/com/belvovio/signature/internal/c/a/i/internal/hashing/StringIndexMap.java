/*
 * Maps each string to its position in the constructor's array, using an open-addressing table with
 * linear probing. The table is built once and never changes. Lookups probe from a spread hash
 * until they find the key or an empty slot.
 */
package com.belvovio.signature.internal.c.a.i.internal.hashing;

/**
 * HashMap-like data structure preserving insertion order
 */
public final class StringIndexMap
{
	private final String[] keys;
	private final Entry[] entries;
	private final int mask;

	private static final int MAX_CAPACITY = 1 << 30;
	private static final int LARGE_THRESHOLD = 1 << 29;

	public StringIndexMap(String... keysIn)
	{
		keys = keysIn;
		// For 5 keys, highestOneBit(5) is 4, so the table gets 16 slots and the mask is 15. The
		// table is always more than twice the key count, so an empty slot always exists and
		// probing ends. With no keys the size is 0 and the mask is -1.
		int m = mask = tableSizeFor(keys.length) - 1;
		Entry[] table = entries = new Entry[m + 1];

		for (int key = 0; key < keys.length; )
		{
			String keyItem = keys[key];
			assert keyItem != null : "The map doesn't accept null keys.";
			int numIterations = spreadHash(keyItem.hashCode());
			for (; ; )
			{
				int hashE = numIterations & m;
				Entry e = table[hashE];
				if (e == null)
				{
					// The counter advances only when a key is placed, so each entry stores its
					// index in the keys array.
					table[hashE] = new Entry(keyItem, key++);
					break;
				}
				else if (e.key.equals(keyItem))
				{
					// Equal keys are rejected, so each index can be found by exactly one key.
					throw new IllegalArgumentException("duplicate key: " + keyItem);
				}
				// A collision moves the probe to the next slot, wrapping around through the mask.
				++numIterations;
			}
		}
	}

	public int indexOf(String key)
	{
		// An empty table has no slots to probe, so it returns -1 before masking.
		if (key == null || entries.length == 0) return -1;
		int m = mask;
		int numIterations = spreadHash(key.hashCode());
		for (; ; )
		{
			int keyItem = numIterations & m;
			Entry e = entries[keyItem];
			// An empty slot ends the probe, because insertion would have placed the key there.
			if (e == null) break;
			if (e.key.equals(key)) return e.index;
			++numIterations;
		}
		return -1;
	}

	private static int spreadHash(int h)
	{
		// Only the low bits kept by the mask choose a slot, so this folds the high bits of the
		// hash into them.
		int spread = h ^ (h >>> 20 ^ h >>> 12);
		return spread ^ (spread >>> 7) ^ (spread >>> 4);
	}

	private static int tableSizeFor(int cap)
	{
		// Arrays of 2^29 keys or more get the 2^30 cap instead.
		if (cap < LARGE_THRESHOLD) return Integer.highestOneBit(cap) << 2;
		assert cap < MAX_CAPACITY : "collection too large";
		return MAX_CAPACITY;
	}

	static class Entry
	{
		final String key;
		final int index;

		Entry(String aKey, int idx)
		{
			assert aKey != null;
			key = aKey;
			index = idx;
		}
	}

	@Override
	public String toString()
	{
		// Prints each key with its looked-up index, one per line, in the order of the keys array.
		StringBuilder res = new StringBuilder(keys.length * 16).append('{');
		for (String key : keys)
		{
			int idx = this.indexOf(key);
			res.append(key).append(" : ").append(idx).append("\r\n");
		}
		return res.append('}').toString();
	}
}
