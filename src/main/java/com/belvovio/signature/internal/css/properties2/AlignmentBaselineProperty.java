/*
 * Treats alignment-baseline as a keyword-only property. A static table maps each of twelve
 * accepted keyword spellings to a shared CssValue constant, and the inherited KeywordTermParser
 * logic reads that table through getLookup. The remaining overrides report the property name, a
 * fixed kind number, a non-terminal flag and BASELINE as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class AlignmentBaselineProperty extends KeywordTermParser {
    /**
     * The static block fills this once when the class loads, and every instance shares it.
     * getLookup hands out this same map, so anything added to it is seen by all callers.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("baseline", CssConstants.CssValues.BASELINE);
        keywords.put("use-script", CssConstants.CssValues.USE_SCRIPT);
        keywords.put("before-edge", CssConstants.CssValues.BEFORE_EDGE);
        keywords.put("text-before-edge", CssConstants.CssValues.TEXT_BEFORE_EDGE);
        keywords.put("after-edge", CssConstants.CssValues.AFTER_EDGE);
        keywords.put("text-after-edge", CssConstants.CssValues.TEXT_AFTER_EDGE);
        keywords.put("central", CssConstants.CssValues.CENTRAL);
        keywords.put("middle", CssConstants.CssValues.MIDDLE);
        keywords.put("ideographic", CssConstants.CssValues.IDEOGRAPHIC);
        keywords.put("alphabetic", CssConstants.CssValues.ALPHABETIC);
        keywords.put("hanging", CssConstants.CssValues.HANGING);
        keywords.put("mathematical", CssConstants.CssValues.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return ("alignment-baseline");
    }

    @Override
    public int getKind() {
        return 4;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.BASELINE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
