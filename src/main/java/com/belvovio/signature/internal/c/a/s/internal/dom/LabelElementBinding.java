/*
 * Binds LabelElement to the script engine with three properties: form, which is read-only, plus
 * accessKey and htmlFor, which are read/write strings. invokeDefault finds each accessor name's
 * position in accessorNames and calls the element. The form getter reads the element's owner and
 * wraps it as an ElementNode.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.LabelElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LabelElementBinding extends ExtensionObject
{
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(LabelElement.class);
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_form",
            "get_accessKey", "set_accessKey",
            "get_htmlFor", "set_htmlFor"});

    @Override
    public void run()
    {
        // form has only a get_ entry and is registered with 1; the two paired properties use 3.
        setParameter("form", 1);
        setParameter("accessKey", 3);
        setParameter("htmlFor", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args)
    {
        LabelElement element = (LabelElement)self.getValue();
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                // The script-facing name is form, but the value comes from getOwner and is wrapped
                // with ElementNode type info rather than passed through fromObject.
                return wrapObject(element.getOwner(), TypeHelper.getTypeInfo(ElementNode.class));
            case 1:
                return fromObject(element.getAccessKey());
            case 2:
                element.setAccessKey(args[0].toString());
                break;
            case 3:
                // htmlFor is exchanged as a string in both directions, read through fromObject and
                // written through toString.
                return fromObject(element.getHtmlFor());
            case 4:
                element.setHtmlFor(args[0].toString());
                break;
            default:
                throw new ScriptException("unknown function");
        }
        // Only the two setters, at positions 2 and 4, reach this return.
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType()
    {
        return TypeHelper.getTypeInfo(HtmlElement.class);
    }
}
