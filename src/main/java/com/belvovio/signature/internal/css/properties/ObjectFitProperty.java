package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for object-fit
*/
public class ObjectFitProperty extends InitialKeywordParser
{
     
     /**
      * This static map is filled once, when the class loads, and getLookup returns this same
      * instance, so a change here is seen by every instance. Each key maps to a shared
      * StyleConstants value.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("fill", StyleConstants.fillKeyword);
        keywords.put("contain", StyleConstants.containKeyword);
        keywords.put("cover", StyleConstants.coverKeyword);
        keywords.put("none", StyleConstants.noneKeyword);
        keywords.put("scale-down", StyleConstants.scaleDownKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "object-fit";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.ObjectFit;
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
