package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.parser.TermValue;

/**
 * Representation of a parser that converts values with
 * respect to a value map.
 */
public abstract class ListKeywordParser extends LengthParser {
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
            // Type 12 always yields the shared empty value.
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // Lookup uses the unit text exactly as given. A miss throws rather than trying a
                // length.
                Element2 result = getLookup().get(value.getUnit());
                if (result == null) {
                    throw unknownNameError(value.getUnit());
                }
                return result;
            // Every other type falls back to length conversion, which throws for types it does not
            // handle.
            default:
                return super.convert(value, context);
        }
    }
}
