/*
 * Exposes the "type", "use" and "usehref" attributes to scripts for ReasonsElement hosts, with
 * XslRootNode's class type as owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class TypeAttributeMap extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("type", 3);
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
    }
    
    @Override
    public ReflectedType getResultType() {
        return TypeAttributeMap.REFLECTED_TYPE;
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    static {
        // Resolved once at class load and returned by getResultType for every instance.
        REFLECTED_TYPE = TypeConverter.getReflectedType(ReasonsElement.class);
    }
}
