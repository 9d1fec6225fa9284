/*
 * Resolves a token against a keyword table plus the initial and inherit keywords. Every other
 * token type goes to NumericValueParser for unit handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class InitialValueParser extends NumericValueParser {
    public abstract KeywordMap<CssValue> getLookup();

    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            case 35:
                String normalize = StringHelper.normalize(token.getText());
                // The table is consulted before the literal check, so a table entry keyed as
                // initial takes precedence over CssValues.INITIAL.
                CssValue lookup = this.getLookup().get(normalize);
                if (lookup != null) {
                    return lookup;
                }
                if ("initial".equals(normalize)) {
                    return CssConstants.CssValues.INITIAL;
                }
                // The exception carries the raw token text, not the normalized form used for
                // matching, and is raised when neither the table nor the initial check matches.
                throw this.wrapString(token.getText());
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                return super.parseTerm(token, resolver);
        }
    }
}
