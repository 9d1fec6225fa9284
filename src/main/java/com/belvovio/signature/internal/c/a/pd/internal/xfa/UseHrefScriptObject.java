/*
 * Exposes the use and usehref attributes of an ExtrasStyle node to scripts; all reads and writes
 * go through PropertyScriptObject's attribute lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class UseHrefScriptObject extends PropertyScriptObject
{
    static final ReflectedType scriptType = TypeConverter.typeOf(ExtrasStyle.class);

    @Override
    public void registerMethods()
    {
        // Only these two names are registered; {default} is not.
        addParameter("use", 3);
        addParameter("usehref", 3);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptType;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }
}
