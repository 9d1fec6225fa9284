/*
 * Describes writing-mode as a keyword property with HORIZONTAL_TB as default and a terminal flag
 * of true. Parsing comes entirely from KeywordTermParser, which reads the three keywords through
 * getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class WritingModeProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "writing-mode";
    }

    @Override
    public int getKind()
    {
        return 288;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.HORIZONTAL_TB;
    }

    /**
     * One table for all instances, filled once in the static block; "horizontal-tb" maps to the
     * same constant as the default, and getLookup returns this map by reference.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("horizontal-tb", CssValues.HORIZONTAL_TB);
        keywords.put("vertical-rl", CssValues.VERTICAL_RL);
        keywords.put("vertical-lr", CssValues.VERTICAL_LR);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
