/*
 * Carries an optional font number and font size, reached from StyleSheetDataHolder through its
 * fontInfo property. Both values are kept as boxed Integer and Double rather than primitives. The
 * constructor registers them under "Font" and "FontSize" with the boxed classes as their declared
 * types.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class FontHolder extends  DataNode
{
    /**
     * Both fields start as null, so an unset value stays distinguishable from 0 or 0.0.
     */
    private Integer font = null;
    private Double fontSize = null;

    public final Integer getFont()
    {
        return font;
    }

    public final void setFont(Integer value)
    {
        font = value;
    }

    public final Double getFontSize()
    {
        return fontSize;
    }

    public final void setFontSize(Double value)
    {
        fontSize = value;
    }

    public FontHolder()
    {
        // Registers the property accessors under their serialized keys.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontHolder.this.getFont();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // This is a plain cast rather than TypeHelper.unboxTo, so null is accepted and
                // stored. A number of another class, such as a Long, throws ClassCastException.
                FontHolder.this.setFont((Integer) o);
            }
        }, TypeHelper.typeOf(Integer.class), "Font"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontHolder.this.getFontSize();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                FontHolder.this.setFontSize((Double) o);
            }
        }, TypeHelper.typeOf(Double.class), "FontSize"));
    }
}
