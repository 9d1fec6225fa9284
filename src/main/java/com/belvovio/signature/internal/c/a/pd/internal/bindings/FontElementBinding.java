/*
 * Exposes the color, face and size attributes of an HTMLFontElement to scripts as readable and
 * writable strings. defineProperties registers three accessors, each pairing an anonymous getter
 * and setter that forward to private methods of this binding. Getters pass the element's String
 * value to toScriptValue; setters coerce the script value to String through ValueConverter and
 * store it on the element. The three properties share the same conversion path and differ only in
 * which element method they call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontElementBinding
        extends ElementBinding2<HTMLFontElement>
{
    public FontElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLFontElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // The color callbacks delegate through FontElementBinding.this to getColor and setColor.
        registry.addAccessor("color", 3, new ValueGetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFontElement element)
            {
                return FontElementBinding.this.getColor(element);
            }
        }, new ValueSetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFontElement element, ScriptValue value)
            {
                FontElementBinding.this.setColor(element, value);
            }
        });
        // The face accessor follows the same getter and setter pattern as color, with its own pair
        // of private methods.
        registry.addAccessor("face", 3, new ValueGetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFontElement element)
            {
                return FontElementBinding.this.getFace(element);
            }
        }, new ValueSetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFontElement element, ScriptValue value)
            {
                FontElementBinding.this.setFace(element, value);
            }
        });
        // size is registered with the same string conversion as color and face, so scripts read
        // and write it as a String, not a number.
        registry.addAccessor("size", 3, new ValueGetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFontElement element)
            {
                return FontElementBinding.this.getSize(element);
            }
        }, new ValueSetter<HTMLFontElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFontElement element, ScriptValue value)
            {
                FontElementBinding.this.setSize(element, value);
            }
        });
    }

    private ScriptValue getColor(HTMLFontElement element)
    {
        // The cast to Object makes the compiler pick a toScriptValue that accepts Object for the
        // String color.
        return toScriptValue((Object)element.getColor());
    }

    private void setColor(HTMLFontElement element, ScriptValue value)
    {
        // The script value is coerced with the String type descriptor and cast to String before it
        // is stored as the color.
        element.setColor((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getFace(HTMLFontElement element)
    {
        return toScriptValue((Object)element.getFace());
    }

    private void setFace(HTMLFontElement element, ScriptValue value)
    {
        // Same String coercion as setColor, applied to the face attribute.
        element.setFace((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSize(HTMLFontElement element)
    {
        // getSize returns a String here, so it takes the same Object-cast route through
        // toScriptValue as color and face.
        return toScriptValue((Object)element.getSize());
    }

    private void setSize(HTMLFontElement element, ScriptValue value)
    {
        // Even a numeric script value is passed through the String conversion, so the element
        // always receives a String size.
        element.setSize((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
