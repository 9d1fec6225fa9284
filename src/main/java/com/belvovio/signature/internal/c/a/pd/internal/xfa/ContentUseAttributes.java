/*
 * Exposes the "use" and "usehref" attributes to scripts for SignatureElement hosts, reporting
 * SignatureElement as the result type and XslRootNode's class type as the owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ContentUseAttributes extends PropertyScriptObject
{
    final static ReflectedType REFLECTED_TYPE;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("use", 3);
        this.registerAttribute("usehref", 3);
    }
    
    @Override
    public ReflectedType getResultType() {
        return ContentUseAttributes.REFLECTED_TYPE;
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    static {
        // Resolved once, when the class loads, and returned by getResultType for every instance.
        REFLECTED_TYPE = TypeConverter.getReflectedType(SignatureElement.class);
    }
}
