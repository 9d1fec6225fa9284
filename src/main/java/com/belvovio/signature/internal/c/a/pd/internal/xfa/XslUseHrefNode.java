/*
 * Declares only the use and usehref script properties, both registered with the argument 3, for
 * ManifestElement objects. Access is left to the PropertyScriptObject base. getOwnerType names
 * XslRootNode.classType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XslUseHrefNode extends PropertyScriptObject {
    static final ReflectedType typeClass = TypeConverter.toReflectedType(ManifestElement.class);

    @Override
    public void registerAttributes() {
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
