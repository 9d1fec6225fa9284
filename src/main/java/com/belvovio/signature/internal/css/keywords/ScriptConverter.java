/*
 * Maps the keywords "alpha", "alphanumeric", "digits", "latin" and "numeric" to and from Script
 * values. The parse table is in alphabetical order, and each index maps to the like-named
 * constant. formatValue uses another order keyed by getValue(). For example, "numeric" is index 4
 * and parses to NUMERIC, while code 0 formats as "numeric". The overrides cast the EnumValue
 * arguments and delegate to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Script;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class ScriptConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "alpha", "alphanumeric", "digits", "latin", "numeric");

    /**
     * Code order is numeric, digits, alpha, latin, alphanumeric for 0 to 4; any other code throws
     * ArgumentException2.
     */
    public String formatValue(Script value) {
        switch (value.getValue()) {
            case 0:
                return "numeric";
            case 1:
                return "digits";
            case 2:
                return "alpha";
            case 3:
                return "latin";
            case 4:
                return "alphanumeric";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Because the table is alphabetical, a new keyword inserted in order shifts the later indices,
     * and every case below it must be renumbered to keep names paired.
     */
    public boolean parseValue(String value, Script[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = Script.ALPHA;
                return true;
            case 1:
                result[0] = Script.ALPHANUMERIC;
                return true;
            case 2:
                result[0] = Script.DIGITS;
                return true;
            case 3:
                result[0] = Script.LATIN;
                return true;
            case 4:
                result[0] = Script.NUMERIC;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // The array must have been created as Script[], or the cast throws ClassCastException.
        return parseValue(value, (Script[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((Script) value);
    }
}
