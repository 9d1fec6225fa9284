/*
 * Holds the two permission-state codes as int constants. A static initializer registers each name
 * with its value through ValueEnumInfo. The private constructor means no instance is ever created.
 */
package com.belvovio.signature.internal.common.engine.core.internal.security;

import com.belvovio.signature.internal.common.engine.core.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Security permission state.
 */
@FormatInfoMarker
public final class PermissionState extends Decoder {

    private PermissionState() {
    }

    public static final int UNRESTRICTED = 1;
    public static final int NONE = 0;

    static {
        register(new ValueEnumInfo(PermissionState.class, Integer.class) {
            {
                addValue("Unrestricted", UNRESTRICTED);
                addValue("None", NONE);
            }
        });
    }

}
