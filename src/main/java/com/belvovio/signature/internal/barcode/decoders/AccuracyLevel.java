/*
 * Named integer accuracy levels from None (0) to High (3), registered with EnumBase in a static
 * block so that each value maps to its display name.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;

class AccuracyLevel extends EnumBase {

    public static final int NONE = 0;
    public static final int LOW = 1;
    public static final int MEDIUM = 2;
    public static final int HIGH = 3;

    /**
     * The private constructor means the class is used only through its constants.
     */
    private AccuracyLevel() {
    }

    static {
        register(new ValueEnumInfo(AccuracyLevel.class, Integer.class) {
            {
                addValue("None", NONE);
                addValue("Low", LOW);
                addValue("Medium", MEDIUM);
                addValue("High", HIGH);
            }
        });
    }
}
