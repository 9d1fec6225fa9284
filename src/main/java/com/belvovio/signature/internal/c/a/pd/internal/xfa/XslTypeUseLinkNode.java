/*
 * Declares the type, use and usehref script properties for PatternNode objects, each registered
 * with the argument 3. Access to them goes through the PropertyScriptObject base. getOwnerType
 * returns XslRootNode.classType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslTypeUseLinkNode extends PropertyScriptObject {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(PatternNode.class);

    @Override
    public void registerAttributes() {
        registerProperty("type", 3);
        registerProperty("use", 3);
        registerProperty("usehref", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return typeClass;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }

}
