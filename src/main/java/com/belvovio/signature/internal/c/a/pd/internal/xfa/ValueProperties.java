/*
 * Registers the attribute names of the reflected ColorValue type and handles the get_value and
 * set_value calls on a ColorValue itself; any other name goes to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ValueProperties extends PropertyScriptObject
{
    static final ReflectedType logger = TypeConverter.reflect(ColorValue.class);
    /**
     * indexOf gives 0 for get_value and 1 for set_value, the order passed here, which the switch
     * in invoke relies on.
     */
    private static final ElementTagIndex valueAccessors = new ElementTagIndex("get_value", "set_value");
    
    @Override
    public void registerAttributes() {
    	registerAttribute("cSpace", 3);
    	registerAttribute("value", 3);
    	registerAttribute("use", 3);
    	registerAttribute("usehref", 3);
    }

    @Override
    public ReflectedType getResultType() {
        return logger;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue target, JsValue[] args) {
        // The target must unwrap to a ColorValue; otherwise the cast throws ClassCastException
        // before the name is checked.
        ColorValue colorValue = (ColorValue) target.unwrap();
        switch (valueAccessors.indexOf(name)) {
            case 0: {
                return wrap(colorValue.getValue());
            }
            case 1: {
                // set_value reads only args[0], so it needs at least one argument. The argument is
                // stored as its toString form, and the result of createValue is returned.
                colorValue.setValue(args[0].toString());
                return createValue();
            }
            default:
                return super.invoke(name, target, args);
        }
    }
}
