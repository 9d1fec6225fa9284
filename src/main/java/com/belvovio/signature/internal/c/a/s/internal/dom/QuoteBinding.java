/*
 * Exposes the cite attribute of an HtmlQuoteElement to script as one read-write string property.
 * run registers "cite". invokeDefault maps "get_cite" at index 0 to getCite, and "set_cite" at
 * index 1 to setCite with the first argument's string form, returning undefined after the write.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlQuoteElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class QuoteBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlQuoteElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_cite", "set_cite");

    @Override
    public void run() {
        // "cite" is passed 3, matching its get_ and set_ pair in methodNames.
        this.setParameter("cite", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return QuoteBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        // Casting before dispatch means a receiver of another type throws ClassCastException
        // before the name is checked.
        final HtmlQuoteElement htmlQuoteElement = (HtmlQuoteElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (QuoteBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlQuoteElement.getCite());
            }
            case 1: {
                htmlQuoteElement.setCite(args[0].toString());
                break;
            }
            default: {
                // Any other index raises ScriptException.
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
