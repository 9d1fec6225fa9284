/*
 * Produces number format pattern strings. buildPattern emits integer digits, optionally in comma
 * groups, plus fixed decimal places, and buildExponentPattern appends an exponent part to that.
 * buildFormat joins up to three sections separated by semicolons. It takes the positive and
 * negative sections from named styles, found through conditional mappings and a StyleTable, and
 * falls back to a default format.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class NumberFormatBuilder
{
    /**
     * The same three condition keys that buildFormat matches as literals.
     */
    static String[] CONDITIONS = new String[]{"VALUE()>0", "VALUE()>=0", "VALUE()<0"};

    static String buildPattern(int intGroups, int fracGroups, boolean grouping)
    {
        StringBuilder fmt = new StringBuilder();

        if (grouping)
        {
            // The digits left over after whole groups of three are written before the first comma.
            int beforeComma = intGroups % 3;

            // Short integer parts get a leading "#," filler. intGroups 2 gives "#,#" then "00", so
            // "#,#00"; intGroups 3 gives "#" then ",000", so "#,000".
            if (intGroups <= 3)
            {
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, "#");

                if (intGroups < 3)
                {
                    com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, ",");
                    com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('#', 3 - intGroups));
                }
            }

            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('0', beforeComma));

            // Each remaining full group adds ",000": intGroups 5 gives "00" then ",000", so
            // "00,000".
            for (int k = intGroups - beforeComma; k > 0; k -= 3)
            {
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, ",");
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('0', 3));
            }
        }
        else
        {
            // Without grouping, intGroups zeros are written, or a lone "#" when there are none.
            if (intGroups > 0)
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('0', intGroups));
            else
                fmt.append('#');
        }

        if (fracGroups > 0)
        {
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, ".");
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(fmt, com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('0', fracGroups));
        }

        return fmt.toString();
    }

    static String buildExponentPattern(int intGroups, int expGroups, int fracGroups, boolean grouping)
    {
        // The exponent shows expGroups zeros, or "#" when expGroups is zero, so (1, 2, 0, false)
        // gives "0E+00".
        return buildPattern(intGroups, fracGroups, grouping) + "E+" + (expGroups > 0 ? com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('0', expGroups) : "#");
    }

    static String buildFormat(String defaultFormat, ArrayList<NamePair> conditionalFormattingNames, StyleTable styleTable)
    {
        if (conditionalFormattingNames == null)
            return defaultFormat;

        StringBuilder format = new StringBuilder();

        // The positive section uses the first mapping whose condition is "VALUE()>0" or
        // "VALUE()>=0"; list order decides, not key order.
        String formatName = findCondition(conditionalFormattingNames, "VALUE()>0", "VALUE()>=0");
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(format, formatName != null ? lookupFormat(formatName, styleTable) : defaultFormat);

        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(format, ";");

        String negativeFormatName = findCondition(conditionalFormattingNames, "VALUE()<0");
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(format, negativeFormatName != null ? lookupFormat(negativeFormatName, styleTable) : defaultFormat);

        // The third section, the default format, is added only when both conditional sections were
        // found. With only a negative mapping, the result is default;negative.
        if (formatName != null && negativeFormatName != null)
        {
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(format, ";");
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(format, defaultFormat);
        }

        return format.toString();
    }

    private static String lookupFormat(String key, StyleTable styleTable)
    {
        ValueFormatter2 vf;
        // Returns the found style's format only when it is a ValueFormatter2; anything else,
        // including no match, gives an empty section.
        if ((vf = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.safeCast(styleTable.findStyleAny(key, null), ValueFormatter2.class)) != null)
            return vf.getFormat();
        return "";
    }

    private static String findCondition(ArrayList<NamePair> conditions, String... possibleKeys)
    {
        if (conditions == null)
            return null;

        // The pair's local name holds the condition, and its namespace URI holds the style name
        // that is returned.
        for (NamePair nm : conditions)
            for (String key : possibleKeys)
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.areEqual(nm.getLocalName(), key))
                    return nm.getNamespaceUri();

        return null;
    }
}
