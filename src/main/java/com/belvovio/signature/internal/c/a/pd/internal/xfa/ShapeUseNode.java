package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Script object for ShapeTemplate nodes, exposing their use and usehref properties.
 */
class ShapeUseNode extends PropertyScriptObject {
    /**
     * Binds this script class to ShapeTemplate; getElementType returns this value.
     */
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toReflectedType(ShapeTemplate.class);

    /**
     * Registers the scriptable properties.
     */
    @Override
    public void registerProperties() {
        // Only use and usehref are exposed, both with the same flag value 3 used elsewhere.
        addProperty("use", 3);
        addProperty("usehref", 3);
    }

    /**
     * Returns the type of template element that this class represents.
     */
    @Override
    public ReflectedType getElementType() {
        return ELEMENT_TYPE;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
