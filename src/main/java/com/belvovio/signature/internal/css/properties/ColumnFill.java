/*
 * Declares column-fill under CssPropertyName.COLUMN_FILL and gives InitialKeywordParser a
 * two-keyword table, auto and balance.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName column-fill
 */
public class ColumnFill extends InitialKeywordParser {

    /**
     * Because the map is static, the table is built once when the class loads and shared by every
     * instance; getLookup returns this very map, and each name points at one StyleConstants field.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
        keywords.put("balance", CssValues.StyleConstants.balanceKeyword);
    }

    @Override
    public String getName() {
        return "column-fill";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.COLUMN_FILL;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
