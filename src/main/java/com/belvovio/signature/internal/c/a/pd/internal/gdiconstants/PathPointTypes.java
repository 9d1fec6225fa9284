/*
 * Defines four path point type values as byte fields and registers them under their PT_ names when
 * the class is initialized. Unlike most classes in this package, it carries ConstantsMarker and
 * uses ConstantSet rather than ConstantBinding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Path Point Types enum.
 */
@ConstantsMarker
public final class PathPointTypes extends EnumBase {
    /**
     * CLOSEFIGURE, LINETO and BEZIERTO are the single bits 1, 2 and 4, so CLOSEFIGURE can be ORed
     * onto either; LINETO with CLOSEFIGURE gives 3.
     */
    public static final byte CLOSEFIGURE = 1; /*PT_CLOSEFIGURE*/
    public static final byte LINETO = 2; /*PT_LINETO*/
    public static final byte BEZIERTO = 4; /*PT_BEZIERTO*/
    /**
     * 6 is LINETO | BEZIERTO, so a bit test such as (t & LINETO) != 0 is also true for MOVETO;
     * telling them apart needs a comparison of both bits.
     */
    public static final byte MOVETO = 6; /*PT_MOVETO*/

    static {
        register(new PathPointTypeConstants());
    }

    private PathPointTypes() {
    }

    /**
     * Extends ConstantSet, the same base PenStyles uses, with Byte.class as the value type.
     */
    private static final class PathPointTypeConstants extends ConstantSet {
        PathPointTypeConstants() {
            super(PathPointTypes.class, Byte.class);
            addConstant("PT_CLOSEFIGURE", 1L);
            addConstant("PT_LINETO", 2L);
            addConstant("PT_BEZIERTO", 4L);
            addConstant("PT_MOVETO", 6L);
        }
    }
}
