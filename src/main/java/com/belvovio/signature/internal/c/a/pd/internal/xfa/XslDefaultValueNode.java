/*
 * Exposes the source of a wrapped PictureElement to scripts under two names, {default} and value,
 * which behave identically. Getters return getSource, and setters store the first argument's
 * string form through setSource and return undefined. use, usehref and any other names are passed
 * on to the PropertyScriptObject base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslDefaultValueNode extends PropertyScriptObject {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(PictureElement.class);
    private static final ElementTagIndex functionNames = new ElementTagIndex("get_{default}", "get_value", "set_{default}",
            "set_value");

    @Override
    public void registerAttributes() {
        registerProperty("{default}", 3);
        registerProperty("use", 3);
        registerProperty("usehref", 3);
        registerProperty("value", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return typeClass;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue targetObject, JsValue[] args) {
        PictureElement obj = (PictureElement) targetObject.getWrapped();
        switch (functionNames.indexOf(name)) {
            case 0:
            // Positions 0 and 1 (get_{default}, get_value) share one branch, as do positions 2 and
            // 3 for the two setters.
            case 1:
                return toValue(obj.getSource());
            case 2:
            case 3:
                // Needs at least one argument; args[0] is read without a length check.
                obj.setSource(args[0].toString());
                return getUndefined();
        }
        return super.invoke(name, targetObject, args);
    }
}
