package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.adapter.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.adapter.imaging.internal.Exceptions.InvalidOperationException;

/// The type of a text run, paragraph, table or section.
/// Higher bits indicate the type and lower bits the position in the structure.
public final class RunType
{
    /**
     * Bits 13 to 15 hold the category. Only STRUCTURE values carry the level bits in LEVEL_MASK.
     */
    private static final int TYPE_MASK = 0xe000;
    private static final int CATEGORY_NONE    = 0x0000;
    private static final int CATEGORY_TEXT    = 0x2000;
    public static final int STRUCTURE   = 0x4000;
    private static final int CATEGORY_SHAPE   = 0x6000;

    private static final int LEVEL_MASK      = 0x00e0;
    private static final int LEVEL_STORY     = 0x0080;
    private static final int LEVEL_SECTION   = 0x0060;
    private static final int LEVEL_TABLE     = 0x0040;
    private static final int LEVEL_PARAGRAPH = 0x0020;
    private static final int LEVEL_PAGE      = 0x0000;

    /**
     * The order covers bits 3 to 7, which are the level bits plus two more, and drops bits 0 to 2.
     * TABLE 0x405B gives 0x58, ROW 0x4052 gives 0x50, and CELL 0x4049 gives 0x48. LINE and WRAP
     * share 0x08, and PARAGRAPH_UNKNOWN ranks with PARAGRAPH.
     */
    private static final int ORDER_MASK   = 0x00f8;
    private static final int BYTE_MASK    = 0x00ff;

    // Text run types.
    private static final int TEXT_NONE        = 0;
    private static final int TEXT_BASE        = 0x2000;
    public static final int TEXT             = TEXT_BASE | 1;

    /**
     * A low byte of 0x10 or more is what isSpaceOrSymbol tests for, so new symbols must stay in
     * that range.
     */
    private static final int EM_SPACE              = 0x2010;
    private static final int EN_SPACE              = 0x2011;
    private static final int EM14_SPACE            = 0x2012;
    private static final int NON_BREAKING_SPACE    = 0x2013;
    private static final int EM_DASH               = 0x2014;
    private static final int EN_DASH               = 0x2015;
    private static final int NON_BREAKING_HYPHEN   = 0x2016;
    private static final int OPTIONAL_HYPHEN       = 0x2017;
    private static final int ZERO_WIDTH_NON_JOINER = 0x2018;
    private static final int ZERO_WIDTH_JOINER     = 0x2019;

    // Text structure.
    private static final int STORY     = STRUCTURE | LEVEL_STORY     | 7;
    public static final int SECTION   = STRUCTURE | LEVEL_SECTION   | 1;
    public static final int TABLE     = STRUCTURE | LEVEL_TABLE     | 27;
    public static final int ROW       = STRUCTURE | LEVEL_TABLE     | 18;
    public static final int CELL      = STRUCTURE | LEVEL_TABLE     | 9;
    private static final int PARAGRAPH_UNKNOWN = STRUCTURE | LEVEL_PARAGRAPH | 0;
    public static final int PARAGRAPH = STRUCTURE | LEVEL_PARAGRAPH | 1;

    private static final int PAGE    = STRUCTURE | LEVEL_PAGE      | 28;
    private static final int COLUMN  = STRUCTURE | LEVEL_PAGE      | 19;
    private static final int LINE    = STRUCTURE | LEVEL_PAGE      | 10;
    private static final int WRAP    = STRUCTURE | LEVEL_PAGE      | 9;
    /**
     * The category is 0x6000, not STRUCTURE, so SHAPE has order 0 and is not page level.
     */
    private static final int SHAPE   = CATEGORY_SHAPE | LEVEL_PAGE | 4;
    
    /**
     * Parallel to VALUES: index i of one names index i of the other. Both hold 25 items and must
     * be edited together.
     */
    private static final String[]  NAMES =
    {
        "None", "TextUnknown", "Text", "EmSpace", "EnSpace", "Em14Space", "NonBreakingSpace", "EmDash", "EnDash",
        "NonBreakingHyphen", "OptionalHyphen", "ZeroWidthNonJoiner", "ZeroWidthJoiner",
        "Story", "Section", "Table", "Row", "Cell", "ParagraphUnknown", "Paragraph", "Page", "Column", "Line", "Wrap", "Shape"
    };
    
    private static final int[]  VALUES =
    {
        TEXT_NONE, TEXT_BASE, TEXT, 
        EM_SPACE, EN_SPACE, EM14_SPACE, NON_BREAKING_SPACE, EM_DASH, EN_DASH, NON_BREAKING_HYPHEN, OPTIONAL_HYPHEN, ZERO_WIDTH_NON_JOINER, ZERO_WIDTH_JOINER,
        STORY, SECTION, TABLE, ROW, CELL, PARAGRAPH_UNKNOWN, PARAGRAPH, PAGE, COLUMN, LINE, WRAP, SHAPE
    };

    private static final char[] WHITESPACE = {' ', '\t'};

    private RunType()
    {
    }
    
    
    ///// <summary>
    ///// Gets the names of the run types.
    ///// </summary>
    ///// <value>The names.</value>
    public static String[] getNames()
    {
        return NAMES;
    }

    ///// <summary>
    ///// Gets the values of the run types.
    ///// </summary>
    ///// <value>The values.</value>
    public static int[]  getValues()
    {
        return VALUES;
    }


    ///// <summary>
    ///// Determines whether the specified value is a text run type or not.
    ///// </summary>
    ///// <param name="value">The value.</param>
    ///// <returns>
    ///// 	<c>true</c> if the specified value is text; otherwise, <c>false</c>.
    ///// </returns>
    public static boolean isText(int value)
    {
        return CATEGORY_TEXT == (value & TYPE_MASK);
    }

    public static boolean isSpaceOrSymbol(int value)
    {
        return isText(value) && (value & BYTE_MASK) >= 0x10;
    }

    public static boolean isStructure(int value)
    {
        return (value & TYPE_MASK) == STRUCTURE;
    }

    public static boolean isPageLevel(int value)
    {
        return isStructure(value) && (value & LEVEL_MASK) == LEVEL_PAGE;
    }

    public static boolean isStoryLevel(int value)
    {
        return isStructure(value) && (value & LEVEL_MASK) == LEVEL_STORY;
    }

    public static boolean isSectionLevel(int value)
    {
        return isStructure(value) && (value & LEVEL_MASK) == LEVEL_SECTION;
    }

    public static boolean isTableLevel(int value)
    {
        return isStructure(value) && (value & LEVEL_MASK) == LEVEL_TABLE;
    }

    public static boolean isParagraphLevel(int value)
    {
        return isStructure(value) && (value & LEVEL_MASK) == LEVEL_PARAGRAPH;
    }

    ///// <summary>
    ///// Value is ordered below PARAGRAPH within the document structure.
    ///// </summary>
    public static boolean isBeforeParagraph(int value)
    {
        return order(value) < order(PARAGRAPH);
    }

    ///// <summary>
    ///// Value is a Section or higher (is a Story or a Section) within the document structure.
    ///// </summary>
    public static boolean isSectionOrHigher(int value)
    {
        return order(value) >= order(SECTION);
    }

    ///// <summary>
    ///// Value is a Paragraph or higher within the document structure.
    ///// </summary>
    public static boolean isParagraphOrHigher(int value)
    {
        return order(value) >= order(PARAGRAPH);
    }

    ///// <summary>
    ///// Value is a Cell or higher within the document structure.
    ///// </summary>
    public static boolean isCellOrHigher(int value)
    {
        return order(value) >= order(CELL);
    }

    ///// <summary>
    ///// Value is a Row or higher within the document structure.
    ///// </summary>
    public static boolean isRowOrHigher(int value)
    {
        return order(value) >= order(ROW);
    }

    ///// <summary>
    ///// Value is a Table or higher within the document structure.
    ///// </summary>
    public static boolean isTableOrHigher(int value)
    {
        return order(value) >= order(TABLE);
    }

    /**
     * Every non-structure value, text included, maps to 0. Text therefore ranks below all
     * structure: it counts as before a paragraph and never as paragraph or higher.
     */
    public static int order(int value)
    {
        return isStructure(value) ? value & ORDER_MASK : TEXT_NONE;
    }

    
    /**
     * Case-insensitive. Only spaces and tabs are trimmed, so " Paragraph\t" matches.
     */
    public static boolean isRunTypeName(String name)
    {
        name = StringFormatter.trim(StringFormatter.toLowerInvariant(name), WHITESPACE);
        String[]  array = NAMES;
        for (String item : array)
        if (StringFormatter.areEqual(StringFormatter.toLowerInvariant(item), name))
            return true;
        return false;
    }

    ///// <summary>
    ///// Cast a run type into a user-friendly string.
    ///// </summary>
    ///// <param name="value">The value.</param>
    ///// <returns>The run type name.</returns>
    public static String nameOf(int value)
    {
        for (int index = 0; index < VALUES.length; index++)
        {
            if (VALUES[index] == value)
                return NAMES[index];
        }
        throw new InvalidOperationException("Invalid value for RunType.");
    }

    ///// <summary>
    ///// Converts a string to a run type.
    ///// </summary>
    ///// <param name="name">The name.</param>
    ///// <returns>The run type value.</returns>
    public static int parse(String name)
    {
        name = StringFormatter.trim(StringFormatter.toLowerInvariant(name), WHITESPACE);
        for (int index = 0; index < NAMES.length; index++)
        {
            if (StringFormatter.areEqual(StringFormatter.toLowerInvariant(NAMES[index]), name))
                return VALUES[index];
        }
        throw new ArgumentException(StringFormatter.concat(new String[]{"Value ", name, " cannot be converted to RunType."}));
    }
}
