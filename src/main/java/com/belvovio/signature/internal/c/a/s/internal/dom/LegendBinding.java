/*
 * Exposes an HtmlLegendElement to script with a read-only form property and read-write accessKey
 * and align properties. run registers the three names, and invokeDefault maps the called name's
 * position in methodNames to a call on the element. The form is wrapped as an object typed
 * ElementNode and the others as strings. Setters return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlLegendElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class LegendBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlLegendElement.class);
    /**
     * "get_form" stands alone at index 0, so the get_/set_ pairs start at index 1. Here reads sit
     * at odd positions and writes at even ones.
     */
    private static final KeywordTable methodNames = new KeywordTable("get_form", "get_accessKey", "set_accessKey", "get_align", "set_align");

    @Override
    public void run() {
        // form is passed 1 and has no set_ entry, while accessKey and align are passed 3 and have
        // both.
        this.setParameter("form", 1);
        this.setParameter("accessKey", 3);
        this.setParameter("align", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return LegendBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final HtmlLegendElement htmlLegendElement = (HtmlLegendElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (LegendBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapObject(htmlLegendElement.getForm(), TypeHelper.getType(ElementNode.class));
            }
            case 1: {
                return this.wrapString(htmlLegendElement.getAccessKey());
            }
            case 2: {
                // For "set_accessKey", indexOf gives 2, so the first argument's string form goes
                // to setAccessKey.
                htmlLegendElement.setAccessKey(args[0].toString());
                break;
            }
            case 3: {
                return this.wrapString(htmlLegendElement.getAlign());
            }
            case 4: {
                htmlLegendElement.setAlign(args[0].toString());
                break;
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        return this.getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
