/*
 * Declares bit flags that each mark one optional pen property, so several can be combined into a
 * single int mask. Each flag is registered with EnumBase under a name, and the class cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class PenProperties extends EnumBase {
    /**
     * DEFAULT is 0 and has no bit, so mask & DEFAULT is always zero and an empty mask must be
     * checked by equality. Each other member is a single bit from 1 to 4096; for example MATRIX |
     * DASH_PATTERN gives 257, and masking it with either flag yields that flag.
     */
    public static final int DEFAULT = 0;
    public static final int MATRIX = 1;
    public static final int START_CAP = 2;
    public static final int END_CAP = 4;
    public static final int LINE_JOIN = 8;
    public static final int MITER_LIMIT = 16;
    public static final int LINE_STYLE = 32;
    public static final int DASH_CAP = 64;
    public static final int DASH_OFFSET = 128;
    public static final int DASH_PATTERN = 256;
    public static final int ALIGNMENT = 512;
    public static final int COMPOUND_ARRAY = 1024;
    public static final int CUSTOM_START_CAP = 2048;
    public static final int CUSTOM_END_CAP = 4096;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(PenProperties.class, Integer.class) {
            {

                add("Default", DEFAULT);
                add("Matrix", MATRIX);
                add("StartCap", START_CAP);
                add("EndCap", END_CAP);
                add("LineJoin", LINE_JOIN);
                add("MiterLimit", MITER_LIMIT);
                add("LineStyle", LINE_STYLE);
                add("DashCap", DASH_CAP);
                add("DashOffset", DASH_OFFSET);
                add("DashPattern", DASH_PATTERN);
                add("Alignment", ALIGNMENT);
                add("CompoundArray", COMPOUND_ARRAY);
                add("CustomStartCap", CUSTOM_START_CAP);
                add("CustomEndCap", CUSTOM_END_CAP);
            }
        });
    }

    private PenProperties() {
    }
}
