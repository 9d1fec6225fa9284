/*
 * Maps the alignment-adjust keywords to shared CssValues constants and gives the inherited
 * InitialValueParser logic the property's name, kind number, terminal flag and default through
 * these overrides. The keyword table is static, so it is filled once when the class loads and
 * shared by every instance.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssAlignmentAdjustProperty extends InitialValueParser
{

    /**
     * Keys are lower-case, hyphenated keyword spellings; the static block adds twelve entries and
     * none repeats.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("baseline", CssValues.BASELINE);
        keywords.put("before-edge", CssValues.BEFORE_EDGE);
        keywords.put("text-before-edge", CssValues.TEXT_BEFORE_EDGE);
        keywords.put("middle", CssValues.MIDDLE);
        keywords.put("central", CssValues.CENTRAL);
        keywords.put("after-edge", CssValues.AFTER_EDGE);
        keywords.put("text-after-edge", CssValues.TEXT_AFTER_EDGE);
        keywords.put("ideographic", CssValues.IDEOGRAPHIC);
        keywords.put("alphabetic", CssValues.ALPHABETIC);
        keywords.put("hanging", CssValues.HANGING);
        keywords.put("mathematical", CssValues.MATHEMATICAL);
    }

    @Override
    public String getName()
    {
        return "alignment-adjust";
    }

    @Override
    public int getKind()
    {
        return 3;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.AUTO;
    }

    /**
     * Hands back the shared static map itself, not a copy, so any change made through it is seen
     * by every instance.
     */
    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
