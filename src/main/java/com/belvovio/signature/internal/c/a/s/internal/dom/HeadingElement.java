/*
 * Exposes the align property of a DivisionElement to script code. defineMembers registers the
 * name. getDelegateType reports DivisionElement as the type each wrapped this value is cast to.
 * invokeDefault maps get_align and set_align by their index in propertyNames to the element's
 * getter and setter, and any other key throws a JavaScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.DivisionElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HeadingElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(DivisionElement.class);
    
    /**
     * The switch cases rely on these positions: get_align must stay at 0 and set_align at 1.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_align",     // get align
        "set_align"   	 // set align
    );
    
    public HeadingElement()
    {
    }
    
    @Override
    public void defineMembers()
    {        
        setParameter ("align", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The cast expects the DivisionElement type named by getDelegateType; a wrapped value of
        // another type throws ClassCastException.
        DivisionElement obj = (DivisionElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_align
            {
                return wrapValue(obj.getAlign());
            }
            
            case 1: // set_align
            {
                // The first argument is converted with toString and the rest are ignored; with no
                // arguments, param[0] throws ArrayIndexOutOfBoundsException.
                obj.setAlign(param[0].toString());
                // It returns undefined here because the switch has no shared return after it.
                return getUndefined();
            }
            
            default:
            {
                throw new JavaScriptException("unknown function");
            }                
        }
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
