/*
 * Exposes a DrawElement to the script engine. registerProperties lists the script-visible names,
 * each with flag 3, and invoke maps an accessor name to an index through PROPERTY_NAMES. The
 * default property and rawValue share one getter path and one setter path, both backed by the
 * element's text. The getters return the script null value when the element has no text. Any name
 * outside the index goes to the base class's invoke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class FieldScriptable extends PropertyScriptObject {
    /**
     * getClassType reports this type. The cast in invoke expects the wrapped object to be a
     * DrawElement.
     */
    static final ReflectedType CLASS_TYPE = TypeConverter.typeOf(DrawElement.class);

    /**
     * Index positions are the case labels in invoke: 0–1 are getters and 2–3 are setters.
     * Inserting or reordering a name here shifts which branch it reaches.
     */
    private static final ElementTagIndex PROPERTY_NAMES = new ElementTagIndex("get_{default}", "get_rawValue", "set_{default}", "set_rawValue");

    @Override
    public void registerProperties() {
        addProperty("{default}", 3);
        addProperty("anchorType", 3);
        addProperty("colSpan", 3);
        addProperty("h", 3);
        addProperty("hAlign", 3);
        addProperty("locale", 3);
        addProperty("maxH", 3);
        addProperty("maxW", 3);
        addProperty("minH", 3);
        addProperty("minW", 3);
        addProperty("presence", 3);
        addProperty("rawValue", 3);
        addProperty("relevant", 3);
        addProperty("rotate", 3);
        addProperty("use", 3);
        addProperty("usehref", 3);
        addProperty("vAlign", 3);
        addProperty("w", 3);
        addProperty("x", 3);
        addProperty("y", 3);
        addProperty("rawValue", 3);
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
        // A wrapped object of any other type makes this cast throw ClassCastException.
        DrawElement field = (DrawElement) thisObj.unwrap();
        switch (PROPERTY_NAMES.indexOf(name)) {
            case 0:
            case 1:
                return field.readText() == null ? nullValue() : wrapValue(field.readText());
            case 2:
            case 3:
                // Only the first argument is used, converted with toString. A call with no
                // arguments throws ArrayIndexOutOfBoundsException.
                field.setText(args[0].toString());
                break;

            default:
                return super.invoke(name, thisObj, args);

        }

        // Only the setter cases reach this point, so a setter call returns undefined to the
        // script.
        return undefinedValue();
    }
}
