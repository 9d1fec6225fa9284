/*
 * Names the signed-byte forms of the marker bytes 0xC0 through 0xCF, except 0xC8 and 0xCC, as
 * constants. It also registers the same name and value pairs with EnumBase so names and values can
 * be matched at run time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class SofMarker extends EnumBase {
    /**
     * Java bytes are signed, so -64 is 0xC0 and each constant adds one; SOF15 = -49 is 0xCF.
     */
    public static final byte SOF0 = -64;
    public static final byte SOF1 = -63;
    public static final byte SOF2 = -62;
    public static final byte SOF3 = -61;
    public static final byte SOF4 = -60;
    public static final byte SOF5 = -59;
    public static final byte SOF6 = -58;
    public static final byte SOF7 = -57;
    public static final byte SOF9 = -55;
    public static final byte SOF10 = -54;
    public static final byte SOF11 = -53;
    public static final byte SOF13 = -51;
    public static final byte SOF14 = -50;
    public static final byte SOF15 = -49;

    /**
     * Private, so the class is only used through its static constants.
     */
    private SofMarker() {
    }

    static {
        // This list must match the fields above; a constant added to only one of them would be
        // missing from the registered definition or from the fields.
        EnumBase.register(new EnumBase.EnumDefinition(SofMarker.class, Byte.class) {
            {
                addConstant("SOF0", -64L);
                addConstant("SOF1", -63L);
                addConstant("SOF2", -62L);
                addConstant("SOF3", -61L);
                addConstant("SOF4", -60L);
                addConstant("SOF5", -59L);
                addConstant("SOF6", -58L);
                addConstant("SOF7", -57L);
                addConstant("SOF9", -55L);
                addConstant("SOF10", -54L);
                addConstant("SOF11", -53L);
                addConstant("SOF13", -51L);
                addConstant("SOF14", -50L);
                addConstant("SOF15", -49L);
            }
        });
    }
}
