package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.parser.TermValue;

/**
 * Representation of a parser that looks up functions first.
 */
public abstract class FunctionLookupParser extends CssColorParser {
    /**
     * Alternative getter for the name lookup table.
     *
     * @return The name lookup table.
     */
    protected abstract StringMap<Element2> getLookup2();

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
        // Only type 35 consults the function table, after lowercasing the text.
        if (value.getType() == 35) {
            Element2 result = getLookup2().get(StringUtils.toLower(value.getUnit()));

            if (result != null) {
                return result;
            }
        }

        // A lookup miss does not throw. Both misses and other types fall back to color parsing.
        return super.convert(value, context);
    }
}
