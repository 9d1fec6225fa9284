/*
 * Groups a TextHolder and a StyleRunHolder, and is the value DictionaryHolder registers under
 * "EngineDict". As in the other nodes here, the constructor registers each property with the
 * inherited descriptors collection in the order the calls appear. Each registration gives a read
 * delegate, a write delegate, a declared type and a string key. Reads and writes through a
 * descriptor go to the public accessors, so they see and replace the same fields.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class EditorStyleHolder extends  DataNode
{
    private TextHolder editor;
    private StyleRunHolder styleRun;

    public final TextHolder getEditor()
    {
        return editor;
    }

    public final void setEditor(TextHolder value)
    {
        editor = value;
    }

    public final StyleRunHolder getStyleRun()
    {
        return styleRun;
    }

    public final void setStyleRun(StyleRunHolder value)
    {
        styleRun = value;
    }

    public EditorStyleHolder()
    {
        // Registers the property accessors under their serialized keys.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return EditorStyleHolder.this.getEditor();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // This goes through setEditor, so the reference is stored as given; the prefixing
                // of the text happens inside TextHolder's own accessors, not here.
                EditorStyleHolder.this.setEditor((TextHolder) o);
            }
        }, TypeHelper.typeOf(TextHolder.class), "Editor"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return EditorStyleHolder.this.getStyleRun();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                EditorStyleHolder.this.setStyleRun((StyleRunHolder) o);
            }
        }, TypeHelper.typeOf(StyleRunHolder.class), "StyleRun"));
    }
}
