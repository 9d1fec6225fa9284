/*
 * Parses font-family into a CssValueList of CssString names. parseTerm walks the token chain
 * through getPrevious and joins runs of type-35 token text with spaces into one pending name.
 * Type-36 text becomes its own entry, and the pending name is flushed at type-0 tokens and at the
 * end. getLookup returns null, so no keyword table is used, and the default is an empty list.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class FontFamilyProperty extends FunctionCallParser
{
    @Override
    public String getName()
    {
        return "font-family";
    }

    @Override
    public int getKind()
    {
        return 114;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return new CssValueList();
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return null;
    }

    @Override
    public CssValue parseTerm(CssToken cssValue, StyleResolver env)
    {
        // Precondition: cssValue must not be null, since the do-while reads its type before any
        // check.
        List<CssValue> items = new List<CssValue>();
        TextBuilder2 builder = new TextBuilder2();
        do
        {
            switch (cssValue.getType())
            {
                case 35:
                    // consecutive identifiers make up one family name
                    if (builder.length() != 0)
                    {
                        builder.append(" ");
                    }
                    builder.append(cssValue.getText());
                    break;
                case 36:
                    items.addItem(CssString.ofString(cssValue.getText()));
                    break;
                // A type-12 token ends parsing at once and returns END, discarding every name
                // gathered so far.
                case 12:
                    return CssConstants.CssValues.END;
                case 0:
                    if (builder.length() != 0)
                    {
                        items.addItem(CssString.ofString(builder.toString()));
                        builder = new TextBuilder2();
                    }
                    break;
                // Any other token type stops parsing with the error built by unsupportedToken.
                default:
                    throw unsupportedToken(cssValue.getType());
            }
            cssValue = cssValue.getPrevious();
        }
        while (cssValue != null);
        // Flushes a trailing name that has no type-0 token after it; for example, tokens 35
        // "Times", 35 "New", 0, 36 "x", 35 "Arial" give the entries Times New, x, Arial.
        if (builder.length() != 0)
        {
            items.addItem(CssString.ofString(builder.toString()));
        }
        return new CssValueList(items);
    }
}
