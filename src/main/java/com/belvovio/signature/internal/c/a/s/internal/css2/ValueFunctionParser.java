/*
 * Parses property values that may be a keyword, a URL-like token, a function call or inherit.
 * Function tokens are handed to the subclass through parseFunction. It extends KeywordTermParser
 * for its lookup table but never calls the parent parseTerm.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class ValueFunctionParser extends KeywordTermParser {
    protected abstract CssValue parseFunction(final Token p0, final StyleResolver p1);

    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            case 35:
                // Uses normalized matching like the parent, but has no initial fallback, so an
                // unknown keyword, initial included unless the table holds it, throws.
                final CssValue lookup = this.getLookup().get(StringHelper.normalize(token.getText()));
                if (lookup == null) {
                    throw this.wrapString(token.getText());
                }
                return lookup;
            // Token types 24 and 36 both become a CssUrl built from the raw text.
            case 24:
            case 36:
                return new CssUrl(token.getText());
            case 41:
                return this.parseFunction(token, resolver);
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                // Raises the same error that the parent's wrapShort would build.
                throw CssErrors.unsupportedUnit(token.getType());
        }
    }
}
