/*
 * Defines the margin-left property with zero as its initial value and auto as its only keyword.
 * Parsing is left entirely to the inherited initial-value parser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

/**
 * Implements parsing / handling for the "margin-left" property.
 */
public class MarginLeftProperty extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public MarginLeftProperty() {
}

    /**
     * The name of the property.
     */
    @Override
    public String getName() {
        return "margin-left";
    }

    @Override
    public int getKind() {
        return 164;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    /**
     * The initial value of the property.
     */
    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        // auto is the only keyword this property itself adds to the lookup that the base parser
        // consults.
        keywords.put("auto", CssConstants.CssValues.AUTO);
    }
}
