package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.FunctionLookupParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for outline-color
*/
public class OutlineColorProperty extends FunctionLookupParser
{
     
     /**
      * The only keyword added here is "invert". This static map is returned by getLookup2 to every
      * instance.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("invert", StyleConstants.invertKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "outline-color";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.OutlineColor;
    }

    /** 
     Gets the map of known keywords and their meaning.
     
     @return The keywords dictionary.
    */
    @Override
    protected StringMap<Element2> getLookup2()
    {
        return keywords;
    }
}
