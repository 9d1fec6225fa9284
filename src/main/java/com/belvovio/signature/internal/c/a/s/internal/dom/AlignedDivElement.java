/*
 * Exposes an "align" property of a CaptionElement2 to script code through the ExtensionObject
 * bridge. defineMembers registers the property name. getDelegateType names the CaptionElement2
 * type that each wrapped this value is cast to. invokeDefault turns the accessor keys get_align
 * and set_align into a getter or setter call on that object.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;
import com.belvovio.signature.internal.c.a.s.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AlignedDivElement extends ExtensionObject
{
    private static final Token elementClass = TypeHelper.typeOf(CaptionElement2.class);
    
    /**
     * Each key's position in this table is its case number in invokeDefault, so inserting or
     * reordering entries changes which branch a key reaches.
     */
    private static final KeywordTable propertyNames = new KeywordTable
    (
        "get_align",     // get align
        "set_align"   	 // set align
    );
    
    public AlignedDivElement()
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
        // The wrapped value is cast to the same type that getDelegateType reports; a value of any
        // other type fails here with ClassCastException before a branch runs.
        CaptionElement2 obj = (CaptionElement2)thisObject.getValue();

        switch (propertyNames.indexOf(key))
        {
            case 0: // get_align
            {
                return wrapValue(obj.getAlign());
            }

            case 1: // set_align
            {
                // Only the first argument is read, converted with toString; extra arguments are
                // ignored, and an empty param array throws ArrayIndexOutOfBoundsException.
                obj.setAlign(param[0].toString());
                return getUndefined();
            }

            // Any key whose table index has no case ends here.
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
