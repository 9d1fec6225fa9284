/*
 * Builds a page-size node with a single property, "Attributes", held in a ValueSlot created from
 * the given reader; its children are the caller's list of path elements. The base class is given a
 * copy of an empty FloatSize and the supplied offset. The constructor links the slot's listener to
 * the offset callback under its key. getProperties reads the slot value. setPropertyValue passes
 * an offset and runtime type to a slot by key. The child methods operate directly on the shared
 * list.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.elements;

import com.belvovio.signature.internal.core.shared.lib.graphics.nodes.PageSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.shared.lib.utils.runtime.collections.Dictionary;
import com.belvovio.signature.internal.core.shared.lib.utils.runtime.collections.DictionaryEntry;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.serialization.slot.SerializableMarker;
import com.belvovio.signature.internal.serialization.slot.ValueSlot;
import com.belvovio.signature.internal.serialization2.GraphicsObjectCodec.OffsetCallback;

import java.util.Iterator;

public class IndexedElementCollection extends PageSize implements SerializableMarker
{
    /**
     * Only "Attributes" is added, so it is the only key that getProperties and setPropertyValue
     * can find.
     */
    private final Dictionary<String, ValueSlot> properties;
    private final ItemList<PathElement> elements;

    public IndexedElementCollection(DataReader in, ItemList<PathElement> children,
        final OffsetCallback offsetCallback, int offset)
    {
        // The base receives the result of copy() on the shared FloatSize.empty rather than that
        // shared instance. The int offset argument is passed on unchanged.
        super(FloatSize.empty.copy(), offset);

        Dictionary<String, ValueSlot> dictionary = new Dictionary<String, ValueSlot>();
        dictionary.addItem("Attributes", new ValueSlot(in));
        properties = dictionary;

        // Each slot reports its offset to the callback under its property key.
        Iterator iterator = properties.entryIterator();
        try
        {
            while (iterator.hasNext())
            {
                // Capturing the final entry gives each listener the key of its own slot when it
                // later forwards an offset.
                final DictionaryEntry entry = (DictionaryEntry) iterator.next();
                ((ValueSlot) entry.getValue()).setListener(new ResultHandler<Long>()
                {
                    @Override
                    public void accept(Long offset)
                    {
                        offsetCallback.onOffset((String) entry.getKey(), offset);
                    }
                });
            }
        }
        finally
        {
            // Disposal sits in finally, so it happens on both normal and exceptional exit from the
            // loop.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        elements = children;
    }

    @Override
    public PropertyCollection getProperties()
    {
        return (PropertyCollection) properties.get_Item("Attributes").getValue();
    }

    @Override
    public int getChildCount()
    {
        return elements.size();
    }

    @Override
    public PathElement getChild(int index)
    {
        // Each fetch reassigns the child's parent to this node; adding a child does not set the
        // link.
        PathElement e = elements.get_Item(index);
        e.setParent(this);
        return e;
    }

    @Override
    public int addChild(PathElement element)
    {
        // The parent is cleared before the element joins the list. The method returns the child
        // count after the add, minus one; for example, 5 existing children give 5.
        element.setParent(null);
        elements.addItem(element);
        return getChildCount() - 1;
    }

    @Override
    public void removeChild(PathElement element)
    {
        elements.removeItem(element);
    }

    public final void setPropertyValue(String key, long offset, RuntimeType type)
    {
        // Forwards the offset and runtime type to the slot for the key. Here that key can only be
        // "Attributes".
        properties.get_Item(key).configure(offset, type);
    }
}
