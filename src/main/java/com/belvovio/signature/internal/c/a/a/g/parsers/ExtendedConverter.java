/*
 * Converts only lexical types 44, 45 and 46, turning each into a CssNumeric from the term's float
 * value with unit codes 28, 29 and 30 respectively. Every other type throws.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Root value parser for additional units.
 */
abstract class ExtendedConverter extends ConverterBase {
    // Checkstyle: MagicNumber OFF
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 44:
                return new CssNumeric(term.getFloatValue(), (short) 28);
            case 45:
                return new CssNumeric(term.getFloatValue(), (short) 29);
            case 46:
                return new CssNumeric(term.getFloatValue(), (short) 30);
            // No empty-value or dictionary handling exists here; LookupConverter intercepts types
            // 12 and 35 before delegating to this method.
            default:
                throw CssErrors.unsupportedLexicalUnit(term.getType());
        }
    }
    // Checkstyle: MagicNumber ON
}
