/*
 * Keyword parser for list-style-type. It maps fifteen marker names to CssValues constants and
 * defaults to DISC. Parsing itself is left entirely to KeywordTermParser, which reads this map
 * through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class ListStyleTypeProperty extends KeywordTermParser
{
    /**
     * Each keyword maps to its own constant. For example, "lower-alpha" gets LOWER_ALPHA and not
     * LOWER_LATIN, so any sharing between the two names would have to come from the constants
     * themselves.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("disc", CssConstants.CssValues.DISC);
        keywords.add("circle", CssConstants.CssValues.CIRCLE);
        keywords.add("square", CssConstants.CssValues.SQUARE);
        keywords.add("decimal", CssConstants.CssValues.DECIMAL);
        keywords.add("decimal-leading-zero", CssConstants.CssValues.DECIMAL_LEADING_ZERO);
        keywords.add("lower-roman", CssConstants.CssValues.LOWER_ROMAN);
        keywords.add("upper-roman", CssConstants.CssValues.UPPER_ROMAN);
        keywords.add("lower-greek", CssConstants.CssValues.LOWER_GREEK);
        keywords.add("lower-latin", CssConstants.CssValues.LOWER_LATIN);
        keywords.add("upper-latin", CssConstants.CssValues.UPPER_LATIN);
        keywords.add("armenian", CssConstants.CssValues.ARMENIAN);
        keywords.add("georgian", CssConstants.CssValues.GEORGIAN);
        keywords.add("lower-alpha", CssConstants.CssValues.LOWER_ALPHA);
        keywords.add("upper-alpha", CssConstants.CssValues.UPPER_ALPHA);
        keywords.add("none", CssConstants.CssValues.NONE);
    }

    @Override
    public String getName()
    {
        return "list-style-type";
    }

    @Override
    public int getKind()
    {
        return 161;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // The default is DISC even though "none" is also a valid keyword, so a missing value shows
        // a marker rather than none.
        return CssConstants.CssValues.DISC;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
