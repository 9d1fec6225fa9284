/*
 * Defines the speed units as the int codes 75, 77 and 78 and registers them under the names Kmh,
 * Mph and Knots.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Speed Unit.
 */
public final class SpeedUnit extends Enum {
    /**
     * Kilometers per hour.
     */
    public static final int KMH = 75;

    /**
     * Miles per hour.
     */
    public static final int MPH = 77;

    /**
     * Knots.
     */
    public static final int KNOTS = 78;

    static {
        // The codes are not contiguous: 76 sits between Kmh and Mph with no registered name.
        register(new SimpleEnum(SpeedUnit.class, Integer.class) {
            {
                addConstant("Kmh", 75L);
                addConstant("Mph", 77L);
                addConstant("Knots", 78L);
            }
        });
    }

    private SpeedUnit() {
    }
}
