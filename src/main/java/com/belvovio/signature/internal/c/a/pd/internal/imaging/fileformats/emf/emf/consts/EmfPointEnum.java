package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z63;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * An enumeration of possible point types for a path definition.
 */
@z63
public final class EmfPointEnum extends Enum {
    /**
     * Close the figure.
     */
    public static final byte PT_CLOSEFIGURE = 0x1;
    /**
     * Specifies a line.
     */
    public static final byte PT_LINETO = 0x2;
    /**
     * Specifies a Bezier curve.
     */
    public static final byte PT_BEZIERTO = 0x4;
    /**
     * Starts a new figure.
     */
    public static final byte PT_MOVETO = 0x6;

    static {
        Enum.register(new PointEnumValues());
    }

    private EmfPointEnum() {
    }


    private static final class PointEnumValues extends FlaggedEnum {
        PointEnumValues() {
            super(EmfPointEnum.class, Byte.class);

            lf("PT_CLOSEFIGURE", (long) 0x1);
            lf("PT_LINETO", (long) 0x2);
            lf("PT_BEZIERTO", (long) 0x4);
            // PT_MOVETO 0x6 holds the bits of both PT_LINETO and PT_BEZIERTO. A bit test for
            // either of those is also true for a move, so compare whole values instead.
            lf("PT_MOVETO", (long) 0x6);
        }
    }

}
