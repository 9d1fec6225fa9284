package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies how an area is combined with an existing one.
 */
public final class CombineMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * The new area replaces the existing one.
     */
    public static final int Replace = 0;
    /**
     * The areas are combined by intersection.
     */
    public static final int Intersect = 1;
    /**
     * The areas are combined by union.
     */
    public static final int Union = 2;
    /**
     * The areas are combined by exclusive OR.
     */
    public static final int Xor = 3;
    /**
     * The areas are combined by exclusion.
     */
    public static final int Exclude = 4;
    /**
     * The areas are combined by complement.
     */
    public static final int Complement = 5;

    static {
        // Registers the six combine names with the Enum base class when the class loads. Values
        // run 0 to 5, starting with Replace. A new mode needs a matching addConstant line here.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(CombineMode.class, Integer.class) {
            {
                this.addConstant("Replace", Replace);
                this.addConstant("Intersect", Intersect);
                this.addConstant("Union", Union);
                this.addConstant("Xor", Xor);
                this.addConstant("Exclude", Exclude);
                this.addConstant("Complement", Complement);
            }
        });
    }
}
