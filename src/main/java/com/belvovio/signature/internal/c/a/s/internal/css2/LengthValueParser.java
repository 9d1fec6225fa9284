/*
 * Turns a length token of type 23, 31 or 32 into a CssFloatLength, keeping the float value and
 * picking the unit code from the token type; any other type throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;

public abstract class LengthValueParser extends ValueParserBase
{
    public LengthValueParser() {
    }

    @Override
    public CssValue parseTerm(final CssToken token, final StyleResolver element) {
        // Type 23 maps to unit code 2, type 32 maps to 15, and type 31 maps to 14.
        switch (token.getType()) {
            case 23: {
                return new CssFloatLength(token.getFloatValue(), (short)2);
            }
            case 32: {
                return new CssFloatLength(token.getFloatValue(), (short)15);
            }
            case 31: {
                return new CssFloatLength(token.getFloatValue(), (short)14);
            }
            default: {
                throw CssErrors.unexpectedType(token.getType());
            }
        }
    }
}
