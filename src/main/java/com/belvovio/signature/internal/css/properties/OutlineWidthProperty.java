package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for outline-width
*/
public class OutlineWidthProperty extends DictionaryConverter
{
     
     /**
      * OutlineProperty also reads this map through getDictionary to pick width identifiers out of
      * the "outline" shorthand.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("thin", StyleConstants.thinKeyword);
        keywords.put("medium", StyleConstants.mediumKeyword);
        keywords.put("thick", StyleConstants.thickKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "outline-width";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.OutlineWidth;
    }

    /** 
     Gets the map of known keywords and their meaning.
     
     @return The keywords dictionary.
    */
    @Override
    public StringMap<Element2> getDictionary()
    {
        return keywords;
    }

    /** 
     Converts the given value to a Element2 value that can be attached 
     at an element structure. Negative values are rejected.
     
     @param value The value to convert.
     @param context Access to the current CSS state.
     @return The Element2 resulting Element2.
    */
    @Override
    public Element2 convert(TermValue value, CssContext context)
    {
        // The base conversion runs first. Only results with type code 1 are range-checked, and the
        // cast below assumes every such result is a ShortValue.
        Element2 result = super.convert(value, context);
        if (result.getTypeCode() == 1)
        {
            ShortValue number = (ShortValue)result;
            // A value with code 23 skips the check. The others are measured in unit type 1 and
            // rejected only below zero, so a width of zero is allowed.
            if (number.getCode() != 23 && number.measure((short) 1) < 0)
            {
                throw CssErrors.invalidPropertyValue(result.getDisplay());
            }
        }

        return result;
    }
}
