/*
 * Lists four short plot rotation codes, 0 to 3, with the same values and names as DrawingRotation
 * but as a separate type with its own registration.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * PlotRotation list values
 */
public final class PlotRotation extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * Because both rotation types share these values, a raw short by itself does not show which of
     * the two types it belongs to.
     */
    public static final short NoRotation = 0;
    public static final short Counterclockwise90Degrees = 1;
    public static final short UpsideDown = 2;
    public static final short Clockwise90Degrees = 3;

    /**
     * Enum constructor
     */
    private PlotRotation() {
    }

    static {
        // Registration runs on class initialization, which reading an inlined constant does not
        // cause.
        Enum.register(new PlotRotationValues());
    }

    private static final class PlotRotationValues extends Enum.SimpleEnum {
        public PlotRotationValues() {
            super(PlotRotation.class, Short.class);
            addConstant("NoRotation", PlotRotation.NoRotation);
            addConstant("Counterclockwise90Degrees", PlotRotation.Counterclockwise90Degrees);
            addConstant("UpsideDown", PlotRotation.UpsideDown);
            addConstant("Clockwise90Degrees", PlotRotation.Clockwise90Degrees);
        }
    }
}
