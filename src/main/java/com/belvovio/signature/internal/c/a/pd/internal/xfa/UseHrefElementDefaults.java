/*
 * Mirrors UseElementDefaults, registering use and usehref with parameter value 3 and
 * XslRootNode.classType as owner, but reports VariablesNode's reflected type as the result type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class UseHrefElementDefaults extends PropertyScriptObject
{
    static final ReflectedType scriptableType = TypeConverter.getReflectedType(VariablesNode.class);

    @Override
    public void registerMembers()
    {
        addParameter("use", 3);
        addParameter("usehref", 3);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptableType;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }
}
