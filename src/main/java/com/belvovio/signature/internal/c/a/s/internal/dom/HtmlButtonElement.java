/*
 * Exposes a button element's type and value to script. run registers both as properties, and
 * invokeDefault unwraps the ButtonElement and sends get_type, set_type, get_value and set_value to
 * its accessors. Any other name raises ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ButtonElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlButtonElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(ButtonElement.class);
    /**
     * The switch in invokeDefault relies on this order: positions 0 to 3 are its case labels.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_type", "set_type", "get_value", "set_value"});

    @Override
    public void run() {
        setParameter("type", 3);
        setParameter("value", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException if the wrapped object is not a ButtonElement.
        ButtonElement buttonElement = (ButtonElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(buttonElement.getType());
            case 1:
                buttonElement.setType(valueArr[0].toString());
                return getUndefined();
            case 2:
                return wrapValue(buttonElement.getValue());
            case 3:
                // The new value goes through toInt32, while set_type passes the argument's string
                // form; both setters read only the first argument.
                buttonElement.setValue(valueArr[0].toInt32());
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
