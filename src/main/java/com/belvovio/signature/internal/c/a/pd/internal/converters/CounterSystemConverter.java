/*
 * Converts CounterType values to counter-system keywords, and keywords back to CounterType
 * constants. format picks the keyword from the value's numeric code. parse lowercases the token,
 * finds its position in the alphabetical KEYWORDS table and maps that position to a constant, so
 * the two switches use different numbering.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CounterType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents CounterType -> Keyword and Keyword -> CounterType converter.
 */
public class CounterSystemConverter extends AbstractKeywordConverter<CounterType> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex(new String[] {
            "additive",
            "alphabetic",
            "non-repeating",
            "numeric",
            "override",
            "repeating",
            "symbolic",
    });

    @Override
    public String format(CounterType value) {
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
                // Codes outside 0 to 6 have no keyword.
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, CounterType[] result) {
        // Lookup ignores case: "Numeric" becomes "numeric", which is at position 3 and gives
        // DECIMAL. Reordering KEYWORDS changes which constant each case returns.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = CounterType.LOWER_ROMAN;
                return true;
            case 1:
                result[0] = CounterType.LOWER_LETTER;
                return true;
            case 2:
                result[0] = CounterType.UPPER_ROMAN;
                return true;
            case 3:
                result[0] = CounterType.DECIMAL;
                return true;
            case 4:
                result[0] = CounterType.BULLET;
                return true;
            case 5:
                result[0] = CounterType.NONE;
                return true;
            case 6:
                result[0] = CounterType.UPPER_LETTER;
                return true;
            default:
                // An unknown token throws here rather than returning false, so parseValue never
                // gets a false result from this class.
                throw new ArgumentException3("token");
        }
    }
}
