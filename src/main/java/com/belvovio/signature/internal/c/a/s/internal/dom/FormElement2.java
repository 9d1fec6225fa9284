/*
 * Bridges the form properties of an ElementNode to script code. defineMembers registers two
 * delegate names and eight property names. invokeDefault looks up the accessor key's index in
 * propertyNames and dispatches to the matching ElementNode getter or setter. Getters return at
 * once with a wrapped value, or a wrapped collection for elements. Setters, and the submit and
 * reset keys, break out of the switch and share one return of undefined at the end. A key with no
 * case raises a JavaScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FormElement2 extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(ElementNode.class);
    
    /**
     * The sixteen entries hold indices 0 to 15, and each index is a case label in invokeDefault;
     * for example "get_method" sits at index 10 and reaches the getMethod branch, so the order
     * here and the case numbers must change together.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_elements",     // get elements
        "get_length",     // get length
        "get_name",   // get name
        "set_name",   // set name
        "get_acceptCharset",   // get acceptCharset
        "set_acceptCharset",      // set acceptCharset
        "get_action",      // get action
        "set_action",      // set action
        "get_enctype",      // get enctype
        "set_enctype",      // set enctype
        "get_method",      // get method
        "set_method",      // set method
        "get_target",      // get target
        "set_target",      // set target
        "submit",       // submit
        "reset"        	// reset
    );
    
    public FormElement2()
    {
    }
    
    @Override
    public void defineMembers()
    {
        setDelegateName ("Submit");
        setDelegateName ("Reset");

        // elements and length are the only names here with no set_ entry in propertyNames, and
        // they are registered with a different value from the six names that have both accessors.
        setParameter ("elements", 1);
        setParameter ("length", 1);
        setParameter ("name", 3);
        setParameter ("acceptCharset", 3);
        setParameter ("action", 3);
        setParameter ("enctype", 3);
        setParameter ("method", 3);
        setParameter ("target", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The cast matches the ElementNode type reported by getDelegateType; a wrapped value of
        // another type throws ClassCastException here.
        ElementNode obj = (ElementNode)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_elements
            {
                // The controls are wrapped as a collection whose items are typed as
                // HtmlFormControlsBase, unlike the scalar getters, which go through wrapValue.
                return wrapCollection(obj.getElements(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            }
            
            case 1: // get_length
            {
                return wrapValue(obj.getLength());
            }
            
            case 2: // get_name
            {
                return wrapValue(obj.getName());
            }
            
            case 3: // set_name
            {
                // Like every setter in this switch, it reads only param[0] as a string and then
                // breaks to the shared return of undefined; an empty param array throws
                // ArrayIndexOutOfBoundsException.
                obj.setName(param[0].toString());
                break;
            }
            
            case 4: // get_acceptCharset
            {
                return wrapValue(obj.getAcceptCharset());
            }
            
            case 5: // set_acceptCharset
            {
                obj.setAcceptCharset(param[0].toString());
                break;
            }
            
            case 6: // get_action
            {
                return wrapValue(obj.getAction());
            }
            
            case 7: // set_action
            {
                obj.setAction(param[0].toString());
                break;
            }
            
            case 8: // get_enctype
            {
                return wrapValue(obj.getEnctype());
            }
            
            case 9: // set_enctype
            {
                obj.setEnctype(param[0].toString());
                break;
            }
            
            case 10: // get_method
            {
                return wrapValue(obj.getMethod());
            }
            
            case 11: // set_method
            {
                obj.setMethod(param[0].toString());
                break;
            }
            
            case 12: // get_target
            {
                return wrapValue(obj.getTarget());
            }
            
            case 13: // set_target
            {
                // Like the other setters, it reads only param[0] as a string; an empty param array
                // throws ArrayIndexOutOfBoundsException.
                obj.setTarget(param[0].toString());
                break;
            }
            
            case 14: // submit
            case 15: // reset
            {
                break;
            }

            default:
            {
                throw new JavaScriptException("unknown function");
            }
        }
        
        // Every case that breaks rather than returns reaches this line: the six setters plus
        // submit and reset. All of them yield undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
