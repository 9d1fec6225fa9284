/*
 * Integer constants for output formatting, NONE as 0 and INDENTED as 1, registered with EnumBase
 * under the names "None" and "Indented".
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Formatting extends EnumBase {
    public static final int NONE = 0;
    public static final int INDENTED = 1;

    /**
     * Private constructor; only the static constants are used.
     */
    private Formatting() {
    }

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(Formatting.class, Integer.class) {
            {
                addValue("None", 0l);
                addValue("Indented", 1l);
            }
        });
    }
}
