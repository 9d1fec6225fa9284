/*
 * Exposes the compact property of a DListElement to script code. defineMembers registers the name.
 * getDelegateType reports the type that the wrapped this value is cast to. invokeDefault maps
 * get_compact and set_compact by their index in propertyNames to isCompact and setCompact, and
 * throws a JavaScriptException for any other key.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.DListElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class MenuElement extends ExtensionObject
{      
    private static final Token elementClass = TypeHelper.typeOf(DListElement.class);
    
    /**
     * get_compact must stay at index 0 and set_compact at 1, because those are the case labels in
     * invokeDefault.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_compact",          // get compact
        "set_compact"          // set compact
    );
    
    public MenuElement()
    {
    }
    
    @Override
    public void defineMembers()
    {        
        setParameter ("compact", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The wrapped value must be the DListElement type named by getDelegateType; otherwise this
        // cast throws ClassCastException.
        DListElement obj = (DListElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_compact
            {
                return wrapValue(obj.isCompact());
            }
            
            case 1: // set_compact
            {
                // The first argument is converted with toBoolean, not toString; an empty param
                // array throws ArrayIndexOutOfBoundsException.
                obj.setCompact(param[0].toBoolean());
                // It returns here because no shared return follows the switch.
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
