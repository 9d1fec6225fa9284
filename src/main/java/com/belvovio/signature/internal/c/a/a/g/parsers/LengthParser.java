package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;

/**
 * Representation of a parser for a length value.
 */
abstract class LengthParser extends ConverterBase {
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
        // Type 33 maps to unit code 16 and type 34 to unit code 17. Any other type throws.
        switch (value.getType()) {
            case 33:
                return new CssNumeric(value.getFloatValue(), (short) 16);
            case 34:
                return new CssNumeric(value.getFloatValue(), (short) 17);
            default:
                throw CssErrors.unsupportedLexicalUnit(value.getType());
        }
    }
}
