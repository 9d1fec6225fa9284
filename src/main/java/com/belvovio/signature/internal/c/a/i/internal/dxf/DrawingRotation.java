/*
 * Lists four short rotation codes, 0 through 3, and registers their names with the Enum registry
 * as a simple enumeration rather than a flag set.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * DrawingRotation list values
 */
public final class DrawingRotation extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * Values run consecutively from 0, so any code outside 0..3 has no registered name.
     */
    public static final short NoRotation = 0;
    public static final short Counterclockwise90Degrees = 1;
    public static final short UpsideDown = 2;
    public static final short Clockwise90Degrees = 3;

    /**
     * Enum constructor
     */
    private DrawingRotation() {
    }

    static {
        Enum.register(new DrawingRotationValues());
    }

    private static final class DrawingRotationValues extends Enum.SimpleEnum {
        public DrawingRotationValues() {
            // The value type Short.class matches the short fields declared above.
            super(DrawingRotation.class, Short.class);
            addConstant("NoRotation", DrawingRotation.NoRotation);
            addConstant("Counterclockwise90Degrees", DrawingRotation.Counterclockwise90Degrees);
            addConstant("UpsideDown", DrawingRotation.UpsideDown);
            addConstant("Clockwise90Degrees", DrawingRotation.Clockwise90Degrees);
        }
    }
}
