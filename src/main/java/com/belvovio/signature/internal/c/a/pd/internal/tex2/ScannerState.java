/*
 * Names the scanner's modes as int constants 0 to 5. A static block registers a display name for
 * each value with EnumBase, and the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ScannerState extends EnumBase {
    public static final int normal = 0;
    public static final int skipping = 1;
    public static final int defining = 2;
    public static final int matching = 3;
    public static final int aligning = 4;
    public static final int absorbing = 5;

    static {
        // EnumBase looks names up by the numbers passed here, so the fields and these entries must
        // agree.
        register(new EnumDefinition(ScannerState.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("Skipping", 1L);
                addConstant("Defining", 2L);
                addConstant("Matching", 3L);
                addConstant("Aligning", 4L);
                addConstant("Absorbing", 5L);
            }
        });
    }

    private ScannerState() {
    }
}
