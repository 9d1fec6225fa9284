package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Script object for DecimalElement nodes.
 */
class ImageFillNode extends BindingResolver {
    /**
     * Binds this script class to DecimalElement; getElementType returns this value.
     */
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toReflectedType(DecimalElement.class);

    private static final ElementTagIndex ATTRIBUTE_NAMES = new ElementTagIndex("get_{default}", "set_{default}", "get_use", "set_use", "get_usehref", "set_usehref",
            "get_value", "set_value");

    /**
     * Registers the scriptable properties.
     */
    @Override
    public void registerProperties() {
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
        DecimalElement node = (DecimalElement) thisValue.getNode();
        switch (ATTRIBUTE_NAMES.indexOf(methodName)) {
            case 0:
                // A null node yields undefined only for the {default} and value getters. The use,
                // usehref and setter cases dereference node without a check.
                if (node == null) {
                    return undefinedValue();
                }
                // {default} and value give different text for the same number: one goes through
                // TypeConverter.toText, the other through invariant-culture formatting.
                return wrap(TypeConverter.toText(node.getFormatter(), 15));
            case 6:
                if (node == null) {
                    return undefinedValue();
                }
                return wrapValue(node.getFormatter().format(CultureInfo2.getInvariant()));
            case 2:
                return wrapValue(node.getUse());
            case 4:
                return wrapValue(node.getUsehref());
            case 1:
                // set_{default} takes the script value as a double before converting to decimal.
                // set_value parses text instead (case 7).
                node.setFormatter(TypeConverter.toDecimal(Double.valueOf(parameters[0].toDouble()), 14).copy());
                break;
            case 7:
                // Parsing uses the invariant culture, so the decimal separator is the same
                // whatever the machine locale.
                node.setFormatter(Decimal2.parse(parameters[0].toString(), 511, CultureInfo2.getInvariant())
                        .copy());
                break;
            case 3:
                node.setUse(parameters[0].toString());
                break;
            case 5:
                node.setUsehref(parameters[0].toString());
                break;
            default:
                return super.invoke(methodName, thisValue, parameters);
        }
        // After a setter stores its value, the call still continues to the base dispatcher.
        return super.invoke(methodName, thisValue, parameters);
    }
}
