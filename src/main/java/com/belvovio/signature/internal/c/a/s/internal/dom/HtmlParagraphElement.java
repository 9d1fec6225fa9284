/*
 * Exposes an align property to script, backed by HtmlParamElement2 as reported by getDelegateType.
 * run registers align, and invokeDefault forwards get_align and set_align to the unwrapped
 * element. It wraps the getter result, returns undefined from the setter and throws
 * ScriptException for other names.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlParamElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlParagraphElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(HtmlParamElement2.class);
    /**
     * Case 0 is get_align and case 1 is set_align.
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
        // Throws ClassCastException when the wrapped object is not an HtmlParamElement2.
        HtmlParamElement2 htmlParamElement2 = (HtmlParamElement2) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(htmlParamElement2.getAlign());
            case 1:
                // Reads only the first argument, in its string form; an empty argument array
                // throws ArrayIndexOutOfBoundsException.
                htmlParamElement2.setAlign(valueArr[0].toString());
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
