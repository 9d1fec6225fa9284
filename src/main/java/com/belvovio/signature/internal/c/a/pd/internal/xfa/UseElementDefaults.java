/*
 * Registers the script members use and usehref, each with parameter value 3, reports UiNode's
 * reflected type as the result type, and names XslRootNode.classType as the owner type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class UseElementDefaults extends PropertyScriptObject
{
    static final ReflectedType scriptableType = TypeConverter.getReflectedType(UiNode.class);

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
