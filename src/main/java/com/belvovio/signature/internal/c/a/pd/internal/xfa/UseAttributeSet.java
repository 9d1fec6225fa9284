/*
 * Publishes "use" and "usehref" as script attributes for SolidElement hosts, reporting
 * XslRootNode's class type as owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class UseAttributeSet extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
    }
    
    @Override
    public ReflectedType getResultType() {
        return UseAttributeSet.REFLECTED_TYPE;
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    static {
        // Computed once at class load; getResultType hands back this same object.
        REFLECTED_TYPE = TypeConverter.getReflectedType(SolidElement.class);
    }
}
