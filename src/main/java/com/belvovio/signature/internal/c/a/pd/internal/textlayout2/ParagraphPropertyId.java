/*
 * Declares the integer keys that TextFormat and DocumentDefaults use for paragraph formatting.
 * When the class loads, each key is registered with a display name through EnumBase. The int
 * constants and the long values passed to addValue are kept equal by hand, so a new key needs both
 * a constant and a matching addValue call. The private constructor leaves the class with only
 * static members.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ParagraphPropertyId extends EnumBase {
    public static final int ALIGNMENT = 0;
    public static final int DEFAULT_TAB_SIZE = 1;
    public static final int IS_EAST_ASIAN_LINE_BREAK_ALLOWED = 2;
    public static final int FONT_ALIGNMENT = 3;
    public static final int IS_HANGING_PUNCTUATION_ALLOWED = 4;
    public static final int TEXT_INDENTATION = 5;
    public static final int IS_LATIN_LINE_BREAK_ALLOWED = 6;
    public static final int LEFT_MARGIN = 7;
    public static final int RIGHT_MARGIN = 8;
    public static final int RIGHT_TO_LEFT_FLOW_DIRECTION = 9;
    /**
     * Key 10 has a constant and a registered name, but no accessor in TextFormat and no entry in
     * DocumentDefaults.
     */
    public static final int DEFAULT_RUN_PROPERTIES = 10;
    public static final int LINE_SPACING = 11;
    public static final int SPACE_AFTER = 12;
    public static final int SPACE_BEFORE = 13;

    private ParagraphPropertyId() {
    }

    static {
        // The anonymous subclass adds its values in an instance initializer, so the definition is
        // filled before register receives it.
        EnumBase.register(new EnumBase.EnumDefinition(ParagraphPropertyId.class, Integer.class) {{
            addValue("Alignment", 0L);
            addValue("DefaultTabSize", 1L);
            addValue("IsEastAsianLineBreakAllowed", 2L);
            addValue("FontAlignment", 3L);
            addValue("IsHangingPunctuationAllowed", 4L);
            addValue("TextIdentation", 5L);
            addValue("IsLatinLineBreakAllowed", 6L);
            addValue("LeftMargin", 7L);
            addValue("RightMargin", 8L);
            addValue("RightToLeftFlowDirection", 9L);
            addValue("DefaultRunProperties", 10L);
            addValue("LineSpacing", 11L);
            addValue("SpaceAfter", 12L);
            addValue("SpaceBefore", 13L);
        }});
    }
}
