/*
 * Declares codes for combining clip regions and registers each one with EnumBase under a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class RegionCombineMode extends EnumBase {
    /**
     * The codes are the consecutive values 1 to 5 with no zero member, so compare them by
     * equality.
     */
    public static final int AND = 1;
    public static final int OR = 2;
    public static final int XOR = 3;
    public static final int DIFF = 4;
    public static final int COPY = 5;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(
                RegionCombineMode.class,
                Integer.class
        ) {
            {
                add("And", AND);
                add("Or", OR);
                add("Xor", XOR);
                add("Diff", DIFF);
                add("Copy", COPY);
            }
        });
    }

    private RegionCombineMode() {
    }
}
