package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;

/**
 * Represents a simple ANGLE parser.
 */
public abstract class AngleParser extends ConverterBase {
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
        // Type codes 28, 29 and 30 map to unit codes 11, 13 and 12, in that order. The float value
        // is kept unchanged, and any other type throws.
        switch (value.getType()) {
            case 28:
                return new CssNumeric(value.getFloatValue(), (short) 11);
            case 29:
                return new CssNumeric(value.getFloatValue(), (short) 13);
            case 30:
                return new CssNumeric(value.getFloatValue(), (short) 12);
            default:
                throw CssErrors.unsupportedLexicalUnit(value.getType());
        }
    }
}
