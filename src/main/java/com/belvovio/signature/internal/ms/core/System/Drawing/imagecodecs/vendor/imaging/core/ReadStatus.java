/*
 * Integer constants for the outcome of a read: success, no more data, or failure.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ReadStatus extends EnumBase {
    public static final int SUCCESS = 0;
    public static final int NO_MORE_DATA = 1;
    public static final int FAILED = 2;

    private ReadStatus() {
    }

    static {
        // Registers each constant's display name with EnumBase against the same number as its
        // field.
        EnumBase.register(new ValueEnumInfo(ReadStatus.class, Integer.class) {{
            addValue("Success", 0L);
            addValue("NoMoreData", 1L);
            addValue("Failed", 2L);
        }});
    }
}
