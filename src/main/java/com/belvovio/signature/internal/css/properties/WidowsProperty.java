/*
 * Converts a widows value. A term of type 13 becomes a CssNumeric built from the term's integer
 * value with unit code 1, type 12 becomes the shared empty value, and every other type is
 * rejected.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WidowsProperty extends NullAwareConverter {
    @Override
    public String getName() {
        return "widows";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WIDOWS;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 13:
                return new CssNumeric(term.getIntValue(), (short) 1);
            case 12:
                return StyleConstants.emptyValue;
            default:
                // The error carries the term's type code, so a rejected value reports which kind
                // of term it was.
                throw CssErrors.unsupportedLexicalUnit(term.getType());
        }
    }
}
