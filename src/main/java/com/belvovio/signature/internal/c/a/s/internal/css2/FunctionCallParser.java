/*
 * Turns a single token into a CSS value for properties backed by a keyword table. It replaces the
 * inherited KeywordTermParser behaviour entirely rather than delegating to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;

public abstract class FunctionCallParser extends KeywordTermParser {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        // Unlike the parent, type-35 text is looked up exactly as written, with no normalization
        // and no initial fallback. Type-36 text becomes an identifier string, and type 12 becomes
        // inherit.
        switch (token.getType()) {
            case 35:
                final CssValue lookup = this.getLookup().get(token.getText());
                if (lookup == null) {
                    throw this.wrapString(token.getText());
                }
                return lookup;
            case 36:
                return CssString.ofIdentifier(token.getText());
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                throw this.wrapShort(token.getType());
        }
    }
}
