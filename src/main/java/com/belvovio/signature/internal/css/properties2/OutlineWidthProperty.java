/*
 * Handles outline-width, where parsing checks values and resolution depends on another property.
 * parseTerm takes the result of the base InitialValueParser and throws when it is a negative
 * number. resolveOrDefault first reads the property at index 191 for the same box and returns ZERO
 * when that value is NONE or HIDDEN. Only otherwise does the inherited resolution run, with thin,
 * medium and thick as the keyword table.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

public class OutlineWidthProperty extends InitialValueParser
{
    @Override
    public String getName()
    {
        return "outline-width";
    }

    @Override
    public int getKind()
    {
        return 192;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.MEDIUM;
    }

    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("thin", CssValues.THIN);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("thick", CssValues.THICK);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssToken cssValue, StyleResolver env)
    {
        // Values of type 1 are cast to StringNode. A primitive type of 21 skips the sign check;
        // otherwise a float value below zero in unit 1 throws invalidPropertyValue with the
        // value's text. So -2 fails while 0 passes, because the test is strictly less than zero.
        CssValue parsedValue = super.parseTerm(cssValue, env);
        // negative widths are rejected; keywords are left as they are
        if (parsedValue.getType() == 1)
        {
            StringNode number = (StringNode) parsedValue;
            if (number.getPrimitiveType() != 21 && number.getFloatValue((short) 1) < 0.0F)
            {
                throw CssErrors.invalidPropertyValue(parsedValue.getText());
            }
        }
        return parsedValue;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver env, String property, CssScope scope, CssValue defaultValue, int importance)
    {
        // no visible outline style means no width
        CssValue style = env.getValue(box, property, env.getPropertyIndex(191));
        // This check comes before super.resolveOrDefault, so with NONE or HIDDEN the defaultValue
        // and importance arguments are never consulted.
        if (CssConstants.CssValues.NONE == style || CssConstants.CssValues.HIDDEN == style)
        {
            return CssConstants.CssValues.ZERO;
        }
        return super.resolveOrDefault(box, env, property, scope, defaultValue, importance);
    }
}
