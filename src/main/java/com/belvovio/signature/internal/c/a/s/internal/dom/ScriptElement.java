/*
 * Exposes seven properties of an HtmlScriptElement to script code. defineMembers registers the
 * names. getDelegateType reports the type that the wrapped this value is cast to. invokeDefault
 * finds the key's index in propertyNames and calls the matching getter, which returns a wrapped
 * value at once, or setter, which converts param[0] and breaks to a shared return of undefined.
 * defer is handled as a boolean and the rest as strings. The text property is carried by the
 * element's text content, not by a separate text field.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ScriptElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlScriptElement.class);
    
    /**
     * Fourteen entries alternate getter and setter, giving indices 0 to 13; for example, get_defer
     * is 8 and set_defer is 9. The case labels must follow this order.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_text",     // get text
        "set_text",     // set text        
        "get_htmlFor",   // get htmlFor
        "set_htmlFor",   // set htmlFor
        "get_event",   // get event
        "set_event",   // set event
        "get_charset",   // get charset
        "set_charset",   // set charset
        "get_defer",   // get defer
        "set_defer",   // set defer
        "get_src",   // get src
        "set_src",   // set src
        "get_type",   // get type
        "set_type"   	 // set type
    );
    
    public ScriptElement()
    {
    }
    
    @Override
    public void defineMembers()
    {
        setParameter ("text", 3);
        setParameter ("htmlFor", 3);
        setParameter ("event", 3);
        setParameter ("charset", 3);
        setParameter ("defer", 3);
        setParameter ("src", 3);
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
        // The wrapped value must be the HtmlScriptElement type named by getDelegateType; any other
        // type throws ClassCastException here.
        HtmlScriptElement obj = (HtmlScriptElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_text
            {
                // The script-side text property reads the element's whole text content through
                // getTextContent.
                return wrapValue(obj.getTextContent());
            }
            
            case 1: // set_text
            {
                // Writing text replaces the text content with param[0] as a string; an empty param
                // array throws ArrayIndexOutOfBoundsException.
                obj.setTextContent(param[0].toString());
                break;
            }
            
            case 2: // get_htmlFor
            {
                // The script name htmlFor reads through getHtmlFor on the element.
                return wrapValue(obj.getHtmlFor());
            }
            
            case 3: // set_htmlFor
            {
                obj.setHtmlFor(param[0].toString());
                break;
            }
            
            case 4: // get_event
            {
                return wrapValue(obj.getEvent());
            }
            
            case 5: // set_event
            {
                obj.setEvent(param[0].toString());
                break;
            }
            
            case 6: // get_charset
            {
                return wrapValue(obj.getCharset());
            }
            
            case 7: // set_charset
            {
                obj.setCharset(param[0].toString());
                break;
            }
            
            case 8: // get_defer
            {
                // defer is the only property read through an is-prefixed getter.
                return wrapValue(obj.isDefer());
            }
            
            case 9: // set_defer
            {
                // defer is the only setter here that converts with toBoolean rather than toString.
                obj.setDefer(param[0].toBoolean());
                break;
            }
            
            case 10: // get_src
            {
                return wrapValue(obj.getSrc());
            }
            
            case 11: // set_src
            {
                obj.setSrc(param[0].toString());
                break;
            }
            
            case 12: // get_type
            {
                return wrapValue(obj.getType());
            }
            
            case 13: // set_type
            {
                // Only the first argument is read, as a string; extra arguments are ignored.
                obj.setType(param[0].toString());
                break;
            }
            
            default:
            {
                // A key whose index has no case, such as a name missing from the table, ends here.
                throw new JavaScriptException("unknown function");
            }
        }
        
        // All seven setters reach this shared return, so each of them yields undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
