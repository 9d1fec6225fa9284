/*
 * Lets script code read and write an anchor element's href and target, and read its style. run
 * registers the property names. invokeDefault maps each get_ or set_ call name to the matching
 * call on the unwrapped element, wraps getter results and returns undefined from setters. Unknown
 * names throw ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.css.StyleCollection;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlAnchorElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement.class);
    /**
     * Case numbers in invokeDefault are the positions of these names, so any reordering here must
     * be mirrored in the switch.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_href", "set_href", "get_target", "set_target", "get_style"});

    @Override
    public void run() {
        // Properties with both get_ and set_ entries are registered with 3; style, which has only
        // get_style, uses 1.
        setParameter("href", 3);
        setParameter("target", 3);
        setParameter("style", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement htmlAnchorElement = (com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(htmlAnchorElement.getHref());
            case 1:
                // Only the first argument is read, in its string form; an empty argument array
                // throws ArrayIndexOutOfBoundsException.
                htmlAnchorElement.setHref(valueArr[0].toString());
                return getUndefined();
            case 2:
                return wrapValue(htmlAnchorElement.getTarget());
            case 3:
                htmlAnchorElement.setTarget(valueArr[0].toString());
                return getUndefined();
            case 4:
                return wrapObject(htmlAnchorElement.getStyleCollection(), TypeHelper.getTypeInfo(StyleCollection.class));
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(HtmlElement.class);
    }
}
