/*
 * A script binding for BorderElement that registers six member names, each with the flag value 3,
 * under owner XfaElementMapper.rootNode. Its invoke override passes every call to the base class
 * unchanged, so no name is handled here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaBreak extends PropertyScriptObject {
    final static ReflectedType classType =
            TypeConverter.toReflected(BorderElement.class);

    @Override
    public void registerProperties() {
        registerMember("break", 3); //$NON-NLS-1$
        registerMember("hand", 3); //$NON-NLS-1$
        registerMember("presence", 3); //$NON-NLS-1$
        registerMember("relevant", 3); //$NON-NLS-1$
        registerMember("use", 3); //$NON-NLS-1$
        registerMember("usehref", 3); //$NON-NLS-1$
    }

    @Override
    public ReflectedType getResultType() {
        return classType;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XfaElementMapper.rootNode;
    }

    @Override
    protected JsValue invoke(
                                             String name,
                                                     JsValue thisValue,
                                                             JsValue[] arguments) {
        // Name, this value and arguments are all forwarded as received.
        return
        super.invoke(name, thisValue, arguments);
    }
}
