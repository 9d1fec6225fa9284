/*
 * Holds the fixed keyword set for column-rule-style and exposes it through getLookup for the
 * InitialKeywordParser base. The ten names from none to outset each map to a shared constant in
 * CssValues.StyleConstants rather than to a new object.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class ColumnRuleStyle extends InitialKeywordParser
{
    /**
     * Static and filled by the class's static initializer, which runs before any instance can
     * exist, so getLookup never sees it unset.
     */
    private static StringMap<Element2> valueMap;

    public ColumnRuleStyle()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "column-rule-style";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMN_RULE_STYLE;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getLookup()
    {
        // Returns the shared map itself rather than a copy, so a caller that modifies it changes
        // the table for every instance.
        return valueMap;
    }

    static
    {
        valueMap = new StringMap<Element2>();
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
