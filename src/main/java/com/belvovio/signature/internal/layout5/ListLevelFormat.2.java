/*
 * Builds list-level descriptions from one of three inputs: a style applier's depth and value
 * range, a single level with a first number and number style, or a level-text pattern with
 * space-separated style and start lists. Each factory derives a ListLevelPosition, a number format
 * in which level references are written as the characters with codes 0 to 8, and two level-keyed
 * CharMaps, one of number styles and one of start values. The private constructor hands these to
 * the base class. applyTo later clears the indent properties on the matching level of a
 * ListLevelSet.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.net.System.OverflowException;

final class ListLevelFormat extends ListLevelProperty
{

    /**
     * Sets the left indent to 1 and the format. It then passes each numberStyle entry to setNumber
     * and each startAt entry to setStart, both keyed by level index.
     */
    private ListLevelFormat(
            ListLevelPosition position,
            int type,
            String msoListText,
            String numberFormat,
            com.belvovio.signature.internal.document.layout.internal.CharMap numberStyle,
            com.belvovio.signature.internal.document.layout.internal.CharMap startAt)
    {
        super(position, type, msoListText);

        setLeftIndent(1);
        setNumberFormat(numberFormat);

        com.belvovio.signature.internal.document.layout.internal.CharMap.CharMapIterator numberEntries = numberStyle.entries();
        while (numberEntries.moveNext())
        {
            int style = numberEntries.getValue();
            setNumber(numberEntries.getKey(), style);
        }

        com.belvovio.signature.internal.document.layout.internal.CharMap.CharMapIterator startEntries = startAt.entries();
        while (startEntries.moveNext())
            setStart(startEntries.getKey(), startEntries.getValue());
    }

    static ListLevelFormat fromStyleApplier(StyleApplier2 applier, String overrideMsoListText, int position)
    {
        // The depth read and the range lookup below are each wrapped in hasFlag(1, false) then
        // hasFlag(0, false), in that order.
        applier.hasFlag(1, false);
        int depth = applier.getDepth();
        applier.hasFlag(0, false);

        // A depth of zero yields null instead of a format.
        if (depth == 0)
            return null;

        ListLevelPosition introPosition = new ListLevelPosition(position);
        int localLevel = introPosition.getListLevelNumber() + 1;
        // At most one of these is nonzero. With level number 1 (local level 2), depth 5 gives
        // levelDown 3 and levelUp 0, while depth 1 gives levelDown 0 and levelUp 1.
        int levelDown = Math.max(0, depth - localLevel);
        int levelUp = Math.max(0, localLevel - depth);

        applier.hasFlag(1, false);
        CssValueRange range = applier.findRange(levelDown, levelUp);
        applier.hasFlag(0, false);

        // The range's upper bound supplies the number styles and its lower bound supplies the
        // start values.
        return new ListLevelFormat(introPosition, 2, overrideMsoListText, range.getNumberFormat(), range.getUpperBound(), range.getLowerBound());
    }

    static ListLevelFormat forLevel(int position, int firstNum, int numberStyle)
    {
        ListLevelPosition introPosition = new ListLevelPosition(position);

        // The list text is the formatted first number followed by a period.
        String autoNumStr = NumberFormatter.formatNumber(firstNum, numberStyle, true);
        String msoListText = autoNumStr + ".";

        // The format is the single character whose code is the level number, then a period; for
        // level 2 that is char 2 followed by ".".
        String autoNumSrc = com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat((char) introPosition.getListLevelNumber(), 1);
        String numberFormat = autoNumSrc + ".";

        com.belvovio.signature.internal.document.layout.internal.CharMap set = new com.belvovio.signature.internal.document.layout.internal.CharMap();
        set.set(introPosition.getListLevelNumber(), numberStyle);

        com.belvovio.signature.internal.document.layout.internal.CharMap set2 = new com.belvovio.signature.internal.document.layout.internal.CharMap();
        set2.set(introPosition.getListLevelNumber(), firstNum);

        return new ListLevelFormat(introPosition, 1, msoListText, numberFormat, set, set2);
    }

    static ListLevelFormat fromFormats(String levelList, String suff, String pref, int position)
    {
        ListLevelPosition introPosition = new ListLevelPosition(position);

        String[] prefStyles;
        String[] suffStyles;

        // Level placeholders in levelList become single-character codes, so the helpers below can
        // find each level with indexOf.
        String numberFormat = prepareFormat(levelList);

        // pref supplies the number styles and suff the start values, matching the constructor's
        // fifth and sixth parameters.
        com.belvovio.signature.internal.document.layout.internal.CharMap set = buildStartValues(prefStyles = splitBySpace(pref), numberFormat, introPosition.getListLevelNumber());
        com.belvovio.signature.internal.document.layout.internal.CharMap numberStyle = buildLevelValues(suffStyles = splitBySpace(suff), numberFormat, set);

        String msoListText = buildLabel(numberFormat, set, numberStyle);

        return new ListLevelFormat(introPosition, 0, msoListText, numberFormat, set, numberStyle);
    }

    @Override
    final void applyTo(ListLevelSet list)
    {
        ListLevelWrapper level = list.getLevel(getListLevel2().getListLevelNumber());
        clearIndentProps(level.getListLevel().getProperties());
    }

    /**
     * For each level 0 to 8, replaces the text produced by toPercentEscape(i) with the character
     * whose code is i.
     */
    private static String prepareFormat(String fmt)
    {
        StringBuilder sb = new StringBuilder(fmt);
        for (int i = 0; i < 9; i++)
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.replace(sb, WordStyleMapper.toPercentEscape(i), com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat((char) i, 1));
        return sb.toString();
    }

    /**
     * Walks levels 0 to 8. Each level present in the format or equal to position consumes the next
     * pref entry through parseNumberStyle, or gets 0 once the entries run out. n counts only those
     * levels, so with levels 0 and 2 used and one entry, level 0 gets the parsed style and level 2
     * gets 0.
     */
    private static com.belvovio.signature.internal.document.layout.internal.CharMap buildStartValues(String[] prefStyles, String numberFormat, int position)
    {
        com.belvovio.signature.internal.document.layout.internal.CharMap set = new com.belvovio.signature.internal.document.layout.internal.CharMap();
        for (int i = 0, n = 0; i < 9; i++)
            if (numberFormat.indexOf((char) i) != -1 || i == position)
            {
                if (n < prefStyles.length)
                    set.set(i, EnumConverter.parseNumberStyle(prefStyles[n]));
                else
                    set.set(i, (int) 0);
                n++;
            }
        return set;
    }

    /**
     * A level is included only if it appears in the format and its style passes isRenderableStyle;
     * the position level is not added on its own. Each included level takes the next suff entry as
     * an integer, or 1 when the entries run out.
     */
    private static com.belvovio.signature.internal.document.layout.internal.CharMap buildLevelValues(String[] suffStyles, String numberFormat, com.belvovio.signature.internal.document.layout.internal.CharMap start)
    {
        com.belvovio.signature.internal.document.layout.internal.CharMap set = new com.belvovio.signature.internal.document.layout.internal.CharMap();
        for (int i = 0, n = 0; i < 9; i++)
            if (numberFormat.indexOf((char) i) != -1)
                if (ListLabelBuilder.isRenderableStyle(start.get(i)))
                {
                    if (n < suffStyles.length)
                        set.set(i, parseOrDefault(suffStyles[n]));
                    else
                        set.set(i, (int) 1);
                    n++;
                }
        return set;
    }

    /**
     * Empty entries are removed, so runs of spaces do not shift which entry belongs to which
     * level.
     */
    private static String[] splitBySpace(String s)
    {
        return com.belvovio.signature.internal.document.layout.internal.StringUtil.split(s, new char[]{' '}, com.belvovio.signature.internal.document.layout.internal.SplitOptions.REMOVE_EMPTY_ENTRIES);
    }

    /**
     * Text that fails to parse or overflows falls back to 1.
     */
    private static int parseOrDefault(String s)
    {
        try
        {
            return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.parseInt(s);
        }
        catch (NumberFormatException ignored)
        {
        }
        catch (OverflowException ignored)
        {
        }
        return 1;
    }

    /**
     * For each level code found in the pattern, formats that level's number in its style and puts
     * the result in place of the code character. A pattern of char 0 plus "." thus becomes level
     * 0's formatted start value followed by a period.
     */
    private static String buildLabel(String listTextPat, com.belvovio.signature.internal.document.layout.internal.CharMap formats, com.belvovio.signature.internal.document.layout.internal.CharMap nums)
    {
        StringBuilder sb = new StringBuilder(listTextPat);
        for (int i = 0; i < 9; i++)
        {
            char c = (char) i;
            if (listTextPat.indexOf(c) != -1)
            {
                int format = formats.get(i);
                int n = nums.get(i);
                String autoNumStr = NumberFormatter.formatNumber(n, format, true);
                String s = Character.toString(c);
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.replace(sb, s, autoNumStr);
            }
        }
        return sb.toString();
    }
}
