/*
 * Exposes a single read-only form property to script for elements handled as HtmlObjectElement.
 * run registers "form". invokeDefault answers "get_form" by wrapping the element's getForm result
 * with the ElementNode type. No setter exists, so any other name, including "set_form", throws
 * ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlObjectElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class FieldSetBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlObjectElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_form");

    @Override
    public void run() {
        // "form" is passed 1 and has only a get_ entry in methodNames.
        this.setParameter("form", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return FieldSetBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final HtmlObjectElement htmlObjectElement = (HtmlObjectElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (FieldSetBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapObject(htmlObjectElement.getForm(), TypeHelper.getType(ElementNode.class));
            }
            // Every case either returns or throws, so unlike the read-write bindings nothing is
            // returned after the switch.
            default: {
                throw new ScriptException("unknown function");
            }
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
