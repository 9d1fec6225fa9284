/*
 * Converts a numeric token into a length value by pairing its number with a unit code chosen from
 * the token type. Types 13 to 23 are accepted; anything else raises an unsupported-unit error.
 * Several keyword-aware parsers delegate to it for non-identifier tokens.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;

public abstract class NumericValueParser extends ValueParserBase {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            // Type 13 is the only one read as an int and wrapped in CssIntLength. Type 14 shares
            // unit code 1 but keeps the float value.
            case 13:
                return new CssIntLength(token.getIntValue(), (short) 1);
            case 14:
                return new CssFloatLength(token.getFloatValue(), (short) 1);
            case 15:
                return new CssFloatLength(token.getFloatValue(), (short) 3);
            case 16:
                return new CssFloatLength(token.getFloatValue(), (short) 4);
            case 17:
                return new CssFloatLength(token.getFloatValue(), (short) 5);
            // The unit codes do not follow token order: 18 maps to 8, 19 to 6, 20 to 7 and 23 to
            // 2. So a type-19 token holding 3.0 becomes CssFloatLength(3.0, 6).
            case 18:
                return new CssFloatLength(token.getFloatValue(), (short) 8);
            case 19:
                return new CssFloatLength(token.getFloatValue(), (short) 6);
            case 20:
                return new CssFloatLength(token.getFloatValue(), (short) 7);
            case 21:
                return new CssFloatLength(token.getFloatValue(), (short) 9);
            case 22:
                return new CssFloatLength(token.getFloatValue(), (short) 10);
            case 23:
                return new CssFloatLength(token.getFloatValue(), (short) 2);
            default:
                throw CssErrors.unsupportedUnit(token.getType());
        }
    }
}
