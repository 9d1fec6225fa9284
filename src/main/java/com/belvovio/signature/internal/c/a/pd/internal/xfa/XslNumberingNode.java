/*
 * Declares the numbering-related script properties of PageAreaNode and renames the blank accessors
 * before the PropertyScriptObject base handles them. For example, get_blank becomes
 * get_blankOrNotBlank and set_blank becomes set_blankOrNotBlank. initialNumber, numbered,
 * relevant, use, usehref and unknown names pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslNumberingNode extends PropertyScriptObject {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(PageAreaNode.class);
    private static final ElementTagIndex functionNames = new ElementTagIndex("get_blank", "set_blank");

    @Override
    public void registerAttributes() {
        registerProperty("blank", 3);
        registerProperty("initialNumber", 3);
        registerProperty("numbered", 3);
        registerProperty("relevant", 3);
        registerProperty("use", 3);
        registerProperty("usehref", 3);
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
        switch (functionNames.indexOf(name)) {
            case 0:
            case 1:
                // Appending the suffix to the incoming name keeps its get_ or set_ prefix, so this
                // one line serves both accessors.
                name = StringHelper.concat(name, "OrNotBlank");
        }
        return super.invoke(name, targetObject, args);
    }

}
