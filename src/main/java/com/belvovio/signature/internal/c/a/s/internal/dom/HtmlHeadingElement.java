/*
 * Exposes the align property of a heading, backed by ParagraphElement2, to script. run registers
 * align, and invokeDefault forwards get_align and set_align to the unwrapped element. It returns
 * the wrapped alignment or undefined, and throws ScriptException for any other name.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ParagraphElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlHeadingElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(ParagraphElement2.class);
    /**
     * Index 0 is the getter and index 1 the setter, matching the switch cases.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_align", "set_align"});

    @Override
    public void run() {
        setParameter("align", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // The wrapped object must be a ParagraphElement2, or this cast throws ClassCastException.
        ParagraphElement2 paragraphElement2 = (ParagraphElement2) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(paragraphElement2.getAlign());
            case 1:
                // Only the first argument's string form is stored; a call with no arguments throws
                // ArrayIndexOutOfBoundsException.
                paragraphElement2.setAlign(valueArr[0].toString());
                return getUndefined();
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(HtmlElement.class);
    }
}
