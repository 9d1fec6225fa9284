/*
 * Describes font-variant-numeric as a keyword-only property with NORMAL as default and a terminal
 * flag of true. Its nine keywords are served to the inherited KeywordTermParser through getLookup,
 * and no parsing step is overridden.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class FontVariantNumericProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "font-variant-numeric";
    }

    @Override
    public int getKind()
    {
        return 124;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NORMAL;
    }

    /**
     * Static and shared: filled once when the class loads and handed out unchanged by getLookup.
     * Only the listed keyword spellings map to values, and "normal" maps to the same constant the
     * default returns.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("lining-nums", CssValues.LINING_NUMS);
        keywords.put("oldstyle-nums", CssValues.OLDSTYLE_NUMS);
        keywords.put("proportional-nums", CssValues.PROPORTIONAL_NUMS);
        keywords.put("tabular-nums", CssValues.TABULAR_NUMS);
        keywords.put("diagonal-fractions", CssValues.DIAGONAL_FRACTIONS);
        keywords.put("stacked-fractions", CssValues.STACKED_FRACTIONS);
        keywords.put("ordinal", CssValues.ORDINAL);
        keywords.put("slashed-zero", CssValues.SLASHED_ZERO);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
