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
 Converter for opacity
*/
public class OpacityProperty extends NullAwareConverter
{
    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "opacity";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.Opacity;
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
        // Only the three lexical types below are accepted, and anything else throws.
        switch (value.getType())
        {
            case 12:
                return StyleConstants.emptyValue;
            case 13:
                // Integer and float input both become a CssNumeric with the same unit type, so
                // later code sees one kind of number. No range is enforced, so values such as 1.5
                // or -2 are kept as given.
                return new CssNumeric(value.getIntValue(), (short) 1);
            case 14:
                return new CssNumeric(value.getFloatValue(), (short) 1);
            default:
                throw CssErrors.unsupportedLexicalUnit(value.getType());
        }

    }
}
