/*
 * Declares integer layer kind codes 0 to 4 and, when the class loads, registers a SimpleEnum table
 * that pairs each code with a name, typed as Integer.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

public final class LayerKind2 extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int rend = 0;
    public static final int cont = 1;
    public static final int bgnd = 2;
    public static final int layr = 3;
    public static final int unknown = 4;

    private LayerKind2() {
    }

    static {
        register(new ConstantRegistry());
    }

    private static final class ConstantRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        ConstantRegistry() {
            // The values here duplicate the constants above, so both lists must change together.
            super(LayerKind2.class, Integer.class);
            addConstant("Rend", 0L);
            addConstant("Cont", 1L);
            addConstant("Bgnd", 2L);
            addConstant("Layr", 3L);
            addConstant("Unknown", 4L);
        }
    }
}
