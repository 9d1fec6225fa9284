/*
 * Lets script read and write the version of the root html element. run registers version,
 * getDelegateType names the html-package HtmlElement, and invokeDefault forwards get_version and
 * set_version to it. Other names throw ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlHtmlElement extends ExtensionObject {
    /**
     * Two classes share the name HtmlElement here: the imported html-package one is the delegate
     * type, while getExtensionType names the html2-package one in full.
     */
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(HtmlElement.class);
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_version", "set_version"});

    @Override
    public void run() {
        setParameter("version", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException unless the wrapped object is the html-package HtmlElement.
        HtmlElement htmlElement = (HtmlElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(htmlElement.getVersion());
            case 1:
                // Stores the first argument's string form; any extra arguments are ignored.
                htmlElement.setVersion(valueArr[0].toString());
                return getUndefined();
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement.class);
    }
}
