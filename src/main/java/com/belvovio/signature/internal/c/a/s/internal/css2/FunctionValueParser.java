/*
 * Maps token types 44, 45 and 46 to float lengths tagged with unit codes 26, 27 and 28 in that
 * order. Any other token type is rejected as an unsupported unit.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;

public abstract class FunctionValueParser extends ValueParserBase {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        // For example, a type-45 token holding 2.5 yields CssFloatLength(2.5, 27).
        // ReferenceValueParser falls back to this method for non-keyword tokens.
        switch (token.getType()) {
            case 44:
                return new CssFloatLength(token.getFloatValue(), (short) 26);
            case 45:
                return new CssFloatLength(token.getFloatValue(), (short) 27);
            case 46:
                return new CssFloatLength(token.getFloatValue(), (short) 28);
            default:
                throw CssErrors.unsupportedUnit(token.getType());
        }
    }
}
