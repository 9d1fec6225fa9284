package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.value.CssNumeric;

/** 
 Converter for orphans
*/
public class OrphansProperty extends NullAwareConverter
{
    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "orphans";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.Orphans;
    }

    /** 
     Converts the given value to a Element2 value that can be attached 
     at an element structure.
     
     @param value The value to convert.
     @param context Access to the current CSS state.
     @return The Element2 resulting Element2.
    */
    @Override
    public Element2 convert(TermValue value, CssContext context)
    {
        // Only two lexical types are accepted. The count is read with getIntValue and no lower
        // bound is checked, so zero or a negative number passes through unchanged.
        switch (value.getType())
        {
            case 12:
                return StyleConstants.emptyValue;
            case 13:
                return new CssNumeric(value.getIntValue(), (short) 1);
            default:
                // Any other lexical type, including one that opacity accepts, is rejected here.
                throw CssErrors.unsupportedLexicalUnit(value.getType());
        }

    }
}
