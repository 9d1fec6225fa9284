/*
 * Combines one EditorStyleHolder and one FontSetHolder and exposes each through a getter and
 * setter pair. The constructor adds one NodeDescriptor per property to the descriptors collection
 * inherited from DataNode. Each descriptor pairs a read delegate, a write delegate, a declared
 * type and a string key. The delegates call the public accessors rather than the fields, so a
 * descriptor reads the current value each time and writes go through the same setter as direct
 * callers.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class DictionaryHolder extends  DataNode
{
    private EditorStyleHolder editorStyle;
    private FontSetHolder fontSet;

    public final EditorStyleHolder getEditorStyle()
    {
        return editorStyle;
    }

    public final void setEditorStyle(EditorStyleHolder value)
    {
        editorStyle = value;
    }

    public final FontSetHolder getFontSet()
    {
        return fontSet;
    }

    public final void setFontSet(FontSetHolder value)
    {
        fontSet = value;
    }

    public DictionaryHolder()
    {
        // Registers the property accessors under their serialized keys.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return DictionaryHolder.this.getEditorStyle();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // A null argument casts and is stored as null; an object of another class makes
                // the cast throw ClassCastException before the field changes.
                DictionaryHolder.this.setEditorStyle((EditorStyleHolder) o);
            }
        }, TypeHelper.typeOf(EditorStyleHolder.class), "EngineDict"));
        // This descriptor is added second, after the editor style. The string "ResourceDict", not
        // the field name, is the key it is registered under, so renaming the field leaves the key
        // unchanged.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return DictionaryHolder.this.getFontSet();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                DictionaryHolder.this.setFontSet((FontSetHolder) o);
            }
        }, TypeHelper.typeOf(FontSetHolder.class), "ResourceDict"));
    }
}
