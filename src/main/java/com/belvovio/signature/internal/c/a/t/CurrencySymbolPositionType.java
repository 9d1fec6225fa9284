/*
 * Defines the integer codes for where a currency symbol sits and registers each one with EnumBase,
 * paired with a name from StringDecoder.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * Represents currency symbol position type
 */
public final class CurrencySymbolPositionType extends EnumBase {
    /**
     * Undefined is -1, outside the 0 to 3 range that the four placements use.
     */
    public final static int Undefined = -1;
    public final static int Before = 0;
    public final static int After = 1;
    public final static int BeforeWithSpace = 2;
    public final static int AfterWithSpace = 3;

    private CurrencySymbolPositionType() {
    }

    static {
        // There are five registrations, one per field, and each long value must equal its int
        // constant.
        register(new EnumValues(CurrencySymbolPositionType.class, Integer.class) {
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
