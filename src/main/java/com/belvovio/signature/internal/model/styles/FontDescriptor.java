/*
 * Describes one font entry by a name string and three int values, and is the element type of the
 * list held by FontSetHolder. The name passes through PathNormalizer.normalizePath both on write
 * and on every read, while the int properties are stored exactly as given. The constructor
 * registers four descriptors, name first, and each key string matches its property name.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class FontDescriptor extends  DataNode
{
    private String name;
    private int script;
    private int fontType;
    private int synthetic;

    /**
     * Reassigns the field with the normalized value before returning it, so even a read changes
     * stored state. While the field still holds its default null, the result depends entirely on
     * what normalizePath returns for null.
     */
    public final String getName()
    {
        name = PathNormalizer.normalizePath(name);
        return name;
    }

    public final void setName(String value)
    {
        name = PathNormalizer.normalizePath(value);
    }

    public final int getScript()
    {
        return script;
    }

    public final void setScript(int value)
    {
        script = value;
    }

    public final int getFontType()
    {
        return fontType;
    }

    public final void setFontType(int value)
    {
        fontType = value;
    }

    public final int getSynthetic()
    {
        return synthetic;
    }

    public final void setSynthetic(int value)
    {
        synthetic = value;
    }

    public FontDescriptor()
    {
        // Registers the property accessors under their serialized keys.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontDescriptor.this.getName();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                FontDescriptor.this.setName((String) o);
            }
        }, TypeHelper.typeOf(String.class), "Name"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                // The int result is autoboxed to Integer here, because getValue returns Object.
                return FontDescriptor.this.getScript();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // The incoming Object is passed through TypeHelper.unboxTo with int.class and then
                // intValue, instead of the plain casts used for object-typed properties. The
                // FontType and Synthetic setters below repeat the same pattern.
                FontDescriptor.this.setScript(TypeHelper.unboxTo(o, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "Script"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontDescriptor.this.getFontType();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                FontDescriptor.this.setFontType(TypeHelper.unboxTo(o, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "FontType"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontDescriptor.this.getSynthetic();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                FontDescriptor.this.setSynthetic(TypeHelper.unboxTo(o, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "Synthetic"));
    }
}
