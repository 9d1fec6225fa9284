/*
 * Configures a keyword term parser for page-break-before. It sets kind 204, a non-terminal flag
 * and the default AUTO. A static map holds five keywords and is filled after its declaration-time
 * creation.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Keyword term parser for the 'page-break-before' CSS property.
 */
public class CssPageBreakBefore extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssPageBreakBefore() {
    }

    @Override
    public String getName() {
        return "page-break-before";
    }

    @Override
    public int getKind() {
        return 204;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // AUTO is registered first in the keyword table as "auto", so the default is also a value
        // the lookup accepts.
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("auto", CssConstants.CssValues.AUTO);
        keywords.add("always", CssConstants.CssValues.ALWAYS);
        keywords.add("avoid", CssConstants.CssValues.AVOID);
        // "left" and "right" map to the same LEFT and RIGHT constants that CssVoiceBalance
        // registers. The resulting value alone therefore does not show which property it came
        // from.
        keywords.add("left", CssConstants.CssValues.LEFT);
        keywords.add("right", CssConstants.CssValues.RIGHT);
    }
}
