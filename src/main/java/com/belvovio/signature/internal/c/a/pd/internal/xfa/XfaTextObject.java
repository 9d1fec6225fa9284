/*
 * A script binding for TimeField, laid out like the boolean binding but with string values. It
 * registers {default}, use, usehref and value. {default} and value both read getValue and write
 * setValue with the argument's string form. Getters return at once; setters update the field and
 * then still call BindingResolver.invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaTextObject extends BindingResolver {
    final static ReflectedType classType =
            TypeConverter.toReflected(TimeField.class);
    /**
     * Position in this list is the case number in invoke, so its order must match the switch
     * below.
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
        // The script's this value must wrap a TimeField, or the cast throws.
        TimeField instance = (TimeField) thisValue.getInstance();
        switch (propertyNames.indexOf(name)) {
            case 0:
                return wrapValue (instance.getValue ());
            case 1:
                // Needs at least one argument, otherwise reading arguments[0] throws
                // ArrayIndexOutOfBoundsException.
                instance.setValue(arguments[0].toString());
                break;
            case 2:
                return wrapValue (instance.getUse());
            case 3:
                instance.setUse(arguments[0].toString());
                break;
            case 4:
                return wrapValue (instance.getUseHref());
            case 5:
                instance.setUseHref(arguments[0].toString());
                break;
            case 6:
                return wrapValue (instance.getValue ());
            case 7:
                instance.setValue(arguments[0].toString());
                break;
            default:
                // Any name outside the list is handled by the base class.
                return super.invoke(name, thisValue, arguments);
        }
        // Reached only after a setter case. The base class receives the same call once the field
        // holds the new value.
        return
        super.invoke(name, thisValue, arguments);
    }
}
