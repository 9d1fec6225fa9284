/*
 * Lists profile element kinds as int codes 0 to 6 plus a separate unknown code, and registers the
 * same pairs with the Enum registry for lookup by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class ProfileElementType extends Enum {
    private ProfileElementType() {
    }

    public final static int matrixTrc = 0x00000000;

    public final static int lut3D = 0x00000001;

    public final static int lut4D = 0x00000002;

    public final static int lutND = 0x00000003;

    public final static int namedColor = 0x00000004;

    public final static int mpe = 0x00000005;

    public final static int monochrome = 0x00000006;

    /**
     * Lies far above the sequential codes 0 to 6.
     */
    public final static int unknown = 0x07ffffff;

    static {
        Enum.register(new SimpleEnum(ProfileElementType.class, Integer.class) {
            {
                // Registered names differ from the field names (lut3D is registered as n3DLut), so
                // lookups by name must use these strings.
                addConstant("MatrixTRC", 0x00000000L);
                addConstant("n3DLut", 0x00000001L);
                addConstant("n4DLut", 0x00000002L);
                addConstant("NDLut", 0x00000003L);
                addConstant("NamedColor", 0x00000004L);
                addConstant("Mpe", 0x00000005L);
                addConstant("Monochrome", 0x00000006L);
                addConstant("Unknown", 0x07ffffffL);
            }
        });
    }
}
