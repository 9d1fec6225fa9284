package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/// <summary>
/// Represents the possible hour label display options.
/// </summary>
public final class HourLabelDisplay extends EnumBase {
    // Hour label displayed as "H".
    public static final int H = 0;
    // Hour label displayed as "Hr".
    public static final int Hr = 1;
    // Hour label displayed as "Hour".
    public static final int Hour = 2;

    static {
        register(new Definition(HourLabelDisplay.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private HourLabelDisplay() {
    }
}
