/*
 * Gives the PNG row-filter numbers as int constants, None through Paeth being 0 to 4, plus
 * Adaptive as 5. It registers the same names and values with EnumBase. PngImageInfo copies an
 * option's filter type into its physicalUnit field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FilterType extends EnumBase {
    public static final int NONE = 0;
    public static final int SUB = 1;
    public static final int UP = 2;
    public static final int AVG = 3;
    public static final int PAETH = 4;
    public static final int ADAPTIVE = 5;

    static {
        register(new EnumBase.EnumDefinition(FilterType.class, Integer.class) {
            {
                addValue("None", 0L);
                addValue("Sub", 1L);
                addValue("Up", 2L);
                addValue("Avg", 3L);
                addValue("Paeth", 4L);
                addValue("Adaptive", 5L);
            }
        });
    }

    private FilterType() {
    }
}
