/*
 * Packs run kinds into ints. The top three bits (typeMask) give the kind: text 0x2000, paragraph
 * 0x4000 or structure 0x6000. The low byte holds a value whose upper bits encode format and level.
 * Name lookups go through the parallel names and values arrays. The is* predicates mask these bits
 * and compare levels, so a constant's numeric value decides how each predicate classifies it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class RunTypes {
    private RunTypes() {
    }

    public static final int typeMask = 0xe000;
    public static final int typeNone = 0x0000;
    public static final int typeText = 0x2000;
    public static final int typeParagraph = 0x4000;
    public static final int typeStructure = 0x6000;

    /**
     * Format bits are 0xe0 of the low byte. Story 0x87 falls under heading and section 0x61 under
     * body. Table, row and cell fall under list, paragraph and paragraphUnknown under table, and
     * page, column, line and wrap get 0x00.
     */
    public static final int formatMask = 0x00e0;
    public static final int formatHeading = 0x0080;


    public static final int formatBody = 0x0060;
    public static final int formatList = 0x0040;
    public static final int formatTable = 0x0020;

    public static final int levelNone = 0x0000;

    public static final int levelMask = 0x00f8;

    public static final int valueMask = 0x00ff;

    public static final int none = 0x0000;
    public static final int textUnknown = 0x2000;
    public static final int text = 0x2001;
    public static final int emSpace = 0x2010;
    public static final int enSpace = 0x2011;
    public static final int em14Space = 0x2012;
    public static final int nonBreakingSpace = 0x2013;
    public static final int emDash = 0x2014;
    public static final int enDash = 0x2015;
    public static final int nonBreakingHyphen = 0x2016;
    public static final int optionalHyphen = 0x2017;
    public static final int zeroWidthNonJoiner = 0x2018;
    public static final int zeroWidthJoiner = 0x2019;
    /**
     * The low-byte bits kept by levelMask order the paragraph kinds: story 0x80, section 0x60,
     * table 0x58, row 0x50, cell 0x48, paragraph and paragraphUnknown 0x20, page 0x18, column
     * 0x10, line and wrap 0x08.
     */
    public static final int story = 0x4087;
    public static final int section = 0x4061;
    public static final int table = 0x405b;
    public static final int row = 0x4052;
    public static final int cell = 0x4049;
    public static final int paragraphUnknown = 0x4020;

    public static final int paragraph = 0x4021;
    public static final int page = 0x401c;
    public static final int column = 0x4013;
    public static final int line = 0x400a;
    public static final int wrap = 0x4009;

    public static final int structureBase = 0x6000;
    public static final int structureOne = 0x6001;
    public static final int structureTwo = 0x6002;
    public static final int structureThree = 0x6003;
    public static final int shape = 0x6004;


    /**
     * A linear search of values returns the name at the same index. structureBase through
     * structureThree are not listed, so nameOf(structureOne) throws InvalidOperationException2.
     */
    public static String nameOf(int runType) {
        final String invalidValue = "Invalid value for RunType.";
        for (int i = 0; i < ArrayHelper.wrap(values).getLength(); i++) {
            if (values[i] == runType) {
                return names[i];
            }
        }
        throw new InvalidOperationException2(invalidValue);
    }

    /**
     * names and values are parallel arrays: entry i of one describes entry i of the other, so both
     * must change together in the same order.
     */
    public static final String[] names = new String[]
                                           {"None", "TextUnknown", "Text", "EmSpace", "EnSpace",
                                            "Em14Space", "NonBreakingSpace", "EmDash",
                                            "EnDash", "NonBreakingHyphen", "OptionalHyphen",
                                            "ZeroWidthNonJoiner", "ZeroWidthJoiner",
                                            "Story", "Section", "Table", "Row", "Cell",
                                            "ParagraphUnknown", "Paragraph", "Page",
                                            "Column", "Line", "Wrap", "Shape"
    };

    public static final int[] values = new int[]
                                         {none, textUnknown, text, emSpace, enSpace, em14Space,
                                          nonBreakingSpace, emDash, enDash, nonBreakingHyphen,
                                          optionalHyphen, zeroWidthNonJoiner, zeroWidthJoiner,
                                          story, section, table, row, cell, paragraphUnknown,
                                          paragraph, page, column, line, wrap, shape
    };

    public static final int defaultType = story;

    private static final char[] whitespaceChars = new char[] {' ', '\t'};

    /**
     * Lower-cases the input and trims spaces and tabs before matching lower-cased names, so "
     * Table " yields table 0x405b. An unmatched name throws ArgumentException3.
     */
    public static int valueOf(String name) {
        name = StringHelper.trim(StringHelper.toLower(name), whitespaceChars);
        for (int i = 0; i < ArrayHelper.wrap((Object) names).getLength(); i++) {
            if (StringHelper.areEqual(StringHelper.toLower(names[i]), name)) {
                return values[i];
            }
        }
        throw new ArgumentException3(
                StringHelper.concat(new String[] {"Value ", name, " cannot be converted to RunType."}));
    }

    /**
     * Uses the same matching as valueOf but returns false instead of throwing.
     */
    public static boolean isKnownName(String name) {
        name = StringHelper.trim(StringHelper.toLower(name), whitespaceChars);
        for (int i = 0; i < ArrayHelper.wrap((Object) names).getLength(); i++) {
            if (StringHelper.areEqual(StringHelper.toLower(names[i]), name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isText(int value) {
        return typeText == (value & typeMask);
    }

    /**
     * True for emSpace through zeroWidthJoiner; text 0x2001 and textUnknown 0x2000 have low bytes
     * under 0x10.
     */
    public static boolean isParagraphRun(int value) {
        // text runs from emSpace (low byte 0x10) upwards
        return isText(value) && (value & valueMask) >= 0x0010;
    }

    /**
     * Tests for the typeParagraph kind: story 0x4087 passes, while shape 0x6004 and text runs do
     * not. Every format and level check builds on this.
     */
    public static boolean isStructure(int value) {
        return (value & typeMask) == typeParagraph;
    }

    public static boolean isPlainFormat(int value) {
        return isStructure(value) && (value & formatMask) == 0x0000;
    }

    public static boolean isHeadingFormat(int value) {
        return isStructure(value) && (value & formatMask) == formatHeading;
    }

    public static boolean isBodyFormat(int value) {
        return isStructure(value) && (value & formatMask) == formatBody;
    }

    public static boolean isListFormat(int value) {
        return isStructure(value) && (value & formatMask) == formatList;
    }

    public static boolean isTableFormat(int value) {
        return isStructure(value) && (value & formatMask) == formatTable;
    }

    /**
     * True below paragraph level 0x20: page, column, line and wrap, plus any value that levelOf
     * maps to levelNone.
     */
    public static boolean isBeforeHeading(int value) {
        return levelOf(value) < levelOf(paragraph);
    }

    /**
     * Only story and section reach section's level 0x60.
     */
    public static boolean isAfterLevelNone(int value) {
        return levelOf(value) >= levelOf(section);
    }

    public static boolean isAtLeastHeading(int value) {
        return levelOf(value) >= levelOf(paragraph);
    }

    /**
     * Cell level 0x48 or above: cell, row, table, section and story.
     */
    public static boolean isAtLeastBody(int value) {
        return levelOf(value) >= levelOf(cell);
    }

    public static boolean isAtLeastList(int value) {
        return levelOf(value) >= levelOf(row);
    }

    public static boolean isAtLeastTable(int value) {
        // Table level 0x58 or above: table, section and story.
        return levelOf(value) >= levelOf(table);
    }


    /**
     * Kinds other than paragraph return levelNone 0, which is below every paragraph-kind level.
     */
    public static int levelOf(int value) {
        return isStructure(value) ? value & levelMask : levelNone;
    }
}
