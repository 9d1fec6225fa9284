/*
 * Gives column-span its keyword table for InitialKeywordParser: none and all, each mapped to a
 * shared StyleConstants value, held in a static map filled once when the class is initialized.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class ColumnSpan extends InitialKeywordParser
{
    /**
     * Shared across instances; getLookup returns this same object, so a change to it affects every
     * ColumnSpan.
     */
    private static StringMap<Element2> valueMap;

    public ColumnSpan()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "column-span";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMN_SPAN;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getLookup()
    {
        return valueMap;
    }

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
        valueMap.put("all", CssValues.StyleConstants.allKeyword);
    }

}
