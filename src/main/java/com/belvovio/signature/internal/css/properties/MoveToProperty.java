package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.value.CssKeyword;

/** 
 Converter for move-to
*/
public class MoveToProperty extends InitialKeywordParser
{
     
     /**
      * This static map is filled once, when the class loads, and getLookup returns this same
      * instance to every caller, so any change to it affects every converter of this type.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("normal", StyleConstants.normalKeyword);
        keywords.put("here", StyleConstants.hereKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "move-to";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.MoveTo;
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

    /** 
     Converts the given value to a Element2 value that can be attached 
     at an element structure. Unknown identifiers become plain keywords.
     
     @param value The value to convert.
     @param context Access to the current CSS state.
     @return The Element2 resulting Element2.
    */
    @Override
    public Element2 convert(TermValue value, CssContext context)
    {
        switch (value.getType())
        {
            // identifier
            case 35:
                // The lookup uses the unescaped identifier, so an escaped spelling of a listed
                // keyword still maps to its shared constant.
                Element2 item = keywords.get(StringUtils.unescape(value.getUnit()));
                if (item != null)
                {
                    return item;
                }

                // An identifier that is not in the map is kept, not rejected. It is built from the
                // raw unit text, escapes included.
                return CssKeyword.ofString(value.getUnit());
            default:
                // Every term that is not an identifier is reported as an error of unknown type.
                throw this.unknownTypeError(value.getType());
        }
    }
}
