/*
 * Turns a single pause-after term into a CssNumeric, choosing the numeric type code from the
 * term's lexical type. No keyword table exists here.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;

public class PauseAfterProperty extends ConverterBase {
    @Override
    public String getName() {
        return "pause-after";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PauseAfter;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        // Each accepted type maps to one code, and the float value is kept as is: type 23 gives 2,
        // type 31 gives 14 and type 32 gives 15. Any other type throws. Only this term is read,
        // and chained operands are never inspected.
        switch (term.getType()) {
            case 23:
                return new CssNumeric(term.getFloatValue(), (short) 2);
            case 31:
                return new CssNumeric(term.getFloatValue(), (short) 14);
            case 32:
                return new CssNumeric(term.getFloatValue(), (short) 15);
            default:
                throw CssErrors.unsupportedLexicalUnit(term.getType());
        }
    }
}
