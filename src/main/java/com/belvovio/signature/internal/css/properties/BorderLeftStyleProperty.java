/*
 * Resolves border-left-style through the inherited initial-keyword parsing, using a fixed table
 * that maps ten border style names to shared style constants. The class adds no conversion logic
 * of its own. It only reports the property's CSS name, its property-name constant and the lookup
 * table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BorderLeftStyleProperty extends InitialKeywordParser
{
    /**
     * One map per class, built in the static block when the class is initialised. getLookup hands
     * out this same instance to every caller, so any entry added here becomes valid for all
     * instances at once.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "border-left-style";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BORDER_LEFT_STYLE;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return BorderLeftStyleProperty.keywordValues;
    }

    static {
        (BorderLeftStyleProperty.keywordValues = new StringMap<Element2>()).put("none", CssValues.StyleConstants.noneKeyword);
        BorderLeftStyleProperty.keywordValues.put("hidden", CssValues.StyleConstants.hiddenKeyword);
        BorderLeftStyleProperty.keywordValues.put("dotted", CssValues.StyleConstants.dottedKeyword);
        BorderLeftStyleProperty.keywordValues.put("dashed", CssValues.StyleConstants.dashedKeyword);
        BorderLeftStyleProperty.keywordValues.put("solid", CssValues.StyleConstants.solidKeyword);
        BorderLeftStyleProperty.keywordValues.put("double", CssValues.StyleConstants.doubleKeyword);
        BorderLeftStyleProperty.keywordValues.put("groove", CssValues.StyleConstants.grooveKeyword);
        BorderLeftStyleProperty.keywordValues.put("ridge", CssValues.StyleConstants.ridgeKeyword);
        BorderLeftStyleProperty.keywordValues.put("inset", CssValues.StyleConstants.insetKeyword);
        BorderLeftStyleProperty.keywordValues.put("outset", CssValues.StyleConstants.outsetKeyword);
    }
}
