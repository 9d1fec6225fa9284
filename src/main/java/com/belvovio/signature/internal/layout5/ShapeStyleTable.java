/*
 * Builds border lines, item groups and wrap ranges for numbered styles from parallel lookup
 * arrays. Each public method first checks that the style number lies between 1 and 48, so the
 * arrays indexed by group hold six entries and those indexed by position hold eight. Style 41
 * overrides the positional indexes and navigators, and styles 33 to 40 override the group default
 * in createStyleVariant.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

// Styles 1..48 come in groups of eight: the group picks the shared settings,
// the position inside a group picks the indexes and navigators.
final class ShapeStyleTable {
    /**
     * Positions 0 and 1 use shared tables from Measure, and positions 2 to 7 each hold a
     * one-element array with the numbers 4 to 9.
     */
    private static Object[] styleValues = new Object[]{Measure.STYLE1_INDEXES, Measure.STYLE2_INDEXES, new int[]{4}, new int[]{5}, new int[]{6}, new int[]{7}, new int[]{8}, new int[]{9}};
    /**
     * Positions 2 to 7 have no navigators, so getStyleFonts returns null for them unless the style
     * is 41.
     */
    private static Object[] styleOwners = new Object[]{Measure.STYLE1_NAVIGATORS, Measure.STYLE2_NAVIGATORS, null, null, null, null, null, null};
    private static int[] styleIndexes = new int[]{0, 0, 2, 2, 0, 2};
    private static int[] zeroOffsets = new int[]{0, 0, 0, 0, 0, 0};
    /**
     * Each value is converted through ObjectUtil.convert into the float width of the border line
     * that createStyle builds.
     */
    private static int[] styleWidths = new int[]{3, 5, 5, 7, 5, 5};
    private static FootnoteRange[] styleWraps = new FootnoteRange[]{null, new FootnoteRange(0, 0, null), new FootnoteRange(1, 0, null), new FootnoteRange(2, 0, null), null, new FootnoteRange(2, 0, null)};
    private static BorderLine[] styleDefaults = new BorderLine[]{null, new BorderLine(0, 1, null), null, null, null, null};

    static BorderLine createStyle(int styleIndex) {
        BorderLine borderLine;
        checkStyleRange(styleIndex);
        // Worked example: style 19 gives group (19 - 1) / 8 = 2, so the width comes from
        // styleWidths[2] = 5 before conversion, and position (19 - 1) % 8 = 2 picks indexes {4}
        // with null navigators.
        int group = (styleIndex - 1) / 8;
        int[] indexes = getStyleIndices(styleIndex);
        ContentNavigator[] fonts = getStyleFonts(styleIndex);
        float width = (float) ObjectUtil.convert(styleWidths[group]);
        return borderLine = new BorderLine(0, indexes, fonts, width);
    }

    static ItemGroup createTextStyle(int styleIndex, boolean flag) {
        ItemGroup itemGroup;
        checkStyleRange(styleIndex);
        int group = (styleIndex - 1) / 8;
        // When flag is true the offset comes from zeroOffsets and is zero for every group;
        // otherwise groups 2, 3 and 5 give offset 2 and the others give 0.
        int offset = flag ? zeroOffsets[group] : styleIndexes[group];
        int[] indexes = getStyleIndices(styleIndex);
        ContentNavigator[] contentNavigatorArray = getStyleFonts(styleIndex);
        return itemGroup = new ItemGroup(offset, indexes, contentNavigatorArray);
    }

    static BorderLine createStyleVariant(int styleIndex, boolean flag) {
        checkStyleRange(styleIndex);
        int group = (styleIndex - 1) / 8;
        // The group default applies first, and only group 1, styles 9 to 16, has a non-null one;
        // the switch then replaces it for styles 33 to 40, where for 33 the flag picks 92.5 or 50
        // percent.
        BorderLine style = styleDefaults[group];
        switch (styleIndex) {
            case 33:
                style = flag ? new BorderLine(0, 0, Measure.percent(92.5)) : new BorderLine(0, 0, Measure.percent(50.0));
                break;
            case 34:
                style = new BorderLine(0, Measure.STYLE34_INDEX, Measure.STYLE34_VALUE);
                break;
            case 35:
                style = new BorderLine(0, 4, Measure.percent(50.0));
                break;
            case 36:
                style = new BorderLine(0, 5, Measure.percent(50.0));
                break;
            case 37:
                style = new BorderLine(0, 6, Measure.percent(50.0));
                break;
            case 38:
                style = new BorderLine(0, 7, Measure.percent(50.0));
                break;
            case 39:
                style = new BorderLine(0, 8, Measure.percent(50.0));
                break;
            case 40:
                style = new BorderLine(0, 9, Measure.percent(50.0));
        }
        return style;
    }

    static BorderLine createBasicStyle(int styleIndex) {
        BorderLine borderLine;
        checkStyleRange(styleIndex);
        int[] indexes = getStyleIndices(styleIndex);
        ContentNavigator[] fonts = getStyleFonts(styleIndex);
        return borderLine = new BorderLine(0, indexes, fonts);
    }

    static FootnoteRange getStyleWrap(int styleIndex) {
        FootnoteRange xp;
        checkStyleRange(styleIndex);
        int group = (styleIndex - 1) / 8;
        // Groups 0 and 4, styles 1 to 8 and 33 to 40, have no wrap range and return null.
        return xp = styleWraps[group];
    }

    private static void checkStyleRange(int styleIndex) {
        if (styleIndex > 0 && styleIndex <= 48) {
            return;
        }
        // Zero, negative values and anything above 48 throw.
        throw new IllegalArgumentException("Style value must be in range between 1 and 48 inclusively.");
    }

    private static int[] getStyleIndices(int styleIndex) {
        int index = (styleIndex - 1) % 8;
        int[] indexes = (int[]) styleValues[index];
        if (styleIndex == 41) {
            indexes = Measure.STYLE41_INDEXES;
        }
        return indexes;
    }

    private static ContentNavigator[] getStyleFonts(int styleIndex) {
        int index = (styleIndex - 1) % 8;
        ContentNavigator[] fonts = (ContentNavigator[]) styleOwners[index];
        if (styleIndex == 41) {
            fonts = Measure.STYLE41_NAVIGATORS;
        }
        return fonts;
    }
}
