/*
 * Converts the keywords "above", "behind", "front" and "back" to and from Stacking values. Table
 * indices and getValue() codes follow the same order, so "front" parses from index 2 to FRONT and
 * code 2 formats back to "front". The EnumValue overrides cast and delegate to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Stacking;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class ZOrderConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
    (
            "above", "behind", "front", "back");

    /**
     * Codes 0 to 3 are accepted; any other code throws ArgumentException2.
     */
    public String formatValue(Stacking value)
    {
        switch (value.getValue())
        {
            case 0:
                return "above";
            case 1:
                return "behind";
            case 2:
                return "front";
            case 3:
                return "back";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Unlike formatValue, this default names "token" in the thrown exception; no path returns
     * false.
     */
    public boolean parseValue(String value, Stacking[] result)
    {
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = Stacking.ABOVE;
                return true;
            case 1:
                result[0] = Stacking.BEHIND;
                return true;
            case 2:
                result[0] = Stacking.FRONT;
                return true;
            case 3:
                result[0] = Stacking.BACK;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result)
    {
        // The cast succeeds only when result is a Stacking[] at runtime.
        return parseValue(value, (Stacking[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        return formatValue((Stacking) value);
    }
}
