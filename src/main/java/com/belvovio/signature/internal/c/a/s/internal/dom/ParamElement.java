/*
 * Exposes four string properties of an HtmlParamElement to script code. defineMembers registers
 * the names. getDelegateType reports the type that the wrapped this value is cast to.
 * invokeDefault maps the key's index in propertyNames to a getter, which returns at once, or to a
 * setter, which reads the first argument as a string and breaks to a shared return of undefined. A
 * key with no case throws a JavaScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlParamElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ParamElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlParamElement.class);
    
    /**
     * Getters occupy the even indices and setters the following odd ones, so get_value is 4 and
     * set_value is 5. The switch cases depend on these exact positions.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_name",     // get name
        "set_name",     // set name
        "get_type",   // get type
        "set_type",   // set type
        "get_value",   // get value
        "set_value",      // set value
        "get_valueType",      // get valueType
        "set_valueType"      // set valueType
    );
    
    public ParamElement()
    {
    }
    
    @Override
    public void defineMembers()
    {        
        setParameter ("name", 3);
        setParameter ("type", 3);
        setParameter ("value", 3);
        setParameter ("valueType", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // thisObject.getValue() unwraps the script value. The cast expects the HtmlParamElement
        // type from getDelegateType and throws ClassCastException for any other type.
        HtmlParamElement obj = (HtmlParamElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_name
            {
                return wrapValue(obj.getName());
            }
            
            case 1: // set_name
            {
                // Only param[0] is read, as a string; an empty param array throws
                // ArrayIndexOutOfBoundsException, and any extra arguments are ignored.
                obj.setName(param[0].toString());
                break;
            }
            
            case 2: // get_type
            {
                return wrapValue(obj.getType());
            }
            
            case 3: // set_type
            {
                obj.setType(param[0].toString());
                break;
            }
            
            case 4: // get_value
            {
                // Here getValue is the element's own value property, not the unwrapping call made
                // on thisObject above.
                return wrapValue(obj.getValue());
            }
            
            case 5: // set_value
            {
                // As with the other setters, the first argument is stringified and the break leads
                // to the shared return.
                obj.setValue(param[0].toString());
                break;
            }
            
            case 6: // get_valueType
            {
                return wrapValue(obj.getValueType());
            }
            
            case 7: // set_valueType
            {
                obj.setValueType(param[0].toString());
                break;
            }
            
            default:
            {
                // Any key whose index in propertyNames has no case lands here.
                throw new JavaScriptException("unknown function");
            }
        }
        
        // Reached only by the four setters, which therefore all yield undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
