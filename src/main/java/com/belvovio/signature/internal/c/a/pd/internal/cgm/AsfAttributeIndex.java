/*
 * Defines eighteen int codes, 0 through 17, for the per-attribute ASF entries and registers a
 * matching name-to-value table with EnumBase when the class is first initialized. The constants
 * and the add calls are kept in step by hand, so a value changed in one place must also be changed
 * in the other. The same eighteen entries appear again in AttributeIndex, in the same order,
 * shifted by 46.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class AsfAttributeIndex
        extends EnumBase
{
    public static final int LINE_TYPE_ASF = 0;
    public static final int LINE_WIDTH_ASF = 1;
    public static final int LINE_COLOUR_ASF = 2;
    public static final int MARKER_TYPE_ASF = 3;
    public static final int MARKER_SIZE_ASF = 4;
    public static final int MARKER_COLOUR_ASF = 5;
    public static final int TEXT_FONT_INDEX_ASF = 6;
    public static final int TEXT_PRECISION_ASF = 7;
    public static final int CHARACTER_EXPANSION_FACTOR_ASF = 8;
    public static final int CHARACTER_SPACING_ASF = 9;
    public static final int TEXT_COLOUR_ASF = 10;
    public static final int INTERIOR_STYLE_ASF = 11;
    public static final int FILL_COLOUR_ASF = 12;
    public static final int HATCH_INDEX_ASF = 13;
    public static final int PATTERN_INDEX_ASF = 14;
    public static final int EDGE_TYPE_ASF = 15;
    public static final int EDGE_WIDTH_ASF = 16;
    public static final int EDGE_COLOUR_ASF = 17;

    static {
        EnumBase.register(new NestedClass());
    }

    /**
     * Private, so the class is only a holder for constants and no instance is ever made.
     */
    private AsfAttributeIndex()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            // Backed by Integer, which matches the int constants above.
            super(AsfAttributeIndex.class, Integer.class);
            add("LINE_TYPE_ASF", 0L);
            add("LINE_WIDTH_ASF", 1L);
            add("LINE_COLOUR_ASF", 2L);
            add("MARKER_TYPE_ASF", 3L);
            // Name lookups use these strings exactly as written, so value 4 is registered as
            // MARKERSIZEASF while its constant is MARKER_SIZE_ASF.
            add("MARKERSIZEASF", 4L);
            add("MARKER_COLOUR_ASF", 5L);
            add("TEXT_FONT_INDEX_ASF", 6L);
            add("TEXT_PRECISION_ASF", 7L);
            add("CHARACTER_EXPANSION_FACTOR_ASF", 8L);
            add("CHARACTER_SPACING_ASF", 9L);
            add("TEXT_COLOUR_ASF", 10L);
            add("INTERIOR_STYLE_ASF", 11L);
            add("FILL_COLOUR_ASF", 12L);
            add("HATCH_INDEX_ASF", 13L);
            add("PATTERN_INDEX_ASF", 14L);
            add("EDGE_TYPE_ASF", 15L);
            add("EDGE_WIDTH_ASF", 16L);
            add("EDGE_COLOUR_ASF", 17L);
        }
    }
}
