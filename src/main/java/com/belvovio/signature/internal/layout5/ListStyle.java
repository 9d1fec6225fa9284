/*
 * Holds a list-style setter's name and numeric type and gives static helpers that check
 * alternating separator lists, pull string values and map list-style keywords to a count through a
 * keyword table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Base class for list-style-* property.
 */
abstract class ListStyle extends StyleSetterBase
{
    private String styleName;
    private int styleType;

    protected ListStyle(String name, int type)
    {
        // A null name is rejected before it is stored.
        StringUtil2.checkNotNull(name);
        this.styleName = name;
        this.styleType = type;
    }

    final String getStyleName()
    {
        return this.styleName;
    }

    final int getStyleType()
    {
        return this.styleType;
    }

    /**
     * True only for odd-length lists whose odd positions are all type 7; three items with item 1
     * of type 7 pass, four items fail, and a single item passes because the loop never runs.
     */
    protected static boolean isSeparatedList(ValueList list)
    {
        if (list.getCount() % 2 != 1)
            return false;

        for (int i = 1; i < list.getCount(); i += 2)
        {
            if (list.getItem(i).getValueType() != 7)
                return false;
        }
        return true;
    }

    protected static String asStringValue(CssValue value)
    {
        // Only type-0 values are read, as class selectors; any other type gives null.
        if (value.getValueType() == 0)
            return ((CssClassSelector)value).getValue();
        return null;
    }

    protected static int getDigitCount(String styleName)
    {
        // The name is lowercased first; an unknown name gives index -1 and returns 0, the same as
        // "decimal".
        switch (styleNames.indexOf(StringUtil.toLowerInvariant(styleName)))
        {
            case 0: return 0; // "decimal"
            case 1: return 22; // "decimal-leading-zero"
            case 2: return 4; // "lower-latin"
            case 3: return 4; // "lower-alpha"
            case 4: return 4; // "lower-greek"
            case 5: return 3; // "upper-latin"
            case 6: return 3; // "upper-alpha"
            case 7: return 3; // "upper-greek"
            case 8: return 2; // "lower-roman"
            case 9: return 1; // "upper-roman"
        }
        return 0;
    }


    /**
     * The order here must match the case numbers in getDigitCount.
     */
    private static final KeywordTable styleNames = new KeywordTable(
		"decimal",
		"decimal-leading-zero",
		"lower-latin",
		"lower-alpha",
		"lower-greek",
		"upper-latin",
		"upper-alpha",
		"upper-greek",
		"lower-roman",
		"upper-roman");
}
