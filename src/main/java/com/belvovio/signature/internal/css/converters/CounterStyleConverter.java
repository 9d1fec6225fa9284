/*
 * Converts between CSS counter-system keywords and CounterSystem values. format maps the value's
 * integer code to a keyword and throws ArgumentException for an unknown code. tryParse normalizes
 * the token, looks it up in a keyword index map, and writes the matching constant into slot 0 of
 * the caller's one-element array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.flags.counters.CounterSystem;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class CounterStyleConverter extends KeywordConverter<CounterSystem> {
    /**
     * The map lists keywords alphabetically, which is not the order of format's integer codes, so
     * the two switches are independent tables and a new keyword must be added to both.
     */
    private static final StringIndexMap keywords = new StringIndexMap("additive", "alphabetic", "non-repeating",
            "numeric", "override", "repeating", "symbolic");

    @Override
    public String format(CounterSystem value) {
        // Example: code 0 formats as "repeating", while parsing "repeating" lands on index 5 of
        // the keyword map.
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
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, CounterSystem[] value) {
        // Example: a token that normalizes to "numeric" sits at index 3 and yields
        // CounterSystem.NUMERIC. Any index outside 0 to 6 falls to default, returning false and
        // leaving value[0] unchanged.
        switch (keywords.indexOf(StringFormatter.normalizeKeyword(token))) {
            case 0:
                value[0] = CounterSystem.ADDITIVE;
                return true;
            case 1:
                value[0] = CounterSystem.ALPHABETIC;
                return true;
            case 2:
                value[0] = CounterSystem.NON_REPEATING;
                return true;
            case 3:
                value[0] = CounterSystem.NUMERIC;
                return true;
            case 4:
                value[0] = CounterSystem.OVERRIDE;
                return true;
            case 5:
                value[0] = CounterSystem.REPEATING;
                return true;
            case 6:
                value[0] = CounterSystem.SYMBOLIC;
                return true;
            default:
                return false;
        }
    }
}
