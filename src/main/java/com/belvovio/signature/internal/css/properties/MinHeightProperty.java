package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.bundled.libs.core.html.valuetypes.CssValue;

/** 
 Converter for min-height
*/
public class MinHeightProperty extends NullAwareConverter
{
    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "min-height";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.MinHeight;
    }

    /** 
     Converts the given value to a Element2 value that can be attached 
     at an element structure. Negative numeric values are rejected.
     
     @param value The value to convert.
     @param context Access to the current CSS state.
     @return The Element2 resulting Element2.
    */
    @Override
    public Element2 convert(TermValue value, CssContext context)
    {
        // The base conversion runs first, so the range check below only ever sees a value the base
        // converter has already accepted.
        Element2 result = super.convert(value, context);
        CssValue sizing = TypeUtils.castTo(result, CssValue.class);
        // Only numeric results are checked. Keywords and any result that is not a CssValue are
        // returned unchanged.
        if (sizing != null && (TypeUtils.isInstance(sizing, CssIntegerNumeric.class) || TypeUtils.isInstance(sizing, CssNumeric.class)))
        {
            // Each value is measured in its own unit type. Only a result below zero is rejected,
            // so zero is allowed.
            if (sizing.measure(sizing.getType()) < 0)
            {
                throw CssErrors.invalidPropertyValue(sizing.getDisplay());
            }
        }

        return result;
    }
}
