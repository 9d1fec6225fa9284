/*
 * Integer codes for five line patterns, each given a name with EnumBase when the class loads; the
 * private constructor leaves the constants as the only use.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class LinePattern extends EnumBase {
    public static final int CloseDot = 3;
    public static final int Dashed = 2;
    public static final int Dotted = 4;
    public static final int None = 0;
    public static final int Solid = 1;

    private LinePattern() {
    }

    static {
        EnumBase.register(new EnumBase.NameValueMap(LinePattern.class, Integer.class) {
            {
                // Registration order is 0, 1, 3, 4, 2, not the order of the constants, so each
                // name must stay paired with its own number when editing.
                add(EncodedStrings.decode(new byte[]{}), 0L);
                add(EncodedStrings.decode(new byte[]{}), 1L);
                add(EncodedStrings.decode(new byte[]{}), 3L);
                add(EncodedStrings.decode(new byte[]{}), 4L);
                add(EncodedStrings.decode(new byte[]{}), 2L);
            }
        });
    }
}
