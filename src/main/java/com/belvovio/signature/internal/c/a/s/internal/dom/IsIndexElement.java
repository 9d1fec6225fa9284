/*
 * Exposes the form and prompt properties of an HtmlIsIndexElement to script code. defineMembers
 * registers both names. getDelegateType reports the type that the wrapped this value is cast to.
 * invokeDefault maps each key's index in propertyNames to a getter or setter: form is only read
 * and wrapped as an object, while prompt can be read and written as a string.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlIsIndexElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class IsIndexElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlIsIndexElement.class);
    
    /**
     * The three positions are the case labels: get_form at 0, get_prompt at 1 and set_prompt at 2.
     * Adding an entry in the middle would shift the later keys onto the wrong branches.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_form",     // get form
        "get_prompt",   // get prompt
        "set_prompt"   	// set prompt
    );
    
    public IsIndexElement()
    {
    }
    
    @Override
    public void defineMembers()
    {
        // form has no set_ entry in propertyNames, and it is registered with a different value
        // from prompt, which has both accessors.
        setParameter ("form", 1);
        setParameter ("prompt", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The cast matches the HtmlIsIndexElement type from getDelegateType; a wrapped value of
        // another type throws ClassCastException.
        HtmlIsIndexElement obj = (HtmlIsIndexElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_form
            {
                // form is a single element, so it is wrapped as one object of type ElementNode,
                // not as a collection.
                return wrapObject(obj.getForm(), TypeHelper.typeOf(ElementNode.class));
            }

            case 1: // get_prompt
            {
                return wrapValue(obj.getPrompt());
            }

            case 2: // set_prompt
            {
                // Only param[0] is read, as a string; an empty argument array throws
                // ArrayIndexOutOfBoundsException.
                obj.setPrompt(param[0].toString());
                return getUndefined();
            }

            default:
            {
                // Keys whose index has no case, including set_form, which is not in the table, end
                // here.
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
