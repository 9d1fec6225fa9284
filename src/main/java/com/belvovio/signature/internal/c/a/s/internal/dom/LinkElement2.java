/*
 * Exposes nine properties of an HtmlLinkElement to script code. defineMembers registers the names.
 * getDelegateType reports the type that the wrapped this value is cast to. invokeDefault finds the
 * accessor key's index in propertyNames and calls the matching getter or setter on the element.
 * Getters return a wrapped value at once, while setters break out of the switch and all return
 * undefined through the single return at the end. disabled is read and written as a boolean; every
 * other property is a string.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlLinkElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LinkElement2 extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlLinkElement.class);
    
    /**
     * The eighteen entries alternate get_ and set_ for each property, so a property's getter sits
     * at an even index and its setter at the next odd one; for example, get_rel is 10 and set_rel
     * is 11. The case labels depend on this order.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_disabled",     // get disabled
        "set_disabled",     // set disabled
        "get_charset",   // get charset
        "set_charset",   // set charset
        "get_href",   // get href
        "set_href",   // set href
        "get_hreflang",   // get hreflang
        "set_hreflang",   // set hreflang
        "get_media",   // get media
        "set_media",   // set media
        "get_rel",   // get rel
        "set_rel",   // set rel
        "get_rev",   // get rev
        "set_rev",   // set rev
        "get_target",   // get target
        "set_target",   // set target
        "get_type",   // get type
        "set_type"   	 // set type
    );
    
    public LinkElement2()
    {
    }
    
    @Override
    public void defineMembers()
    {
        setParameter ("disabled", 3);
        setParameter ("charset", 3);
        setParameter ("href", 3);
        setParameter ("hreflang", 3);
        setParameter ("media", 3);
        setParameter ("rel", 3);
        setParameter ("rev", 3);
        setParameter ("target", 3);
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
        // The wrapped value must be the HtmlLinkElement type reported by getDelegateType; any
        // other type throws ClassCastException here.
        HtmlLinkElement obj = (HtmlLinkElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_disabled
            {
                // The boolean comes from isDisabled rather than a get-prefixed method.
                return wrapValue(obj.isDisabled());
            }
            
            case 1: // set_disabled
            {
                // disabled is the one property converted with toBoolean instead of toString; only
                // param[0] is read, and an empty array throws ArrayIndexOutOfBoundsException.
                obj.setDisabled(param[0].toBoolean());
                break;
            }
            
            case 2: // get_charset
            {
                return wrapValue(obj.getCharset());
            }
            
            case 3: // set_charset
            {
                obj.setCharset(param[0].toString());
                break;
            }
            
            case 4: // get_href
            {
                return wrapValue(obj.getHref());
            }
            
            case 5: // set_href
            {
                obj.setHref(param[0].toString());
                break;
            }
            
            case 6: // get_hreflang
            {
                // The script name hreflang maps to getHrefLang and setHrefLang, whose spelling
                // differs only in case.
                return wrapValue(obj.getHrefLang());
            }
            
            case 7: // set_hreflang
            {
                obj.setHrefLang(param[0].toString());
                break;
            }
            
            case 8: // get_media
            {
                return wrapValue(obj.getMedia());
            }
            
            case 9: // set_media
            {
                obj.setMedia(param[0].toString());
                break;
            }
            
            case 10: // get_rel
            {
                return wrapValue(obj.getRel());
            }
            
            case 11: // set_rel
            {
                obj.setRel(param[0].toString());
                break;
            }
            
            case 12: // get_rev
            {
                return wrapValue(obj.getRev());
            }
            
            case 13: // set_rev
            {
                obj.setRev(param[0].toString());
                break;
            }
            
            case 14: // get_target
            {
                return wrapValue(obj.getTarget());
            }
            
            case 15: // set_target
            {
                obj.setTarget(param[0].toString());
                break;
            }
            
            case 16: // get_type
            {
                return wrapValue(obj.getType());
            }
            
            case 17: // set_type
            {
                // As with every setter here, only param[0] is read, as a string, before the break
                // to the shared return.
                obj.setType(param[0].toString());
                break;
            }
            
            default:
            {
                // A key whose index has no case, such as a name absent from the table, ends here.
                throw new JavaScriptException("unknown function");
            }                
        }
        
        // Reached only by the nine setter cases, which all yield undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType()
    {
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
