/*
 * Exposes the compact, start and type properties of an OListElement to script code. defineMembers
 * registers the names. getDelegateType reports the type that the wrapped this value is cast to.
 * invokeDefault calls the getter or setter that matches the key's index in propertyNames. Each
 * setter converts its first argument to what the element takes: compact to a boolean, start to a
 * 32-bit integer and type to a string. Each setter then breaks to a shared return of undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.OListElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OrderedListElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(OListElement.class);
    
    /**
     * The index of each entry is its case label: compact takes 0 and 1, start takes 2 and 3, and
     * type takes 4 and 5. Reordering would send keys to the wrong branch.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_compact",          // get compact
        "set_compact",          // set compact
        "get_start",            // get start
        "set_start",            // set start
        "get_type",             // get type
        "set_type"              // set type
    );
    
    public OrderedListElement()
    {
    }
    
    @Override
    public void defineMembers()
    {        
        setParameter ("compact", 3);
        setParameter ("start", 3);
        setParameter ("type", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The wrapped value must be the OListElement type that getDelegateType names; any other
        // type throws ClassCastException here.
        OListElement obj = (OListElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_compact
            {
                return wrapValue(obj.isCompact());
            }
            
            case 1: // set_compact
            {
                // The value is converted with toBoolean; only param[0] is read, and an empty array
                // throws ArrayIndexOutOfBoundsException.
                obj.setCompact(param[0].toBoolean());
                break;
            }
            
            case 2: // get_start
            {
                return wrapValue(obj.getStart());
            }
            
            case 3: // set_start
            {
                // start is the only property here converted with toInt32 instead of toBoolean or
                // toString.
                obj.setStart(param[0].toInt32());
                break;
            }
            
            case 4: // get_type
            {
                return wrapValue(obj.getType());
            }
            
            case 5: // set_type
            {
                // type is passed on as a string from param[0], unlike the other two setters.
                obj.setType(param[0].toString());
                break;
            }

            default:
            {
                throw new JavaScriptException("unknown function");
            }
        }

        // The three setter cases reach this shared return and yield undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
