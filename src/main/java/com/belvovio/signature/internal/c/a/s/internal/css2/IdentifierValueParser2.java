/*
 * Turns a token into a CSS value based on its type. One type yields a shared constant, two types
 * yield a CssUrl holding the raw text, and identifier-like tokens are looked up in the subclass's
 * keyword table.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class IdentifierValueParser2 extends KeywordTermParser
{
    public IdentifierValueParser2() {
    }

    @Override
    public CssValue parseTerm(final CssToken token, final StyleResolver element) {
        switch (token.getType()) {
            case 12: {
                // The same shared instance is returned every time, with no new object.
                return CssConstants.CssValues.INSTANCE;
            }
            case 24:
            case 36: {
                // The token text is passed as is, without normalization.
                return new CssUrl(token.getText());
            }
            case 35: {
                // The lookup uses the normalized text, so spellings that normalize alike give the
                // same value. A miss throws with the original, unnormalized text.
                final CssValue result = (CssValue)this.getLookup().get(StringHelper.normalize(token.getText()));
                if (result != null) {
                    return result;
                }
                throw wrapString(token.getText());
            }
            default: {
                throw CssErrors.unexpectedType(token.getType());
            }
        }
    }
}
