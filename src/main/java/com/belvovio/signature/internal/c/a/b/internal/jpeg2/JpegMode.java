package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Registers Baseline as 0 and Progressive as 1 with EnumBase. The constants must match those
 * values.
 */
public final class JpegMode extends EnumBase {
    public static final int BASELINE = 0;
    public static final int PROGRESSIVE = 1;

    private JpegMode() {
    }

    static {

        EnumBase.register(new ValueEnumInfo(JpegMode.class, Integer.class) {
            {
                addValue("Baseline", 0L);
                addValue("Progressive", 1L);
            }
        });

    }
}
