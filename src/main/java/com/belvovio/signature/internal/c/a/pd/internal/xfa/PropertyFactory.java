/*
 * Creates typed attribute nodes for template elements. Each public method builds a Bindable of the
 * matching kind, gives it a default value and registers it under the given name in the owner's
 * attribute collection. It then returns the node so the caller can keep a reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PropertyFactory
{
    /**
     * Sets the value before adding the node, so the node is already filled when it joins the
     * owner's attributes.
     */
    private static void setAttribute(Bindable node, XslNodeBase parent, String name, Object value)
    {
        node.setValue(value);
        parent.getAttributes().addItem(name, node);
    }

    public static Bindable createFloat(XslNodeBase node, String name, float defValue)
    {
        LengthProperty result = new LengthProperty();
        setAttribute(result, node, name, TypeConverter.wrapValue(defValue));
        return result;
    }

    public static Bindable createInt(XslNodeBase node, String name, int defValue)
    {
        IntegerProperty result = new IntegerProperty();
        setAttribute(result, node, name, TypeConverter.wrapValue(defValue));
        return result;
    }

    public static Bindable createBoolean(XslNodeBase node, String name, boolean defValue)
    {
        BooleanText result = new BooleanText();
        setAttribute(result, node, name, TypeConverter.wrapValue(defValue));
        return result;
    }

    /**
     * Strings and objects are stored as given, while primitive defaults go through
     * TypeConverter.wrapValue first.
     */
    public static Bindable createString(XslNodeBase node, String name, String defValue)
    {
        StringValueElement result = new StringValueElement();
        setAttribute(result, node, name, defValue);
        return result;
    }

    public static Bindable createChar(XslNodeBase node, String name, char defValue)
    {
        CharValue result = new CharValue();
        setAttribute(result, node, name, TypeConverter.wrapValue(defValue));
        return result;
    }

    public static Bindable createObject(XslNodeBase node, String name, Object defValue)
    {
        ContentNode result = new ContentNode();
        setAttribute(result, node, name, defValue);
        return result;
    }

    public static Bindable createEmpty(XslNodeBase node, String name)
    {
        FloatListValue result = new FloatListValue();
        // The default is a zero-length float array, not null.
        setAttribute(result, node, name, new float[0]);
        return result;
    }
}
