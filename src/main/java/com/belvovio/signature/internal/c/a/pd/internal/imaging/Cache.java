package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.support.CacheSettings;

/** 
 Class to provide access to cache manipulation
*/
public final class Cache
{
	/**
	 * Static facade. Every member forwards to CacheSettings, so the settings are process-wide and
	 * shared by all callers.
	 */
	private Cache()
	{
	}

	/** 
	 Use exact re-allocation during storage allocation
	*/
	public static boolean getExactReallocateOnly()
	{
		return CacheSettings.getExactReallocateOnly();
	}

	public static void setExactReallocateOnly(boolean value)
	{
		CacheSettings.setExactReallocateOnly(value);
	}

	/** 
	 Folder where the cache data is stored
	*/
	public static String getCacheFolder()
	{
		return CacheSettings.getCacheFolder();
	}

	public static void setCacheFolder(String value)
	{
		CacheSettings.setCacheFolder(value);
	}

	/** 
	 Number of bytes currently allocated in RAM memory
	*/
	public static long getAllocatedMemoryBytesCount()
	{
		return CacheSettings.getAllocatedMemoryBytesCount();
	}

	/** 
	 Number of bytes currently allocated in disk
	*/
	public static long getAllocatedDiskBytesCount()
	{
		return CacheSettings.getAllocatedDiskBytesCount();
	}

	/** 
	 Max number of bytes that can be allocated in RAM.
	*/
	public static int getMaxMemoryForCache()
	{
		// Memory and disk limits are int, so byte limits above Integer.MAX_VALUE (2147483647,
		// about 2 GB) cannot be expressed. The allocation counters are long.
		return CacheSettings.getMaxMemoryForCache();
	}

	public static void setMaxMemoryForCache(int value)
	{
		CacheSettings.setMaxMemoryForCache(value);
	}

	/** 
	 Max number of bytes that can be allocated in disk.
	*/
	public static int getMaxDiskSpaceForCache()
	{
		return CacheSettings.getMaxDiskSpaceForCache();
	}

	public static void setMaxDiskSpaceForCache(int value)
	{
		CacheSettings.setMaxDiskSpaceForCache(value);
	}

	/** 
	 Gets the cache data type.
	*/
	public static int getCacheType()
	{
		return CacheSettings.getCacheType();
	}

	/**
	 * Expects a CacheType constant (0, 1 or 2). No check is made here.
	 */
	public static void setCacheType(int value)
	{
		CacheSettings.setCacheType(value);
	}

	/** 
	 Set defaults values
	*/
	public static void setDefaults()
	{
		// Resets everything through CacheSettings, including folder, limits and cache type.
		CacheSettings.setDefaults();
	}
}
