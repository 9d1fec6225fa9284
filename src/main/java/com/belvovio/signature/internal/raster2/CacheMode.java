/*
 * Defines three integer cache-mode constants and registers each with a display name through the
 * EnumBase registry, so the class works as a named enumeration.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class CacheMode extends EnumBase
{

    public static final int AUTO = 0;


    public static final int CACHE_ON_DISK_ONLY = 1;


    public static final int CACHE_IN_MEMORY_ONLY = 2;

    private CacheMode()
    {

    }

    /**
     * Registration runs once, when the class is first loaded.
     */
    static
    {
        register(new ValueEnumInfo(CacheMode.class, Integer.class)
        {
            {
                addValue("Auto", AUTO);
                addValue("CacheOnDiskOnly", CACHE_ON_DISK_ONLY);
                addValue("CacheInMemoryOnly", CACHE_IN_MEMORY_ONLY);
            }
        });
    }
}
