/*
 * Adds the inherit keyword (token type 12) on top of NumericValueParser. Every other token, type
 * 35 included, is handled or rejected by the numeric parser.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;

public abstract class KeywordValueParser extends NumericValueParser {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        // No keyword table is involved here, so identifier text gets no lookup.
        switch (token.getType()) {
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                return super.parseTerm(token, resolver);
        }
    }
}
