/*
 * Provides the DictionaryConverter table for column-width, which has a single entry mapping auto
 * to its StyleConstants value. The static map is built once at class initialization and returned
 * as is by getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class ColumnWidth extends DictionaryConverter
{
    /**
     * Static, so all instances share one map, and it is set before any instance can be created.
     */
    private static StringMap<Element2> valueMap;

    public ColumnWidth()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "column-width";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMN_WIDTH;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getDictionary()
    {
        return valueMap;
    }

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("auto", CssValues.StyleConstants.autoKeyword);
    }

}
