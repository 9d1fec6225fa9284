/*
 * Exposes a fixed set of named colors to the script engine as read-only properties of a
 * ColorValue-typed object. The constructor fills colorsByName, registerMembers later publishes
 * each key as a parameter with flag 1, and invoke answers getter calls by stripping the get_
 * prefix and wrapping the native value of the matching color. registerMembers therefore sees only
 * the seven names added in the constructor.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class ColorProperties extends ScriptMethod
{
    /**
     * Keyed by the exact lowercase names that scripts read, and invoke looks them up by exact
     * string.
     */
    private Dictionary2<String, com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color> colorsByName = new Dictionary2<String,
             com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color>();
    @Override
    public ReflectedType getResultType()
    {
        return typeInfo;
    }

    public static final ReflectedType typeInfo = TypeConverter.getReflectedType(ColorValue.class);

    public ColorProperties()
    {
        colorsByName.addItem("transparent", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getTransparent().toColor());
        colorsByName.addItem("black", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getBlack().toColor());
        colorsByName.addItem("blue", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getBlue().toColor());
        colorsByName.addItem("green", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getGreen().toColor());
        colorsByName.addItem("red", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getRed().toColor());
        colorsByName.addItem("yellow", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getYellow().toColor());
        colorsByName.addItem("white", com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color.getWhite().toColor());
    }


    @Override
    public void registerMembers()
    {
        // Walks the keys so every color added in the constructor becomes a script member; adding a
        // color needs only a new addItem line there.
        Iterator iterator = colorsByName.getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                addParameter((String) iterator.next(), 1);
            }
        }
        finally
        {
            // Disposes the iterator when it supports disposal, even if addParameter throws part
            // way through.
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
    }


    @Override
    protected JsValue invoke(String name, JsValue target, JsValue[] parameters)
    {
        if (StringHelper.startsWith(name, "get_"))
        {
            // Drops the four-character prefix, so get_red becomes red for the dictionary lookup.
            name = StringHelper.substring(name, "get_".length(), name.length() - "get_".length());
            if (colorsByName.containsKey(name))
            {
                return wrap(colorsByName.get_Item(name).getNative());
            }
        }
        // Names without the prefix or not in the table, such as get_purple or set_red, yield
        // undefined instead of an error.
        return getUndefined();
    }
}
