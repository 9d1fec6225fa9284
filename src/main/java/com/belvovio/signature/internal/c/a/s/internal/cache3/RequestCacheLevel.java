/*
 * Registers seven named integer constants with the Enum registry, Default through NoCacheNoStore
 * numbered 0 to 6, so their names and values can be looked up.
 */
package com.belvovio.signature.internal.c.a.s.internal.cache3;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class RequestCacheLevel extends Enum {
    /**
     * Private, so nothing outside creates instances; the class itself serves as the key in the
     * registration below.
     */
    private RequestCacheLevel() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(RequestCacheLevel.class, Integer.class) {
            {
                addConstant("Default", 0L);
                addConstant("BypassCache", 1L);
                addConstant("CacheOnly", 2L);
                addConstant("CacheIfAvailable", 3L);
                addConstant("Revalidate", 4L);
                addConstant("Reload", 5L);
                addConstant("NoCacheNoStore", 6L);
            }
        });
    }
}
