/*
 * Lets scripts read a className property by routing the accessor name get_className to
 * getClassName on the wrapped object. invoke finds the name's position in classNameFunctions and
 * answers only position 0. Every other name ends in a ScriptException instead of going on to the
 * base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;

class XslClassNameNode extends ScriptMethod {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(Object.class);
    private static final ElementTagIndex classNameFunctions = new ElementTagIndex("get_className");

    @Override
    public void registerAttributes() {
        registerProperty("className", 1);
    }

    @Override
    public ReflectedType getResultType() {
        return typeClass;
    }

    @Override
    protected JsValue invoke(String name, JsValue targetObject, JsValue[] args) {
        // The target must wrap a ClassNameSource, and the cast runs before the name is checked, so
        // a wrong target fails even for an unknown name.
        ClassNameSource obj = (ClassNameSource) targetObject.getWrapped();
        switch (classNameFunctions.indexOf(name)) {
            case 0:
                return toValue(obj.getClassName());
        }
        throw new ScriptException("unknown function");
    }

}
