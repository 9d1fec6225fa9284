/*
 * Exposes the profile property of an HtmlHeadElement to script code. defineMembers registers the
 * name. getDelegateType gives the type that the wrapped this value is cast to. invokeDefault maps
 * get_profile to the element's getter and set_profile to its setter, and any other key throws a
 * JavaScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlHeadElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HeadElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(HtmlHeadElement.class);
    
    /**
     * The index of each key here is its case label in invokeDefault: get_profile is 0 and
     * set_profile is 1.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_profile",     // get profile
        "set_profile"     // set profile
    );
    
    public HeadElement()
    {
    }
    
    @Override
    public void defineMembers()
    {        
        setParameter ("profile", 3);
    }
    
    @Override
    public Token getDelegateType() 
    {
        return elementClass;
    }

    @Override
    protected Value invokeDefault(String key, Value thisObject, Value[] param)
    {
        // The wrapped value must be an HtmlHeadElement, the type reported by getDelegateType; any
        // other type throws ClassCastException here.
        HtmlHeadElement obj = (HtmlHeadElement)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_profile
            {
                return wrapValue(obj.getProfile());
            }
            
            case 1: // set_profile
            {
                // Only the first argument is used, as a string; an empty param array throws
                // ArrayIndexOutOfBoundsException.
                obj.setProfile(param[0].toString());
                // The setter returns undefined directly instead of breaking, because no shared
                // return follows this switch.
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
