/*
 * Integer constants 0, 1 and 2 for how a year label appears, registered by name and value with the
 * base Enum type in a static block; the private constructor means no instances are made.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Enumerates Year appearance.
 */
public final class YearLabelDisplay extends com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.Enum {

    public static final int Y = 0;

    public static final int Yr = 1;

    public static final int Year = 2;

    static {
        register(new com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.Enum.Registration(YearLabelDisplay.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private YearLabelDisplay() {
    }
}
