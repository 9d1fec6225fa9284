/*
 * Wraps a single FontHolder, linking a StyleSheetHolder to its font number and size. Its one
 * descriptor is registered under the key "StyleSheetData" with FontHolder as its declared type, so
 * the key differs from the property name fontInfo.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class StyleSheetDataHolder extends  DataNode
{
    private FontHolder fontInfo;

    public final FontHolder getFontInfo()
    {
        return fontInfo;
    }

    public final void setFontInfo(FontHolder value)
    {
        fontInfo = value;
    }

    public StyleSheetDataHolder()
    {
        // Registers the property accessors under their serialized key.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleSheetDataHolder.this.getFontInfo();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // A null value casts and is stored as null; a value of any other class throws
                // ClassCastException.
                StyleSheetDataHolder.this.setFontInfo((FontHolder) o);
            }
        }, TypeHelper.typeOf(FontHolder.class), "StyleSheetData"));
    }
}
