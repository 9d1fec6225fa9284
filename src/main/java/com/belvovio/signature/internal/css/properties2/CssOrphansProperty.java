/*
 * Describes orphans with no keyword table and its own parseTerm on top of KeywordValueParser.
 * Token type 12 maps to ORPHANS_SPECIAL_VALUE, token type 13 to a new CssFloatLength built from
 * the token's integer value with unit code 1, and any other type throws through CssErrors. The
 * default is ORPHANS_DEFAULT and the property is terminal.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;

public class CssOrphansProperty extends KeywordValueParser
{

    @Override
    public String getName()
    {
        return "orphans";
    }

    @Override
    public int getKind()
    {
        return 187;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.ORPHANS_DEFAULT;
    }

    @Override
    public CssValue parseTerm(CssToken value, StyleResolver resolver)
    {
        switch (value.getType())
        {
            case 12:
                return CssValues.ORPHANS_SPECIAL_VALUE;
            case 13:
                // Each call creates a new CssFloatLength, while the other branches return shared
                // constants.
                return new CssFloatLength(value.getIntValue(), (short) 1);
            default:
                throw CssErrors.invalidTokenType(value.getType());
        }
    }
}
