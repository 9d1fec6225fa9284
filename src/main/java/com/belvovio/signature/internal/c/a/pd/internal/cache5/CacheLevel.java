/*
 * Defines seven named int constants, 0 through 6, and registers each name with its value in
 * EnumBase when the class is first initialized, so the EnumBase registry can map between these
 * names and numbers. The class holds no state and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CacheLevel extends EnumBase {
    public static final int Default = 0;
    public static final int BypassCache = 1;
    public static final int CacheOnly = 2;
    public static final int CacheIfAvailable = 3;
    public static final int Revalidate = 4;
    public static final int Reload = 5;
    public static final int NoCacheNoStore = 6;

    private CacheLevel() {
    }

    static {
        register(new EnumBase.EnumDefinition(CacheLevel.class, Integer.class) {
            {
                addValue("Default", Default);
                addValue("BypassCache", BypassCache);
                addValue("CacheOnly", CacheOnly);
                addValue("CacheIfAvailable", CacheIfAvailable);
                addValue("Revalidate", Revalidate);
                addValue("Reload", Reload);
                addValue("NoCacheNoStore", NoCacheNoStore);
            }
        });
    }
}
