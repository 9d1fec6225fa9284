/*
 * Holds the integer brush style codes 0 through 10 as constants and, when the class is
 * initialized, registers a descriptor that pairs each code with a name through the EnumBase
 * machinery.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

public final class BrushStyle extends EnumBase {
    
    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private BrushStyle() {
    }
    
    static {
        // Runs at class initialization; the fields below are compile-time constants, so they
        // already hold their values even though this block comes first.
        register(new BrushStyleDescriptor());
    }

    public static final int SOLID = 0x00000000;
    public static final int NULL = 0x00000001;
    public static final int HATCHED = 0x00000002;
    public static final int PATTERN = 0x00000003;
    public static final int INDEXED = 0x00000004;
    public static final int DIBPATTERN = 0x00000005;
    public static final int DIBPATTERNPT = 0x00000006;
    public static final int PATTERN_8X8 = 0x00000007;
    public static final int DIBPATTERN_8X8 = 0x00000008;
    public static final int MONOPATTERN = 0x00000009;
    public static final int GRADIENT = 0x0000000A;

    private static final class BrushStyleDescriptor extends ConstantBinding {
        BrushStyleDescriptor() {
            super(BrushStyle.class, Integer.class);
            // Bound names differ from field names, e.g. PATTERN_8X8 is bound as "Pattern8X8"; the
            // int casts change nothing.
            addConstant("Solid", (int)SOLID);
            addConstant("Null", (int)NULL);
            addConstant("Hatched", (int)HATCHED);
            addConstant("Pattern", (int)PATTERN);
            addConstant("Indexed", (int)INDEXED);
            addConstant("Dibpattern", (int)DIBPATTERN);
            addConstant("Dibpatternpt", (int)DIBPATTERNPT);
            addConstant("Pattern8X8", (int)PATTERN_8X8);
            addConstant("Dibpattern8X8", (int)DIBPATTERN_8X8);
            addConstant("Monopattern", (int)MONOPATTERN);
            addConstant("Gradient", (int)GRADIENT);
        }        
    }
}
