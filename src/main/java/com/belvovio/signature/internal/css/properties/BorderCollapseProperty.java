/*
 * Supplies the two border-collapse keywords, collapse and separate, as a static table that the
 * inherited keyword parser reads through getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderCollapseProperty extends InitialKeywordParser {
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-collapse";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderCollapse;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        // Every instance gets this same static map. It holds exactly two entries, so any other
        // keyword is absent from the lookup.
        return valueMap;
    }

    static {
        valueMap.put("collapse", CssValues.StyleConstants.collapseKeyword);
        valueMap.put("separate", CssValues.StyleConstants.separateKeyword);
    }
}
