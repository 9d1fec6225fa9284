/*
 * Gives a subclass-supplied keyword table first say over identifier tokens. Anything the table
 * does not claim falls back to the CssColorParser handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class IdentifierValueParser extends CssColorParser {
    protected abstract KeywordMap<CssValue> getLookup3();

    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        // Only type-35 tokens are checked, using normalized text. A lookup miss, or any other
        // token type, goes to the parent unchanged.
        if (token.getType() == 35) {
            CssValue lookup = this.getLookup3().get(StringHelper.normalize(token.getText()));
            if (lookup != null) {
                return lookup;
            }
        }
        return super.parseTerm(token, resolver);
    }
}
