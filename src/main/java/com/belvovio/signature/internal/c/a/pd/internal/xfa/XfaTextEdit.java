/*
 * A script binding for TextField. {default} and value both map to the field's text: reads return
 * it wrapped, and writes store the first argument's string form and return undefined without
 * calling the base class. maxChars, use and usehref are registered but absent from propertyNames,
 * so they take the default branch to PropertyScriptObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XfaTextEdit extends PropertyScriptObject {
    final static ReflectedType classType =
            TypeConverter.toReflected(TextField.class);
    /**
     * Getters come first in this list, so indexes 0 and 1 are reads and 2 and 3 are writes. This
     * differs from the alternating get/set order of the other bindings.
     */
    private static final ElementTagIndex propertyNames = new ElementTagIndex(
                                                                              "get_{default}", //$NON-NLS-1$
                                                                              "get_value", //$NON-NLS-1$
                                                                              "set_{default}", //$NON-NLS-1$
                                                                              "set_value"); //$NON-NLS-1$

    @Override
    public void registerProperties() {
        registerMember("{default}", 3); //$NON-NLS-1$
        registerMember("maxChars", 3); //$NON-NLS-1$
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
        // The script's this value must wrap a TextField, or the cast throws.
        TextField instance = (TextField) thisValue.getInstance();
        switch (propertyNames.indexOf(name)) {
            case 0:
            case 1:
                return
                    wrapValue (instance.getText());
            case 2:
            case 3:
                // Needs at least one argument and stores its string form as the text.
                instance.setText(arguments[0].toString());
                return
                    getUndefined();
            default:
                // Names outside the list, including get_maxChars, reach the base class.
                return super.invoke(name, thisValue, arguments);
        }
    }
}
