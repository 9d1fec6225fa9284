/*
 * Integer codes for daily, weekly and monthly intervals, with a name for each registered with
 * EnumBase when the class loads; the private constructor leaves the constants as the only use.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class Interval extends EnumBase {
    public static final int Daily = 0;
    public static final int Monthly = 2;
    public static final int Weekly = 1;

    private Interval() {
    }

    static {
        EnumBase.register(new EnumBase.NameValueMap(Interval.class, Integer.class) {
            {
                add(EncodedStrings.decode(new byte[]{}), 0L);
                add(EncodedStrings.decode(new byte[]{}), 1L);
                add(EncodedStrings.decode(new byte[]{}), 2L);
            }
        });
    }
}
