/*
 * Maps the script property {default} onto the text field of a wrapped RecordField: get_{default}
 * returns the text, and set_{default} overwrites it with the first argument's string form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;

class XslDefaultTextNode extends ScriptMethod {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(RecordField.class);
    private static final ElementTagIndex functionNames = new ElementTagIndex("get_{default}", "set_{default}");

    @Override
    public void registerAttributes() {
        registerProperty("{default}", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return typeClass;
    }

    @Override
    protected JsValue invoke(String name, JsValue targetObject, JsValue[] args) {
        RecordField obj = (RecordField) targetObject.getWrapped();
        switch (functionNames.indexOf(name)) {
            case 0:
                return toValue(obj.text);
            case 1:
                // No return follows, so after storing the text, control falls through to
                // super.invoke, whose result the setter returns. At least one argument is
                // required, since args[0] is read unchecked.
                obj.text = args[0].toString();
        }
        return super.invoke(name, targetObject, args);
    }

}
