package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for overflow-wrap
*/
public class OverflowWrapProperty extends NamedReferenceConverter
{
     
     /**
      * This static map is filled once, when the class loads, and shared by all instances.
      * getLookup returns this same instance, so a change to it is seen everywhere.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("normal", StyleConstants.normalKeyword);
        keywords.put("break-word", StyleConstants.breakWordKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "overflow-wrap";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.OverflowWrap;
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
