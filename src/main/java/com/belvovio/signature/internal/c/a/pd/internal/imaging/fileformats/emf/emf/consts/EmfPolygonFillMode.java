package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies a polygon fill mode.
 */
public final class EmfPolygonFillMode extends Enum {
    /**
     * Select alternate mode, which fills the area between odd-numbered and even-numbered polygon sides on each scan line.
     */
    public static final int ALTERNATE = 0x1;
    /**
     * Select a winding rule that fills any region enclosed by a nonzero winding number.
     */
    public static final int WINDING = 0x2;

    static {
        Enum.register(new PolygonFillModeValues());
    }

    private EmfPolygonFillMode() {
    }


    private static final class PolygonFillModeValues extends SimpleEnum {
        PolygonFillModeValues() {
            super(EmfPolygonFillMode.class, Integer.class);

            // Values start at 0x1, with no name for 0. The two modes differ only where outlines
            // overlap or nest, since ALTERNATE uses odd-even crossing and WINDING uses a nonzero
            // winding count.
            lf("ALTERNATE", (long) 0x1);
            lf("WINDING", (long) 0x2);
        }
    }

}
