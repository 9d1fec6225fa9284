/*
 * Wraps one StyleSheetDataHolder. It is the type of StyleRunHolder's defaultRunData and the
 * element type of its run list. Its single descriptor uses the key "StyleSheet" for the
 * styleSheetData property, with delegates that call the public accessors so each read reflects the
 * latest set.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class StyleSheetHolder extends  DataNode
{
    private StyleSheetDataHolder styleSheetData;

    public final StyleSheetDataHolder getStyleSheetData()
    {
        return styleSheetData;
    }

    public final void setStyleSheetData(StyleSheetDataHolder value)
    {
        styleSheetData = value;
    }

    public StyleSheetHolder()
    {
        // Registers the property accessors under their serialized key.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleSheetHolder.this.getStyleSheetData();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // The cast lets null through and stores it, and then no font data can be reached
                // from this entry.
                StyleSheetHolder.this.setStyleSheetData((StyleSheetDataHolder) o);
            }
        }, TypeHelper.typeOf(StyleSheetDataHolder.class), "StyleSheet"));
    }
}
