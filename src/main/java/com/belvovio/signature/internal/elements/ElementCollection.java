/*
 * Wraps a caller-supplied element list as a drawing container, with three properties, Attributes,
 * Clip and Hyperlink, each held in its own StreamValueHolder over the same reader. The constructor
 * connects every holder to the offset callback, and setProperty binds a value and offset to a
 * holder by name. The typed accessors read and replace holder values. The list methods pass
 * through to the wrapped list, clearing an element's parent before storing it and setting the
 * parent to this container when the element is read.
 */
package com.belvovio.signature.internal.elements;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.core.engine.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.serialization.RecordSerializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamValueHolder;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.core.engine.runtime.internal.streams.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.KeyValuePair;

public class ElementCollection extends DrawingContainer implements StyleContainer
{

    /**
     * Kept by reference; the container does not take its own copy of the list.
     */
    private final IGenericList<Element2> items;
    /**
     * Property names mapped to holders; every accessor below and setProperty depend on these exact
     * key strings.
     */
    private final Dictionary<String, StreamValueHolder> properties;

    /**
     * @param reader   The container reader.
     * @param items    The items.
     * @param callback The offsets callback.
     */
    public ElementCollection(BinaryStreamReader reader, IGenericList<Element2> items, RecordSerializer.OffsetCallback callback)
    {
        properties = new Dictionary<String, StreamValueHolder>();
        properties.addItem("Attributes", new StreamValueHolder(reader));
        // Clip backs getTarget and setTarget, Hyperlink the hyperlink accessors, and Attributes
        // getAttributes; these three are the names setProperty can bind.
        properties.addItem("Clip", new StreamValueHolder(reader));
        properties.addItem("Hyperlink", new StreamValueHolder(reader));

        // Each property reports its offset to the callback under its own name.
        for (KeyValuePair<String, StreamValueHolder> kv : properties)
        {
            // A final per-iteration copy is what the anonymous class may capture, which keeps each
            // delegate tied to its own entry rather than the last one.
            final String key = kv.getKey();
            kv.getValue().setCallback(new ActionDelegate2<Long>()
            {
                @Override
                public void invoke(Long p)
                {
                    callback.onOffset(key, p);
                }
            });

        }
        // Stored after the holders are wired; the property setup does not use the list.
        this.items = items;
    }


    @Override
    public TextStyle getHyperlink()
    {
        // Cast from the holder's value, so a value of another type fails with ClassCastException.
        return (TextStyle) properties.get_Item("Hyperlink").getValue();
    }


    @Override
    public void setHyperlink(TextStyle hyperlink)
    {
        // Replaces the value in the same Hyperlink holder that setProperty binds, so whichever
        // call runs last decides what getHyperlink returns.
        properties.get_Item("Hyperlink").setValue(hyperlink);
    }


    @Override
    public StyledPath getTarget()
    {
        // The target lives under the Clip key, not under a key named Target.
        return (StyledPath) properties.get_Item("Clip").getValue();
    }


    @Override
    public void setTarget(StyledPath target)
    {
        properties.get_Item("Clip").setValue(target);
    }

    @Override
    public NameValueCollection getAttributes()
    {
        return (NameValueCollection) properties.get_Item("Attributes").getValue();
    }

    @Override
    public int count()
    {
        return this.items.size();
    }

    @Override
    public Element2 getItem(int index)
    {
        Element2 shape = this.items.get_Item(index);
        // Every read sets the parent to this container, replacing the null set when the element
        // was stored.
        shape.setParent(this);
        return shape;
    }

    @Override
    public void setItem(int index, Element2 element)
    {
        Element2 value = element;
        // Only this setter checks for null; insertItem and addItem call setParent first, so a null
        // element there fails with NullPointerException.
        if (value == null)
        {
            throw new ArgumentNullException();
        }

        value.setParent(null);
        this.items.set_Item(index, value);
    }

    @Override
    public void insertItem(int index, Element2 element)
    {
        element.setParent(null);
        this.items.insertItem(index, element);
    }

    @Override
    public int addItem(Element2 element)
    {
        element.setParent(null);
        this.items.addItem(element);
        // Returns the new last index: 5 items become 6, so 5 is returned.
        return this.count() - 1;
    }

    @Override
    public void removeItem(Element2 element)
    {
        // Removing and clearing do not reset the removed elements' parent links.
        this.items.removeItem(element);
    }

    @Override
    public void clear()
    {
        this.items.clear();
    }

    @Override
    public final void setProperty(String propertyName, long value, AbstractType offset)
    {
        // propertyName must be one of Attributes, Clip or Hyperlink to reach a registered holder.
        properties.get_Item(propertyName).bind(value, offset);
    }


}
