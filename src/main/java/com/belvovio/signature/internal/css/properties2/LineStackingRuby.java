/*
 * Describes the line-stacking-ruby property, a keyword-only property choosing between exclude-ruby
 * and include-ruby, with exclude-ruby as default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class LineStackingRuby extends KeywordTermParser {
    /**
     * A shared static map, filled once by the static block and returned as is by getLookup. It
     * holds the only two keywords this class registers, and the default is one of them.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("exclude-ruby", CssConstants.CssValues.EXCLUDE_RUBY);
        keywords.put("include-ruby", CssConstants.CssValues.INCLUDE_RUBY);
    }

    @Override
    public String getName() {
        return "line-stacking-ruby";
    }


    @Override
    public int getKind() {
        return 155;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.EXCLUDE_RUBY;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
