/*
 * Builds a canvas node whose "Attributes", "Clip" and "Hyperlink" properties each live in a
 * ValueSlot created from the same reader; its children are the caller's list of path elements. The
 * constructor links every slot's listener to the offset callback, so a reported offset arrives
 * with the slot's key. The typed getters and setters read and write slot values by key.
 * setPropertyValue passes an offset and runtime type to the slot named by the key. The child
 * methods operate on the shared list.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.elements;

import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.core.shared.lib.graphics.nodes.GraphicsPath;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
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

public class ElementCollection extends Canvas implements SerializableMarker
{
    /**
     * Holds exactly the three keys added in the constructor; a lookup with any other key,
     * including through setPropertyValue, does not match a slot created here.
     */
    private final Dictionary<String, ValueSlot> properties;
    private final ItemList<PathElement> elements;

    public ElementCollection(DataReader in, ItemList<PathElement> children,
        final OffsetCallback offsetCallback)
    {
        Dictionary<String, ValueSlot> dictionary = new Dictionary<String, ValueSlot>();
        // All three slots are built from the same reader, in the order Attributes, Clip,
        // Hyperlink.
        dictionary.addItem("Attributes", new ValueSlot(in));
        dictionary.addItem("Clip", new ValueSlot(in));
        dictionary.addItem("Hyperlink", new ValueSlot(in));
        properties = dictionary;

        // Each slot reports its offset to the callback under its property key.
        Iterator iterator = properties.entryIterator();
        try
        {
            while (iterator.hasNext())
            {
                // The entry is declared final so the anonymous listener below keeps this
                // iteration's key. Each slot therefore reports under its own name.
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
            // Runs even if registering a listener throws, so a disposable iterator is always
            // released before the constructor finishes or fails.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        elements = children;
    }

    @Override
    public TextStyle getHyperlink()
    {
        // The slot value is cast to TextStyle, so a value of another type stored in "Hyperlink"
        // would fail here with a ClassCastException.
        return (TextStyle) properties.get_Item("Hyperlink").getValue();
    }

    @Override
    public void setHyperlink(TextStyle value)
    {
        properties.get_Item("Hyperlink").setValue(value);
    }

    @Override
    public GraphicsPath getEffect()
    {
        // getEffect and setOverlay share the "Clip" slot, so a value stored by setOverlay is what
        // getEffect returns, cast to GraphicsPath.
        return (GraphicsPath) properties.get_Item("Clip").getValue();
    }

    @Override
    public void setOverlay(GraphicsPath value)
    {
        properties.get_Item("Clip").setValue(value);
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
        // The parent link is set to this canvas on every fetch, not when the child is added.
        PathElement e = elements.get_Item(index);
        e.setParent(this);
        return e;
    }

    @Override
    public int addChild(PathElement element)
    {
        // Clears the parent before adding; the link is restored only through getChild. The return
        // value is the new child count minus one, so adding to an empty list returns 0.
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
        // The key selects one of the three slots; the offset and runtime type are handed to that
        // slot's configure.
        properties.get_Item(key).configure(offset, type);
    }
}
