/*
 * Declares integer codes for the alternate and winding fill rules and registers the same names and
 * values with EnumBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class FillRule extends EnumBase {
    public static final int alternate = 0;
    public static final int winding = 1;

    public FillRule() {
    }

    static {
        // Each registered value matches the constant of the same name above.
        EnumBase.register(new EnumBase.ValueEnumInfo(FillRule.class, Integer.class) {
            {
                addValue("Alternate", 0L);
                addValue("Winding", 1L);
            }
        });
    }
}
