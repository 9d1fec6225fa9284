package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for overflow-x
*/
public class OverflowXProperty extends InitialKeywordParser
{
     
     /**
      * This map holds the same four keywords as the one in OverflowYProperty, but the maps are
      * separate, so a keyword added here does not reach the y axis.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("visible", StyleConstants.visibleKeyword);
        keywords.put("hidden", StyleConstants.hiddenKeyword);
        keywords.put("scroll", StyleConstants.scrollKeyword);
        keywords.put("auto", StyleConstants.autoKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "overflow-x";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.OverflowX;
    }

    /** 
     Gets the map of known keywords and their meaning.
     
     @return The keywords dictionary.
    */
    @Override
    public StringMap<Element2> getLookup()
    {
        return keywords;
    }
}
