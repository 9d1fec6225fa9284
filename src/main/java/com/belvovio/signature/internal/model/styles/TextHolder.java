/*
 * Holds one text string, the editor entry of EditorStyleHolder, and passes it through
 * PathNormalizer.ensurePrefix on both write and read. The constructor registers it under the key
 * "Text" with String as its declared type.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TextHolder extends  DataNode
{
    private String text;

    public final String getText()
    {
        // The result is written back to the field before it is returned, so a read updates stored
        // state. A read through the descriptor's getValue has the same effect.
        text = PathNormalizer.ensurePrefix(text);
        return text;
    }

    public final void setText(String value)
    {
        text = PathNormalizer.ensurePrefix(value);
    }

    public TextHolder()
    {
        // Registers the property accessors under their serialized key.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return TextHolder.this.getText();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                TextHolder.this.setText((String) o);
            }
        }, TypeHelper.typeOf(String.class), "Text"));
    }
}
