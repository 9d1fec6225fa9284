/*
 * Wraps a caller-supplied element list as a shape group, with one stored property, Attributes,
 * held in a StreamValueHolder created over the given reader. The constructor connects that holder
 * to the offset callback under its key, and setProperty later binds a value and offset to a holder
 * chosen by name. The list methods pass through to the wrapped list. An element's parent is
 * cleared before it is stored and set to this group when it is read back, so the parent link is
 * assigned on access, not on insertion.
 */
package com.belvovio.signature.internal.elements;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.core.engine.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serialization.RecordSerializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamValueHolder;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.core.engine.runtime.internal.streams.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeGroup;
import com.belvovio.signature.internal.core.engine.runtime.system.IDisposable;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.engine.runtime.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public class ContainerCollection extends ShapeGroup implements StyleContainer
{

    /**
     * Kept by reference, so this group and any other holder of the same list see each other's
     * changes.
     */
    private final IGenericList<Element2> items;
    /**
     * Maps property names to their holders; getAttributes and setProperty find holders by these
     * exact keys.
     */
    private final Dictionary<String, StreamValueHolder> properties;

    public ContainerCollection(BinaryStreamReader reader, IGenericList<Element2> items, RecordSerializer.OffsetCallback callback)
    {
        properties = new Dictionary<String, StreamValueHolder>();
        // Attributes is the only key added, so it is the one name setProperty can find in this
        // class.
        properties.addItem("Attributes", new StreamValueHolder(reader));

        Iterator<KeyValuePair<String, StreamValueHolder>> iterator = properties.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair<String, StreamValueHolder> kv = iterator.next();
                // Copied into a final local so the anonymous delegate captures this entry's key
                // and reports offsets under that name.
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
        }
        finally
        {
            // Release the enumerator if it holds resources.
            if (TypeHelper.isOfType(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        this.items = items;
    }


    @Override
    public NameValueCollection getAttributes()
    {
        // The holder's value is cast, so a stored value of any other type fails here with
        // ClassCastException.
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
        // Every read sets the parent to this group, overwriting the null that was set when the
        // element was stored.
        shape.setParent(this);
        return shape;
    }

    @Override
    public void setItem(int index, Element2 element)
    {
        Element2 value = element;
        // Only setItem rejects null explicitly; insertItem and addItem call setParent first, so a
        // null element there fails with NullPointerException.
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
        // Returns the index of the appended element, which is now last: a list of 3 grows to 4, so
        // 3 is returned.
        return this.count() - 1;
    }

    @Override
    public void removeItem(Element2 element)
    {
        // Removing and clearing leave the parent links of the removed elements as they are.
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
        // Binds the value and offset to the holder registered under propertyName, which here must
        // be "Attributes".
        properties.get_Item(propertyName).bind(value, offset);
    }


}
