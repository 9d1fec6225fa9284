/*
 * Exposes four string properties of an HtmlMetaElement to script code. defineMembers registers the
 * names. getDelegateType reports the type that the wrapped this value is cast to. invokeDefault
 * dispatches on the key's index in propertyNames. Getters return a wrapped value directly, and
 * setters read the first argument as a string and then fall to a shared return of undefined. An
 * unknown key throws a JavaScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlMetaElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class MetaElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlMetaElement.class);
    
    /**
     * Each property takes two adjacent slots, getter at an even index and setter at the next; for
     * example, get_name is 4 and set_name is 5. The case labels in invokeDefault assume this
     * order.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_content",     // get content
        "set_content",     // set content
        "get_httpEquiv",   // get httpEquiv
        "set_httpEquiv",   // set httpEquiv
        "get_name",   // get name
        "set_name",   // set name
        "get_scheme",   // get scheme
        "set_scheme"   	 // set scheme
    );
    
    public MetaElement()
    {
    }
    
    @Override
    public void defineMembers()
    {
        setParameter ("content", 3);
        setParameter ("httpEquiv", 3);
        setParameter ("name", 3);
        setParameter ("scheme", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The cast matches the HtmlMetaElement type from getDelegateType; a wrapped value of
        // another type throws ClassCastException.
        HtmlMetaElement obj = (HtmlMetaElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_content
            {
                return wrapValue(obj.getContent());
            }
            
            case 1: // set_content
            {
                // Only param[0] is read, converted with toString, and the break leads to the
                // shared return of undefined; an empty param array throws
                // ArrayIndexOutOfBoundsException.
                obj.setContent(param[0].toString());
                break;
            }
            
            case 2: // get_httpEquiv
            {
                // httpEquiv is the script-side name, and it reads through getHttpEquiv on the
                // element.
                return wrapValue(obj.getHttpEquiv());
            }
            
            case 3: // set_httpEquiv
            {
                obj.setHttpEquiv(param[0].toString());
                break;
            }
            
            case 4: // get_name
            {
                return wrapValue(obj.getName());
            }
            
            case 5: // set_name
            {
                obj.setName(param[0].toString());
                break;
            }
            
            case 6: // get_scheme
            {
                return wrapValue(obj.getScheme());
            }
            
            case 7: // set_scheme
            {
                // Like the other setters, this reads only param[0] as a string; extra arguments
                // are ignored.
                obj.setScheme(param[0].toString());
                break;
            }
            
            default:
            {
                // Reached for any key whose index in propertyNames has no case.
                throw new JavaScriptException("unknown function");
            }                
        }
        
        // Reached only by the four setter cases, so each of them yields undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
