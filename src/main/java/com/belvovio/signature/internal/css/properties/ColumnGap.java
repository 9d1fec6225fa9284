/*
 * Declares column-gap under CssPropertyName.COLUMN_GAP and gives DictionaryConverter a keyword
 * table whose only entry is normal.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName column-gap
 */
public class ColumnGap extends DictionaryConverter {

    /**
     * Built once in the static block and shared by all instances; getLookup returns this same map
     * object each time.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("normal", CssValues.StyleConstants.normalKeyword);
    }

    @Override
    public String getName() {
        return "column-gap";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.COLUMN_GAP;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
