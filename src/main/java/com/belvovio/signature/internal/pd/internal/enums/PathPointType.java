/*
 * Defines three int bit flags, marks the class with ConstantsMarker, and registers the flags with
 * EnumBase as an Integer-typed ConstantSet when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class PathPointType extends EnumBase {
    public static final int DASH_MODE = 0x1;
    public static final int PATH_MARKER = 0x2;
    /**
     * 0x4 is left unassigned, so CLOSE_SUBPATH is bit 3. DASH_MODE | CLOSE_SUBPATH gives 0x9, and
     * adding PATH_MARKER gives 0xB.
     */
    public static final int CLOSE_SUBPATH = 0x8;

    static {
        EnumBase.register(new Registrar());
    }

    private PathPointType() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(PathPointType.class, Integer.class);
            addConstant("PathPointTypeDashMode", (long) DASH_MODE);
            addConstant("PathPointTypePathMarker", (long) PATH_MARKER);
            addConstant("PathPointTypeCloseSubpath", (long) CLOSE_SUBPATH);
        }
    }
}
