/*
 * Resolves type-35 tokens through a subclass keyword table and type 12 to inherit. All other token
 * types are deferred to LengthValueParser.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public abstract class LookupValueParser extends LengthValueParser {
    public abstract KeywordMap<CssValue> getLookup();

    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            case 35:
                // The text is matched exactly as written, with no normalization and no initial
                // fallback, so a miss throws with that same text. A keyword that differs only in
                // form from a table key is rejected.
                CssValue lookup = this.getLookup().get(token.getText());
                if (lookup == null) {
                    throw this.wrapString(token.getText());
                }
                return lookup;
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                return super.parseTerm(token, resolver);
        }
    }
}
