package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies where a new entry is inserted.
 */
public final class InsertPosition extends EnumBase {

    static {
        // These registered numbers must match PREPEND and APPEND below, since both name the same
        // values.
        register(new EnumBase.ValueEnumInfo(InsertPosition.class, Integer.class) {
            {
                addValue("Prepend", 0L);   // Insert at the beginning.

                addValue("Append", 1L);  // Insert at the end.

            }
        });
    }

    /**
     * Insert at the beginning.
     */
    public static final int PREPEND = 0;

    /**
     * Insert at the end.
     */
    public static final int APPEND = 1;

    private InsertPosition() {
    }
}
