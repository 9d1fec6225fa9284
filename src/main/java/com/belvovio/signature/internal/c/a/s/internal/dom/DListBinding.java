/*
 * Exposes the compact flag of an HtmlDListElement to script as a read-write boolean property.
 * invokeDefault dispatches "get_compact" to isCompact, wrapped with wrapBoolean. It dispatches
 * "set_compact" to setCompact after converting the first argument with toBoolean rather than
 * toString.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDListElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class DListBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlDListElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_compact", "set_compact");

    @Override
    public void run() {
        // "compact" is passed 3, matching its get_ and set_ pair in methodNames.
        this.setParameter("compact", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return DListBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final HtmlDListElement htmlDListElement = (HtmlDListElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (DListBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapBoolean(htmlDListElement.isCompact());
            }
            case 1: {
                // Only args[0] is consulted. After the write the switch breaks and the method
                // returns undefined.
                htmlDListElement.setCompact(args[0].toBoolean());
                break;
            }
            default: {
                // Any name whose index is not 0 or 1 is rejected here.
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
