/*
 * Holds four integer constants for media kinds and registers them with EnumBase when the class
 * loads, so the names Movie to Custom map to 0 to 3.
 */
package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class MediaType extends EnumBase {
    public static final int movie = 0;
    public static final int still = 1;
    public static final int audio = 2;
    public static final int custom = 3;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(MediaType.class, Integer.class) {
            {
                addValue("Movie", 0L);
                addValue("Still", 1L);
                addValue("Audio", 2L);
                addValue("Custom", 3L);
            }
        });
    }

    /**
     * Private, so only the constants are used.
     */
    private MediaType() {
    }
}
