/*
 * Converts three numeric lexical types into CssNumeric from the term's float value: type 23 with
 * unit code 2, type 31 with 14, and type 32 with 15. Every other type throws.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Base parser for numeric values.
 */
abstract class RangeConverter extends ConverterBase {
    // Checkstyle: MagicNumber OFF
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 23:
                return new CssNumeric(term.getFloatValue(), (short) 2);
            case 31:
                return new CssNumeric(term.getFloatValue(), (short) 14);
            case 32:
                return new CssNumeric(term.getFloatValue(), (short) 15);
            // Empty values and names are not accepted here; KeyedRangeConverter adds them in front
            // of this method.
            default:
                throw CssErrors.unsupportedLexicalUnit(term.getType());
        }
    }
    // Checkstyle: MagicNumber ON
}
