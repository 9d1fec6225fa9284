/*
 * Script property object that registers the members use and usehref, each with the same value 3.
 * It reports the TraversalNode type as its result type and XslRootNode's class type as its owner
 * type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class UseProperty extends PropertyScriptObject {
    static final ReflectedType propertyType = TypeConverter.typeOf(TraversalNode.class);

    @Override
    public void registerMembers() {
        addParameter("use", 3);
        addParameter("usehref", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return propertyType;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
