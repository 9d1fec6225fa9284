package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies the available dash cap styles.
 */
public final class DashCap extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Specifies a square cap that squares off the end of the dash.
     */
    public static final int Flat = 0;
    /**
     * Specifies a circular cap that rounds off the end of the dash.
     */
    public static final int Round = 2;
    /**
     * Specifies a triangular cap.
     */
    public static final int Triangle = 3;

    static {
        // Registers the three cap names with the Enum base class. Values are 0, 2 and 3; no
        // constant uses 1.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(DashCap.class, Integer.class) {
            {
                this.addConstant("Flat", Flat);
                this.addConstant("Round", Round);
                this.addConstant("Triangle", Triangle);
            }
        });
    }
}
