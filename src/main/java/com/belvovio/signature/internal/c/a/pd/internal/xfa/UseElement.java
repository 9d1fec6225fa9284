/*
 * Registers only the use and usehref attribute names, both with value 3, for the reflected
 * ButtonElement type, and reports XslRootNode's class type as owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class UseElement extends PropertyScriptObject
{
    static final ReflectedType logger = TypeConverter.reflect(ButtonElement.class);
    
    @Override
    public void registerAttributes() {
    	registerAttribute("use", 3);
    	registerAttribute("usehref", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return logger;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
