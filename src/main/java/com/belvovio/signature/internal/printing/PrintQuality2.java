/*
 * Declares print quality levels as int constants and registers their names with the enum base when
 * the class loads; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class PrintQuality2 extends EnumBase {

    public static final int CUSTOM = 0;

    public static final int DRAFT = -1;

    /**
     * Printing is at the printers highest resolution.
     */
    public static final int HIGH = -4;

    public static final int LOW = -2;

    /**
     * Printing is at a resolution just below highest.
     */
    public static final int MEDIUM = -3;

    private PrintQuality2() {
    }

    static {
        // Each name is registered with its constant widened to long; Custom is 0 and the preset
        // levels are negative, from Draft -1 to High -4.
        register(new ValueEnumInfo(PrintQuality2.class, Integer.class) {
            {
                addValue("Custom", (long) CUSTOM);
                addValue("Draft", (long) DRAFT);
                addValue("High", (long) HIGH);
                addValue("Low", (long) LOW);
                addValue("Medium", (long) MEDIUM);
            }
        });
    }
}
