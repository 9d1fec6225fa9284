/*
 * Supplies the keyword table for border-bottom-style. It holds ten style keywords, each mapped to
 * a shared constant from CssValues.StyleConstants, and the inherited keyword parser reads the
 * table through getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderBottomStyleProperty extends InitialKeywordParser {
    /**
     * Static, so every instance shares one map, filled once by the static initializer below when
     * the class initializes.
     */
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-bottom-style";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderBottomStyle;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        // Returns the shared map itself, not a copy. A caller that adds or removes entries changes
        // the table for every instance.
        return valueMap;
    }

    static {
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
        valueMap.put("hidden", CssValues.StyleConstants.hiddenKeyword);
        valueMap.put("dotted", CssValues.StyleConstants.dottedKeyword);
        valueMap.put("dashed", CssValues.StyleConstants.dashedKeyword);
        valueMap.put("solid", CssValues.StyleConstants.solidKeyword);
        valueMap.put("double", CssValues.StyleConstants.doubleKeyword);
        valueMap.put("groove", CssValues.StyleConstants.grooveKeyword);
        valueMap.put("ridge", CssValues.StyleConstants.ridgeKeyword);
        valueMap.put("inset", CssValues.StyleConstants.insetKeyword);
        valueMap.put("outset", CssValues.StyleConstants.outsetKeyword);
    }
}
