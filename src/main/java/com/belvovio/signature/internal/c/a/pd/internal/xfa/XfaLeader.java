/*
 * A script binding for BreakBefore that registers seven member names with the flag value 3 under
 * owner XfaElementMapper.rootNode. It has no invoke override, so all member access goes through
 * PropertyScriptObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaLeader extends PropertyScriptObject {
    final static ReflectedType classType =
            TypeConverter.toReflected(BreakBefore.class);

    @Override
    public void registerProperties() {
        registerMember("leader", 3); //$NON-NLS-1$
        registerMember("startNew", 3); //$NON-NLS-1$
        registerMember("target", 3); //$NON-NLS-1$
        registerMember("targetType", 3); //$NON-NLS-1$
        registerMember("trailer", 3); //$NON-NLS-1$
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
}
