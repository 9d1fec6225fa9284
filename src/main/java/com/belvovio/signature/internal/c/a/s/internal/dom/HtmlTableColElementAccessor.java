/*
 * Binds HtmlPreElement as the delegate type, with HtmlElement as the extension, and exposes one
 * read/write width property. invokeDefault resolves "get_width" to index 0 and "set_width" to
 * index 1, then forwards the call to the element's getWidth or setWidth.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlPreElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlTableColElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(HtmlPreElement.class);
    private static final KeywordTable propertyNames = new KeywordTable("get_width", "set_width");

    @Override
    public void run() {
        // width has both get_ and set_ entries, so it gets 3.
        this.setParameter("width", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return elementType;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.typeOf(HtmlElement.class);
    }

    @Override
    protected Value invokeDefault(String method, Value self, Value[] args) {
        // Throws ClassCastException when the native object is not an HtmlPreElement.
        HtmlPreElement element = (HtmlPreElement) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(element.getWidth());
            case 1:
                // width converts through toInt32; an empty args array throws
                // ArrayIndexOutOfBoundsException.
                element.setWidth(args[0].toInt32());
                return undefinedValue();
            default:
                // Reached for any name other than the two accessors.
                throw new ScriptException("unknown function");
        }
    }
}
