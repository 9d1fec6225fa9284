/*
 * Maps token types 28, 29 and 30 to float lengths with unit codes 11, 13 and 12. Any other token
 * type is rejected as an unsupported unit.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;

public abstract class UnitValueParser extends ValueParserBase {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            // The codes are not in token order: type 29 takes 13 and type 30 takes 12. So a
            // type-30 token holding 1.5 becomes CssFloatLength(1.5, 12).
            case 28:
                return new CssFloatLength(token.getFloatValue(), (short) 11);
            case 29:
                return new CssFloatLength(token.getFloatValue(), (short) 13);
            case 30:
                return new CssFloatLength(token.getFloatValue(), (short) 12);
            default:
                throw CssErrors.unsupportedUnit(token.getType());
        }
    }
}
