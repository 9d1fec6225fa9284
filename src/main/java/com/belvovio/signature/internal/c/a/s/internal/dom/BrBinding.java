/*
 * Exposes the clear attribute of an HtmlBrElement to script as one read-write string property. run
 * registers the name. invokeDefault maps "get_clear" at index 0 to getClear, and "set_clear" at
 * index 1 to setClear with the first argument's string form.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBrElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class BrBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlBrElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_clear", "set_clear");

    @Override
    public void run() {
        this.setParameter("clear", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return BrBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        // The cast happens before dispatch, so a receiver of the wrong type raises
        // ClassCastException before any name check.
        final HtmlBrElement htmlBrElement = (HtmlBrElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (BrBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlBrElement.getClear());
            }
            case 1: {
                htmlBrElement.setClear(args[0].toString());
                break;
            }
            // Any index other than 0 or 1 ends here with a ScriptException.
            default: {
                throw new ScriptException("unknown function");
            }
        }
        // Reached only after the setter case breaks, so a write always yields undefined rather
        // than the new value.
        return this.getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
