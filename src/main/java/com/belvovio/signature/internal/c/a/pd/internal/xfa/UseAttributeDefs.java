/*
 * Publishes "use" and "usehref" as script attributes for ReasonElement hosts, naming XslRootNode's
 * class type as the owner type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class UseAttributeDefs extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
    }
    
    @Override
    public ReflectedType getResultType() {
        return REFLECTED_TYPE;
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    static {
        // Computed once, when the class loads, and shared by all instances.
        REFLECTED_TYPE = TypeConverter.getReflectedType(ReasonElement.class);
    }
}
