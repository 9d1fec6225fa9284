package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;

/**
 Contains different settings for memory stream cache.
 */
public final class CacheSettings {
    /**
     * Every member forwards to MemoryStreamFactory, so these settings are static, process-wide
     * state shared by all callers, and a change made here affects every later stream.
     */
    private CacheSettings() {
    }

    /**
     Gets or sets the value that indicates whether memory stream allocates memory only with exact length when initial capacity was exceeded.
     */
    public static boolean getExactReallocateOnly() {
        return MemoryStreamFactory.getExactReallocateOnly();
    }

    public static void setExactReallocateOnly(boolean value) {
        MemoryStreamFactory.setExactReallocateOnly(value);
    }

    /**
     Gets or sets the cache folder.
     */
    public static String getCacheFolder() {
        return MemoryStreamFactory.getCacheFolder();
    }

    public static void setCacheFolder(String value) {
        MemoryStreamFactory.setCacheFolder(value);
    }

    /**
     Gets the allocated bytes count used by in-memory cache.
     */
    public static long getAllocatedMemoryBytesCount() {
        // The two byte counts have no setters; they only report current usage.
        return MemoryStreamFactory.getAllocatedMemoryBytesCount();
    }

    /**
     Gets the allocated bytes count used by file-system cache.
     */
    public static long getAllocatedDiskBytesCount() {
        return MemoryStreamFactory.getAllocatedDiskBytesCount();
    }

    /**
     Gets or sets the memory space allocated for cache.
     */
    public static int getMaxMemoryForCache() {
        return MemoryStreamFactory.getMaxMemoryForCache();
    }

    public static void setMaxMemoryForCache(int value) {
        MemoryStreamFactory.setMaxMemoryForCache(value);
    }

    /**
     Gets or sets the disk space allocated for cache.
     */
    public static int getMaxDiskSpaceForCache() {
        return MemoryStreamFactory.getMaxDiskSpaceForCache();
    }

    public static void setMaxDiskSpaceForCache(int value) {
        MemoryStreamFactory.setMaxDiskSpaceForCache(value);
    }

    /**
     Gets or sets cache type.
     */
    public static int getCacheType() {
        return MemoryStreamFactory.getCacheType();
    }

    public static void setCacheType(int value) {
        MemoryStreamFactory.setCacheType(value);
    }

    /**
     * Resets the values through MemoryStreamFactory.setDefaults; which values that restores is
     * decided there, not in this class.
     */
    public static void setDefaults() {
        MemoryStreamFactory.setDefaults();
    }
}
