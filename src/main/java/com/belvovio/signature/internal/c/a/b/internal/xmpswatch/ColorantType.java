/*
 * Integer constants for colorant kinds (PROCESS 1, SPOT 2), registered with the Decoder base at
 * class load under the names "Process" and "Spot"; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.c.a.b.internal.helpers.Decoder;

public final class ColorantType extends Decoder {
    static {
        register(new ValueEnumInfo(ColorantType.class, Integer.class) {
            {
                addValue("Process", (long) PROCESS);
                addValue("Spot", (long) SPOT);
            }
        });
    }


    public static final int PROCESS = 1;
    public static final int SPOT = 2;

    private ColorantType() {}
}
