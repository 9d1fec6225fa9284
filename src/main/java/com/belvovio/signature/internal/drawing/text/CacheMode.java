package com.belvovio.signature.internal.drawing.text;

/**
 * Load mode. Auto - the best (by the library) way when reading resources from stream
 * for current file type - CacheOnDiskOnly - use a disk cache. Preferred for huge files, under heavy loading and on mobily devices.
 * - CacheInMemoryOnly - use a memory cache.
 */
public enum CacheMode
{
    /**
     * Lets the library choose between disk and memory caching.
     */
    Auto,
    CacheOnDiskOnly,
    CacheInMemoryOnly
}
