/*
 * Maps four keywords ("auto", "compress", "use-glyphs", "no-compress") to and from Emphasis values
 * for the AbstractHandler contract. tryParse and format narrow the generic EnumValue types and
 * hand off to parseValue and formatValue. Parsing uses the keyword's index in the table;
 * formatting uses getValue(). Here the two orders line up: for example, code 2 formats as
 * "use-glyphs", which sits at index 2 and parses to USE_GLYPHS.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Emphasis;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class FontFeatureConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
    (
            "auto", "compress", "use-glyphs", "no-compress");

    /**
     * Only codes 0 to 3 have a keyword; any other code reaches default and throws
     * ArgumentException2.
     */
    public String formatValue(Emphasis value)
    {
        switch (value.getValue())
        {
            case 0:
                return "auto";
            case 1:
                return "compress";
            case 2:
                return "use-glyphs";
            case 3:
                return "no-compress";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Each matched index writes one Emphasis into result[0] and returns true. No path returns
     * false, because an unmatched keyword throws from the default branch.
     */
    public boolean parseValue(String value, Emphasis[] result)
    {
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = Emphasis.AUTO;
                return true;
            case 1:
                result[0] = Emphasis.COMPRESS;
                return true;
            case 2:
                result[0] = Emphasis.USE_GLYPHS;
                return true;
            case 3:
                result[0] = Emphasis.NO_COMPRESS;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result)
    {
        // Throws ClassCastException unless the runtime type of result is Emphasis[]; exceptions
        // from parseValue propagate unchanged.
        return parseValue(value, (Emphasis[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        return formatValue((Emphasis) value);
    }
}
