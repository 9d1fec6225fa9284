package com.belvovio.signature.internal.c.a.b.internal.codec2;

import java.util.Arrays;

/**
 * This class provides hashing algorithm for arrays of shorts 
 *
 */
public class ShortArrayHasher
{

	//region Methods

	/**
	 * 
	 *  Hashes given array of shorts using very simple algorithm
	 * @param data Some data to hash
	 * @return Computed hash
	 */
	public static long hashShorts(short[] data)
	{
		// The int hash is widened to long, so only 32 bits vary. A null array hashes to 0.
		return Arrays.hashCode(data);
	}

    //endregion
 }
