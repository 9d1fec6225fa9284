/*
 * Base for parsers whose values are keywords only. An identifier is matched against the subclass
 * table, initial and inherit are handled here, and every other token type is rejected through
 * wrapShort.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class KeywordTermParser extends ValueParserBase {
    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        switch (token.getType()) {
            case 35:
                // Matching uses normalized text, while the error below reports the original text.
                // The table is checked first, so an entry keyed initial wins over the built-in
                // check.
                final String normalize = StringHelper.normalize(token.getText());
                final CssValue lookup = this.getLookup().get(normalize);
                if (lookup != null) {
                    return lookup;
                }
                if ("initial".equals(normalize)) {
                    return CssConstants.CssValues.INITIAL;
                }
                throw this.wrapString(token.getText());
            case 12:
                return CssConstants.CssValues.INHERIT;
            default:
                throw this.wrapShort(token.getType());
        }
    }

    /**
     * Supplies the table used for type-35 tokens; a null result from get means the keyword is
     * unknown.
     */
    public abstract KeywordMap<CssValue> getLookup();
}
