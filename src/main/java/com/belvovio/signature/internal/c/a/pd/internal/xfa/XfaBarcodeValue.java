/*
 * A script binding for BooleanNode. It registers {default}, use, usehref and value, and invoke
 * maps their get_ and set_ names onto the node's accessors. {default} and value both read and
 * write the same boolean through getValue and setValue. Getters return the wrapped value at once.
 * Setters update the node and then still pass the call to BindingResolver.invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaBarcodeValue extends BindingResolver {
    final static ReflectedType classType =
            TypeConverter.toReflected(BooleanNode.class);
    /**
     * A name's position in this list is its case number in invoke, so reordering or inserting a
     * name shifts every mapping after it.
     */
    private static final ElementTagIndex propertyNames = new ElementTagIndex(
                                                                              "get_{default}", //$NON-NLS-1$
                                                                              "set_{default}", //$NON-NLS-1$
                                                                              "get_use", //$NON-NLS-1$
                                                                              "set_use", //$NON-NLS-1$
                                                                              "get_usehref", //$NON-NLS-1$
                                                                              "set_usehref", //$NON-NLS-1$
                                                                              "get_value", //$NON-NLS-1$
                                                                              "set_value"); //$NON-NLS-1$

    @Override
    public void registerProperties() {
        registerMember("{default}", 3); //$NON-NLS-1$
        registerMember("use", 3); //$NON-NLS-1$
        registerMember("usehref", 3); //$NON-NLS-1$
        registerMember("value", 3); //$NON-NLS-1$
    }

    @Override
    public ReflectedType getResultType() {
        return classType;
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XfaElementMapper.rootNode;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisValue,
                             JsValue[] arguments) {
        // The script's this value must wrap a BooleanNode, or the cast throws.
        BooleanNode instance = (BooleanNode) thisValue.getInstance();
        switch (propertyNames.indexOf(name)) {
            case 0:
                return
                    wrapBoolean (instance.getValue());
            case 1:
                // Setters read arguments[0], so calling one with no arguments throws
                // ArrayIndexOutOfBoundsException.
                instance.setValue(arguments[0].toBoolean());
                break;
            case 2:
                return wrapValue (instance.getUse());
            case 3:
                // For example, "set_use" gives index 3, stores the argument's string form, and
                // then the break leads to super.invoke with "set_use".
                instance.setUse(arguments[0].toString());
                break;
            case 4:
                return wrapValue (instance.getUseHref());
            case 5:
                instance.setUseHref(arguments[0].toString());
                break;
            case 6:
                return
                    wrapBoolean (instance.getValue());
            case 7:
                instance.setValue(arguments[0].toBoolean());
                break;
            default:
                // Names outside propertyNames are passed to the base class.
                return super.invoke(name, thisValue, arguments);
        }
        // Reached only after a setter case. The base class sees the same name and arguments after
        // the node has been updated, and its result becomes the return value.
        return
        super.invoke(name, thisValue, arguments);
    }
}
