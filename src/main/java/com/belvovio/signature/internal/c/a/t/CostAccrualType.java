/*
 * Defines integer constants for how a cost accrues and registers them with EnumBase in a static
 * block, so each value is paired with a name from StringDecoder.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class CostAccrualType extends EnumBase {
    public final static int Undefined = -1;
    public final static int Start = 0;
    public final static int Prorated = 1;
    public final static int End = 2;
    public final static int Invalid = 3;

    /**
     * The private constructor blocks instances, so callers use the constants as plain ints.
     */
    private CostAccrualType() {
    }

    static {
        // There are five addValue calls whose long values, from -1 to 3, match the int fields one
        // to one.
        register(new EnumValues(CostAccrualType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), -1L);
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }
}
