/*
 * Configures a keyword term parser for table-layout. It sets kind 238, a non-terminal flag and the
 * default AUTO, with a two-keyword static lookup table.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Keyword term parser for the 'table-layout' CSS property.
 */
public class CssTableLayout extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssTableLayout() {
    }

    @Override
    public String getName() {
        return "table-layout";
    }

    @Override
    public int getKind() {
        return 238;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("auto", CssConstants.CssValues.AUTO);
        // FIXED is the same constant that background-attachment maps from "fixed", so both
        // properties produce an identical value for that keyword.
        keywords.add("fixed", CssConstants.CssValues.FIXED);
    }
}
