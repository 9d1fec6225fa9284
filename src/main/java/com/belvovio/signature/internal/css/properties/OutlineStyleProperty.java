package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for outline-style
*/
public class OutlineStyleProperty extends InitialKeywordParser
{
     
     /**
      * OutlineProperty reads this map through getLookup to decide which identifiers in the
      * "outline" shorthand are styles. Adding a keyword here therefore also changes how the
      * shorthand is split.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("none", StyleConstants.noneKeyword);
        keywords.put("hidden", StyleConstants.hiddenKeyword);
        keywords.put("dotted", StyleConstants.dottedKeyword);
        keywords.put("dashed", StyleConstants.dashedKeyword);
        keywords.put("solid", StyleConstants.solidKeyword);
        keywords.put("double", StyleConstants.doubleKeyword);
        keywords.put("groove", StyleConstants.grooveKeyword);
        keywords.put("ridge", StyleConstants.ridgeKeyword);
        keywords.put("inset", StyleConstants.insetKeyword);
        keywords.put("outset", StyleConstants.outsetKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "outline-style";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.OutlineStyle;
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
