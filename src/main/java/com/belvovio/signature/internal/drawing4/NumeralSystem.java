/*
 * Defines four numeral-system constants, 0 to 3, and registers their display names with EnumBase.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class NumeralSystem extends EnumBase {
    public static final int USER = 0;
    public static final int NONE = 1;
    public static final int NATIONAL = 2;
    public static final int TRADITIONAL = 3;

    static {
        // Each registered number must match an int constant above, so adding a value means
        // updating both places.
        register(new EnumBase.ValueEnumInfo(NumeralSystem.class, Integer.class) {
            {
                addValue("User", 0L);
                addValue("None", 1L);
                addValue("National", 2L);
                addValue("Traditional", 3L);
            }
        });
    }
}
