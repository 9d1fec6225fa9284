/*
 * Defines rotation angles as int constants in degrees rather than enum instances, and registers
 * their names and values with EnumBase when the class is initialized; the private constructor
 * blocks instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.rotation;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.EnumMarker;

/**
 * Enumeration of the rotation angles.
 */
@EnumMarker
public final class RotationAngle extends EnumBase {
    /**
     * No rotation.
     */
    public static final int NO_ROTATE = 0;

    /**
     * Rotate by 90°.
     */
    public static final int ROTATE_90 = 90;

    /**
     * Rotate by 180°.
     */
    public static final int ROTATE_180 = 180;

    /**
     * Rotate by 270° (or -90°)
     */
    public static final int ROTATE_270 = 270;

    static {
        // Each constant is widened to long for addValue and registered under a name unlike its
        // field, such as Rotate90 for ROTATE_90.
        EnumBase.register(new FlagsEnumInfo(RotationAngle.class, Integer.class) {{
            addValue("NoRotate", (long) NO_ROTATE);
            addValue("Rotate90", (long) ROTATE_90);
            addValue("Rotate180", (long) ROTATE_180);
            addValue("Rotate270", (long) ROTATE_270);
        }});
    }

    private RotationAngle() {
    }
}
