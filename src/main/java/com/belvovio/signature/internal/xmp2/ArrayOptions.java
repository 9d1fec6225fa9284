package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Represents type of the array.
 */
public final class ArrayOptions extends EnumBase {

    /**
     * Represents unordered array in XMP format.
     */
    public static final int UNORDERED = 0;
    /**
     * Represents ordered array in XMP format.
     */
    public static final int ORDERED = 1;
    /**
     * Represents alternative array in XMP format.
     */
    public static final int ALTERNATIVE = 2;

    static {
        // Names and numbers must match the constants above, which ArrayTypes switches on: 0 Bag, 1
        // Seq, 2 Alt.
        register(new ValueEnumInfo(ArrayOptions.class, Integer.class) {
            {
                addValue("UNORDERED", 0L);
                addValue("ORDERED", 1L);
                addValue("ALTERNATIVE", 2L);
            }
        });
    }

    /**
     * Never instantiated; options are passed around as plain ints.
     */
    private ArrayOptions() {
    }
}
