/*
 * Declares text alignment flags that share one int: bit 0 for the current-position update, plus a
 * horizontal field, a vertical field and a reading-direction bit. Each flag is registered with
 * EnumBase under a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class TextAlignFlags extends EnumBase {
    public static final int NO_UPDATE_CP = 0;
    public static final int UPDATE_CP = 1;

    /**
     * LEFT, TOP and NO_UPDATE_CP are 0, so they mean that no bit is set. CENTER (6) contains
     * RIGHT's bit and BASELINE (24) contains BOTTOM's, so read these fields by masking and
     * comparing, not by testing single bits.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    public static final int CENTER = 6;

    public static final int TOP = 0;
    public static final int BOTTOM = 8;
    public static final int BASELINE = 24;

    public static final int RTL_READING = 256;

    /**
     * These evaluate to 6 and 24, the same values as CENTER and BASELINE, and they serve as field
     * masks. For example, flags 26 give 26 & HORIZONTAL = 2 (RIGHT) and 26 & VERTICAL = 24
     * (BASELINE).
     */
    public static final int HORIZONTAL = LEFT | RIGHT | CENTER;
    public static final int VERTICAL = TOP | BOTTOM | BASELINE;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(TextAlignFlags.class, Integer.class) {
            {
                add("NoUpdateCP", NO_UPDATE_CP);
                add("UpdateCP", UPDATE_CP);

                add("Left", LEFT);
                add("Right", RIGHT);
                add("Center", CENTER);

                add("Top", TOP);
                add("Bottom", BOTTOM);
                add("Baseline", BASELINE);

                add("RtlReading", RTL_READING);

                add("Horizontal", HORIZONTAL);
                add("Vertical", VERTICAL);
            }
        });
    }

    private TextAlignFlags() {
    }
}
