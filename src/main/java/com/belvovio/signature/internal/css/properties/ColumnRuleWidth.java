/*
 * Supplies the DictionaryConverter table for column-rule-width: thin, medium and thick mapped to
 * shared StyleConstants values, built once in a static block. Only these three names are keys.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class ColumnRuleWidth extends DictionaryConverter
{
    /**
     * Class-wide and assigned during class initialization, so getDictionary always returns a
     * populated map.
     */
    private static StringMap<Element2> valueMap;

    public ColumnRuleWidth()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "column-rule-width";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMN_RULE_WIDTH;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getDictionary()
    {
        // Returns the live static map, not a copy.
        return valueMap;
    }

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("thin", CssValues.StyleConstants.thinKeyword);
        valueMap.put("medium", CssValues.StyleConstants.mediumKeyword);
        valueMap.put("thick", CssValues.StyleConstants.thickKeyword);
    }

}
