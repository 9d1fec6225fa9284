/*
 * Holds the list of FontDescriptor entries that DictionaryHolder keeps under "ResourceDict". Its
 * single descriptor uses the NodeDescriptor form with an extra argument: it gives List as the
 * declared type and FontDescriptor as the element type, under the key "FontSet".
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.ported.graphics.system.collections.Generic.List;

public class FontSetHolder extends  DataNode
{
    private List<FontDescriptor> fonts;

    public final List<FontDescriptor> getFonts()
    {
        return fonts;
    }

    public final void setFonts(List<FontDescriptor> value)
    {
        fonts = value;
    }

    public FontSetHolder()
    {
        // Registers the list accessor with its element type under the serialized key.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return FontSetHolder.this.getFonts();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // Generics are erased at run time, so this cast only checks that the object is a
                // List. Its elements are not checked to be FontDescriptor at this point.
                FontSetHolder.this.setFonts((List<FontDescriptor>) o);
            }
        }, TypeHelper.typeOf(List.class), TypeHelper.typeOf(FontDescriptor.class), "FontSet"));
    }
}
