/*
 * Integer codes Flush (0) and Sync (1), with a static block that registers each name and value
 * pair with EnumBase for this class.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class FlushMode extends EnumBase {

    public static final int FLUSH = 0;
    public static final int SYNC = 1;

    static {
        EnumBase.register(new ValueEnumInfo(FlushMode.class, Integer.class) {
            {
                addValue("Flush", 0L);
                addValue("Sync", 1L);
            }
        });
    }
}
