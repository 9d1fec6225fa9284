package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/** 
 Converter for object-position
*/
public class ObjectPositionProperty extends DictionaryConverter
{
     
     /**
      * This static map is shared by all instances and returned by getDictionary. Only these five
      * position keywords are listed.
      */
     private static StringMap<Element2> keywords = new StringMap<Element2>();
    static
    {
        keywords.put("left", StyleConstants.leftKeyword);
        keywords.put("center", StyleConstants.centerKeyword);
        keywords.put("right", StyleConstants.rightKeyword);
        keywords.put("top", StyleConstants.topKeyword);
        keywords.put("bottom", StyleConstants.bottomKeyword);
    }

    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "object-position";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.ObjectPosition;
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
     Converts each value of the chain and collects the results in a list.
     
     @param value The value to convert.
     @param context Access to the current CSS state.
     @return The Element2 resulting Element2.
    */
    @Override
    public Element2 convert(TermValue value, CssContext context)
    {
        // The result is always a list, even for a single term, so callers see the same shape
        // whether one position value or several is given.
        ElementList2 result = new ElementList2();
        // The first term is converted before any test, so value must be non-null on entry.
        do
        {
            result.add(super.convert(value, context));
            // The loop follows the operand chain and converts each term on its own. For example,
            // "left top" becomes a two-item list. No limit on the number of terms is enforced.
            value = value.getOperand();
        }
        while (value != null);
        return result;
    }
}
