/*
 * Declares four subject distance codes, 0 through 3, as int constants and registers them under the
 * names "Unknown", "Macro", "CloseView" and "DistantView", with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Subject distance range
 */
public final class SubjectDistanceRange extends EnumBase {
    /**
     * Unknown.
     */
    public static final int UNKNOWN = 0;

    /**
     * Macro.
     */
    public static final int MACRO = 1;

    /**
     * Close view.
     */
    public static final int CLOSE_VIEW = 2;

    /**
     * Distant view.
     */
    public static final int DISTANT_VIEW = 3;

    static {
        EnumBase.register(new Registry());
    }

    private SubjectDistanceRange() {
    }

    /**
     * Created only in the static initializer. It adds the codes in ascending order, and widening
     * each one to long keeps its value, so DISTANT_VIEW becomes 3L.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(SubjectDistanceRange.class, Integer.class);

            addConstant("Unknown", (long) UNKNOWN);
            addConstant("Macro", (long) MACRO);
            addConstant("CloseView", (long) CLOSE_VIEW);
            addConstant("DistantView", (long) DISTANT_VIEW);
        }
    }
}
