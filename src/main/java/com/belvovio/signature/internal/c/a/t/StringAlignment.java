package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * Specifies the alignment of text.
 */
public final class StringAlignment extends EnumBase {
    /**
     * Specifies alignment at the near edge.
     */
    public static final int Near = 0;

    /**
     * Specifies that the entry is centered between the near and far boundary.
     */
    public static final int Center = 1;

    /**
     * Specifies alignment at the far edge.
     */
    public static final int Far = 2;

    static {
        register(new EnumValues(StringAlignment.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private StringAlignment() {
    }
}
