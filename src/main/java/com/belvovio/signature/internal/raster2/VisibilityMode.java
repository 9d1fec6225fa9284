/*
 * Integer constants for visibility, none 0, show 1 and hide 2, registered with EnumBase in a
 * static block under their display names; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * <p>Determines whether to show or hide current item.</p>
 */
public final class VisibilityMode extends EnumBase {
    public static final int NONE = 0;

    public static final int SHOW = 1;

    public static final int HIDE = 2;

    private VisibilityMode() {
    }

    static {
        register(new ValueEnumInfo(VisibilityMode.class, Integer.class) {
            {
                addValue("None", (long) NONE);
                addValue("Show", (long) SHOW);
                addValue("Hide", (long) HIDE);
            }
        });
    }
}
