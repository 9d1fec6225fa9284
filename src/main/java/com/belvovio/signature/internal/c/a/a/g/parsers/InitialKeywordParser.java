package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.parser.TermValue;

/**
 * Representation of a parser that converts values with
 * respect to a value map.
 */
public abstract class InitialKeywordParser extends ConverterBase {
    /**
     * Alternative getter for the name lookup table.
     *
     * @return The name lookup table.
     */
    public abstract StringMap<Element2> getLookup();

    /**
     * Converts the given value to the CSS value with the
     * given context. If the value cannot be processed by this
     * instance an exception is thrown.
     *
     * @param value   The CSS value to process.
     * @param context The context for the conversion.
     * @return The converted value for the DOM world.
     */
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        switch (value.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // The key is lowercased, so "Initial" and "INITIAL" match the same entries.
                final String key = StringUtils.toLower(value.getUnit());
                final Element2 result = getLookup().get(key);


                // Table entries win, so a table entry for "initial" takes precedence over the
                // generic keyword.
                if (result != null) {
                    return result;
                }

                // Compared against the lowercased key, so any casing of initial is accepted.
                if ("initial".equals(key)) {
                    return StyleConstants.initialKeyword;
                }

                // The error reports the unit text in its original casing.
                throw unknownNameError(value.getUnit());
            default:
                // Unlike the other keyword parsers, there is no fallback here, so any other type
                // throws.
                throw unknownTypeError(value.getType());
        }
    }
}
