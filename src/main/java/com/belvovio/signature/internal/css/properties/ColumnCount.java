/*
 * Declares column-count under CssPropertyName.COLUMN_COUNT and gives DictionaryConverter a keyword
 * table holding only auto.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName column-count
 */
public class ColumnCount extends DictionaryConverter {

    /**
     * One static map, filled once at class load and shared by every instance, which getLookup
     * returns as is; auto maps to the shared CssValues.StyleConstants.autoKeyword object.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
    }

    @Override
    public String getName() {
        return "column-count";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.COLUMN_COUNT;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
