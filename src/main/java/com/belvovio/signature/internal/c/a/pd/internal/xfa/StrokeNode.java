/*
 * Script object for CornerElement nodes. registerProperties publishes eight properties, from
 * inverted through usehref, each with the flag value 3. getElementType returns the reflected
 * CornerElement type, and getOwnerType returns the XslRootNode class type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Script object for CornerElement nodes.
 */
class StrokeNode extends PropertyScriptObject {
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toReflectedType(CornerElement.class);

    /**
     * Registers the scriptable properties.
     */
    @Override
    public void registerProperties() {
        addProperty("inverted", 3);
        addProperty("join", 3);
        addProperty("presence", 3);
        addProperty("radius", 3);
        addProperty("stroke", 3);
        addProperty("thickness", 3);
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
