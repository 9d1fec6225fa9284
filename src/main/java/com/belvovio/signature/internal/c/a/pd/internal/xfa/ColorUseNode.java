package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Script object for DateTimeEditElement nodes, exposing their use and usehref properties.
 */
class ColorUseNode extends PropertyScriptObject {
    /**
     * Binds this script class to DateTimeEditElement, not to a class matching its own name;
     * getElementType returns this value.
     */
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toReflectedType(DateTimeEditElement.class);

    /**
     * Registers the scriptable properties.
     */
    @Override
    public void registerProperties() {
        // Only use and usehref are scriptable here, each registered with the same flag value 3 as
        // every property in these classes.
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

    /**
     * The owner type is always XslRootNode.classType.
     */
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
}
