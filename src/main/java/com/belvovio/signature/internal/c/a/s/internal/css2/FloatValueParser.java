/*
 * Turns a numeric token of type 33 or 34 into a CssFloatLength, keeping the token's float value
 * and tagging it with a matching unit code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;

public abstract class FloatValueParser extends ValueParserBase
{
    public FloatValueParser() {
    }

    @Override
    public CssValue parseTerm(final CssToken token, final StyleResolver element) {
        // Type 33 maps to unit code 16, and type 34 maps to 17. Any other token type throws.
        switch (token.getType()) {
            case 33: {
                return new CssFloatLength(token.getFloatValue(), (short)16);
            }
            case 34: {
                return new CssFloatLength(token.getFloatValue(), (short)17);
            }
            default: {
                throw CssErrors.unexpectedType(token.getType());
            }
        }
    }
}
