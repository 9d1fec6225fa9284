/*
 * Declares line-stacking-strategy as a keyword property on InitialKeywordParser. Its lookup holds
 * four keywords, inline-line-height, block-line-height, max-height and grid-height, each mapped to
 * the matching StyleConstants value.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class LineStackingStrategyProperty extends InitialKeywordParser {
    
    /**
     * Static, so one map backs all instances; the static block runs once when the class is
     * initialized, before getLookup can hand the map out, and adding a keyword means adding one
     * put here.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("inline-line-height", StyleConstants.InlineLineHeightKeyword);
        keywordValues.put("block-line-height", StyleConstants.BlockLineHeightKeyword);
        keywordValues.put("max-height", StyleConstants.MaxHeightKeyword);
        keywordValues.put("grid-height", StyleConstants.GridHeightKeyword);
    }
    
    @Override
    public String getName() {
        return "line-stacking-strategy";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.LineStackingStrategy;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
