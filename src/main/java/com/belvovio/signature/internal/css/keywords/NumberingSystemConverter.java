/*
 * Converts seven keywords ("additive", "alphabetic", "non-repeating", "numeric", "override",
 * "repeating", "symbolic") to and from CssEscapeKind values. Parsing looks up the normalized
 * keyword in a table whose entries are in alphabetical order, and each index maps to the constant
 * of the same name. formatValue uses a different sequence of numeric codes. For example, "numeric"
 * sits at index 3 and parses to NUMERIC, while formatValue emits "numeric" for code 1. tryParse
 * and format cast the generic EnumValue arguments and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.css.CssEscapeKind;

class NumberingSystemConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "additive", "alphabetic", "non-repeating", "numeric", "override", "repeating", "symbolic");

    /**
     * The codes follow their own order (0 "repeating" through 6 "override"), not the table order,
     * so the table cannot be reused here. Codes outside 0 to 6 throw ArgumentException2.
     */
    public String formatValue(CssEscapeKind value) {
        switch (value.getValue()) {
            case 0:
                return "repeating";
            case 1:
                return "numeric";
            case 2:
                return "alphabetic";
            case 3:
                return "symbolic";
            case 4:
                return "additive";
            case 5:
                return "non-repeating";
            case 6:
                return "override";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Table index 0 ("additive") gives ADDITIVE even though formatValue writes "additive" for code
     * 4. The mapping is by name, not by position number.
     */
    public boolean parseValue(String value, CssEscapeKind[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = CssEscapeKind.ADDITIVE;
                return true;
            case 1:
                result[0] = CssEscapeKind.ALPHABETIC;
                return true;
            case 2:
                result[0] = CssEscapeKind.NON_REPEATING;
                return true;
            case 3:
                result[0] = CssEscapeKind.NUMERIC;
                return true;
            case 4:
                result[0] = CssEscapeKind.OVERRIDE;
                return true;
            case 5:
                result[0] = CssEscapeKind.REPEATING;
                return true;
            case 6:
                result[0] = CssEscapeKind.SYMBOLIC;
                return true;
            default:
                // This default names "token" in the exception, unlike formatValue's "value".
                throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // A ClassCastException results unless result was allocated as CssEscapeKind[].
        return parseValue(value, (CssEscapeKind[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((CssEscapeKind) value);
    }
}
