package com.belvovio.signature.internal.c.a.pd.internal.cache3;

/**
 *  A simple cache that stores the last vector requested.
 */
public class LastValueCache
{
	/**
	 * The -1 key never matches on its own, because both lookups also require the array to exist.
	 * The double and byte vectors each keep their own key.
	 */
	private long cachedKey = -1;
	private long cachedBytesKey = -1;
	private double[] cachedValues = null;
	private byte[] cachedBytes = null;

	/**
	  
	  * Initializes a new instance of the class.
	  
	  
	 * @param scale The byte scale; not used by this cache.
	 */
	public LastValueCache(int scale)
	{

	}

	/**
	  
	  * Attempts to retrieve the vector associated with the specified key.
	  
	  
	 * @param key The key to retrieve.
	 * @param values The array to populate with the requested vector.
	 * @return true if the vector associated with the specified key was successfully retrieved, and false if the cache does
	 * not already contain the indicated vector.
	 */
	public boolean tryGetValues(long key, double[] values)
	{
		if (key == cachedKey && cachedValues != null)
		{
			// Copies only values.length items, so a shorter request gets a prefix of the cached
			// vector.
			System.arraycopy(cachedValues, 0, values, 0, values.length);

			return true;
		}

		return false;
	}

	/**
	  
	  * Sets a specified vector in the cache.
	  
	  
	 * @param key The key for the vector to set.
	 * @param values The vector to set.
	 */
	public void setValues(long key, double[] values)
	{
		// The array is sized by the first vector stored. Every later vector must be no longer than
		// that, and reading into a longer array throws.
		if (cachedValues == null)
			cachedValues = new double[values.length];

		cachedKey = key;

		System.arraycopy(values, 0, cachedValues, 0, values.length);
	}

	/**
	  
	  * Attempts to retrieve a byte vector associated with the specified key.
	  
	  
	 * @param key The key to retrieve.
	 * @param values The array to populate with the requested vector.
	 * @return true if the vector associated with the specified key was successfully retrieved, and false if the cache does
	 * not already contain the indicated vector.
	 */
	public final boolean tryGetBytes(long key, byte[] values)
	{
		if (key == cachedBytesKey && cachedBytes != null)
		{
			for (int i = 0; i < values.length; i++)
			{
				values[i] = cachedBytes[i];
			}

			return true;
		}

		return false;
	}

	/**
	  
	  * Sets a byte vector in the cache that is associated with the specified key.
	  
	  
	 * @param key The key for the vector to set.
	 * @param values The vector to set.
	 */
	public final void setBytes(long key, byte[] values)
	{
		// Sized by the first byte vector stored; later vectors must not be longer.
		if (cachedBytes == null)
			cachedBytes = new byte[values.length];

		cachedBytesKey = key;

		for (int i = 0; i < values.length; i++)
		{
			cachedBytes[i] = values[i];
		}
	}
}
