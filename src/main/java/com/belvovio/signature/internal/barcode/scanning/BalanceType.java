/*
 * Declares two integer constants for a scan balance mode and registers them with EnumBase as
 * blClassic and blBalanced, with values 0 and 1.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class BalanceType extends EnumBase {
    public static final int CLASSIC = 0;
    public static final int BALANCED = 1;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(BalanceType.class, Integer.class) {
            {
                addValue("blClassic", 0L);
                addValue("blBalanced", 1L);
            }
        });
    }

    private BalanceType() {
    }
}
