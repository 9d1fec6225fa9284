package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.bundled.libs.core.html.parser.TermUtils;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.bundled.libs.core.runtime.collections.generic.IndexedList;

/** 
 Converter for overflow
*/
public class OverflowProperty extends PropertyConverter
{
    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "overflow";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.Overflow;
    }

    /** 
     Applies the given value to overflow-x and overflow-y; a single 
     value is used for both.
     
     @param context Access to the current CSS state.
     @param handler The handler to apply the property to.
     @param value The value of the property.
     @param important Indicates if the property is important.
    */
    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important)
    {
         IndexedList<TermValue> items = TermUtils.detachChain(value);
        // At most two terms are allowed: the first applies to x and the second to y. When there
        // are more, the third term is reported as the unexpected token.
        if (items.size() > 2)
        {
            throw this.unexpectedTokenError(items.get_Item(2));
        }

        // A single term is duplicated, so both axes receive the same term object. For example,
        // "hidden" sets overflow-x and overflow-y to hidden.
        if (items.size() == 1)
        {
            items.addItem(items.get_Item(0));
        }

        // Terms are passed on as they are. No keyword is checked in this method.
        handler.handleProperty("overflow-x", items.get_Item(0), important);
        handler.handleProperty("overflow-y", items.get_Item(1), important);
    }
}
