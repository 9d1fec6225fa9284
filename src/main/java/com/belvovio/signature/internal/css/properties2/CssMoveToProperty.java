/*
 * Parses move-to terms with its own parseTerm instead of the inherited KeywordTermParser logic. A
 * term of token type 35 becomes the matching constant, normal or here, when its lower-cased text
 * is in the table, and otherwise is kept as a CssString of its text. Every other token type is
 * rejected through invalidTokenType. Normal is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssMoveToProperty extends KeywordTermParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("here", CssValues.HERE);
    }

    @Override
    public String getName()
    {
        return "move-to";
    }

    @Override
    public int getKind()
    {
        return 177;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssToken value, StyleResolver resolver)
    {
        switch (value.getType())
        {
            // Only the lookup key is lower-cased; the fallback string keeps the token's original
            // case, so "HERE" yields CssValues.HERE while "Chapter1" becomes the string
            // "Chapter1".
            case 35:
                // A known keyword wins; any other text is kept as a string value.
                CssValue keyword = getLookup().get(StringHelper.toLowerInvariant(value.getText()));
                if (keyword != null)
                {
                    return keyword;
                }
                // Any type-35 text that matches no keyword is accepted here, so this branch never
                // rejects a name.
                return CssString.ofString(value.getText());
            default:
                throw invalidTokenType(value.getType());
        }
    }
}
