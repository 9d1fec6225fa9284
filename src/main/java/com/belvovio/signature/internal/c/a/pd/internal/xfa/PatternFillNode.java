package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Script object for PatternTemplate nodes.
 */
class PatternFillNode extends BindingResolver {
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toReflectedType(PatternTemplate.class);

    /**
     * The switch in invoke depends on this order: even indexes are getters and odd indexes are
     * setters. Reordering the names changes which accessor runs.
     */
    private static final ElementTagIndex ATTRIBUTE_NAMES = new ElementTagIndex("get_{default}", "set_{default}", "get_use", "set_use", "get_usehref", "set_usehref",
            "get_value", "set_value");

    /**
     * Registers the scriptable properties.
     */
    @Override
    public void registerProperties() {
        // {default} and value both read and write the same node value (cases 0/6 and 1/7).
        addProperty("{default}", 3);
        addProperty("use", 3);
        addProperty("usehref", 3);
        addProperty("value", 3);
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

    /**
     * Dispatches a property getter or setter call.
     *
     * @param methodName The name of the function to call.
     * @param thisValue The instance of this element.
     * @param parameters The array of parameters passed to the method.
     * @return The result of invoking the method as a script value.
     */
    @Override
    protected JsValue invoke(String methodName, JsValue thisValue, JsValue[] parameters) {
        PatternTemplate node = (PatternTemplate) thisValue.getNode();
        // Getters return directly. Setters break out and then continue to super.invoke.
        switch (ATTRIBUTE_NAMES.indexOf(methodName)) {
            case 0:
                return wrapValue(node.getValue());
            case 2:
                return wrapValue(node.getUse());
            case 4:
                return wrapValue(node.getUsehref());
            case 6:
                return wrapValue(node.getValue());
            case 1:
                // Setters read parameters[0] without checking length, so a call with no arguments
                // throws ArrayIndexOutOfBoundsException.
                node.setValue(parameters[0].toString());
                break;
            case 3:
                node.setUse(parameters[0].toString());
                break;
            case 5:
                node.setUsehref(parameters[0].toString());
                break;
            case 7:
                node.setValue(parameters[0].toString());
                break;
            default:
                // Any method name not in ATTRIBUTE_NAMES is passed to the base class.
                return super.invoke(methodName, thisValue, parameters);
        }
        return super.invoke(methodName, thisValue, parameters);
    }
}
