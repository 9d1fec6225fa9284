/*
 * Exposes a ValueNode to the script engine. It registers four properties, each with flag 3. invoke
 * maps get_ and set_ names for {default}, use, usehref and value onto the node. The default
 * property and value both read and write the node's value. Getters return the wrapped result
 * directly. Setters store args[0] as a string and then pass the same call to the base class, whose
 * result is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class ValueScriptable extends BindingResolver {

    static final ReflectedType CLASS_TYPE = TypeConverter.typeOf(ValueNode.class);

    /**
     * The getter/setter pairs sit at even/odd positions. Each position equals a case label in
     * invoke, so reordering names changes the mapped accessor.
     */
    private static final ElementTagIndex PROPERTY_NAMES = new ElementTagIndex("get_{default}", "set_{default}", "get_use", "set_use", "get_usehref", "set_usehref", "get_value", "set_value");

    @Override
    public void registerProperties() {
        addProperty("{default}", 3);
        addProperty("use", 3);
        addProperty("usehref", 3);
        addProperty("value", 3);
    }

    @Override
    public ReflectedType getClassType() {
        return CLASS_TYPE;
    }

    @Override
    protected ReflectedType getBaseClassType() {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisObj,
                             JsValue[] args) {

        // Any other wrapped type makes this cast throw ClassCastException.
        ValueNode field = (ValueNode) thisObj.unwrap();
        switch (PROPERTY_NAMES.indexOf(name)) {
            case 0:
                return wrapValue(field.getValue());
            case 1:
                // Only the first argument is read. With no arguments, this throws
                // ArrayIndexOutOfBoundsException.
                field.setValue(args[0].toString());
                break;
            case 2:
                return wrapValue(field.getUse());
            case 3:
                field.setUse(args[0].toString());
                break;
            case 4:
                return wrapValue(field.getUseHref());
            case 5:
                field.setUseHref(args[0].toString());
                break;
            case 6:
                return wrapValue(field.getValue());
            case 7:
                field.setValue(args[0].toString());
                break;

            default:
                // A name missing from the list is passed to the base class.
                return super.invoke(name, thisObj, args);
        }

        // Setter cases reach here after updating the node. The base class then receives the same
        // name and arguments, and its result goes back to the script.
        return super.invoke(name, thisObj, args);
    }
}
