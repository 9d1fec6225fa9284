/*
 * Base class for handlers that turn one kind of PathElement into a named element and back again.
 * writeElement begins the element named by getElementName, writes an optional Id, lets the
 * subclass write its own attributes and children through writeProperties, and then writes the
 * item's property map. readElement asks the subclass to build the item through newElement, then
 * restores the Id and copies the "Attributes" dictionary into the item's properties. canHandle
 * picks a handler when writing an item, and matchesName picks one when reading an element by name.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

import java.util.Iterator;

public abstract class ElementHandler {
    public abstract boolean canHandle(PathElement item);

    public void writeElement(PathElement item, ExportContext context)
    {
        // The element is begun here but never ended in this method; closing it happens outside
        // writeElement.
        context.getWriter().beginElement(getElementName());
        // A null or empty name writes no Id, so on reading the item's name stays whatever
        // newElement gave it.
        if (!StringUtils.isNullOrEmpty(item.getName()))
            context.getWriter().writeStringAttribute("Id", item.getName());

        writeProperties(item, context);

        // The property map is written after everything the subclass wrote, so it is the last part
        // of the element.
        context.getWriter().writeAttributesElement(item.getProperties());
    }

    protected abstract void writeProperties(PathElement item, ExportContext context);

    public boolean matchesName(String name)
    {
        return StringUtils.equals(name, getElementName());
    }

    protected abstract PathElement newElement(ShapeAttributeReader reader);

    @SuppressWarnings("unchecked")
    public PathElement readElement(ShapeAttributeReader reader)
    {
        PathElement item = newElement(reader);
        // A null from newElement means its required values were missing; Id and attributes are
        // then skipped and null is returned.
        if (item != null)
        {
            // one-element arrays receive the values the reader finds
            final String[] idHolder = new String[1];
            idHolder[0] = null;

            // An Id that is present but empty counts the same as a missing one.
            boolean result = reader.readString("Id", idHolder) && !StringUtils.isNullOrEmpty(idHolder[0]);

            String id = idHolder[0];
            if (result)
                item.setName(id);

            final Dictionary2[] attributesHolder = new Dictionary2[1];
            attributesHolder[0] = null;
            boolean hasAttributes = reader.readAttributes("Attributes", attributesHolder);
            Dictionary2 attributes = attributesHolder[0];
            if (hasAttributes)
            {
                Iterator<DictionaryEntry2> enumerator = attributes.iterator();
                try
                {
                    while (enumerator.hasNext())
                    {
                        DictionaryEntry2 entry = (DictionaryEntry2)enumerator.next();
                        // Each key and value is cast to String, so a dictionary holding other
                        // types fails here with ClassCastException.
                        item.getProperties().put((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                finally
                {
                    // Runs in finally so the iterator is disposed even when a cast above throws,
                    // and only if it implements Disposable.
                    if (TypeUtils.canCast(enumerator, Disposable.class))
                        ((Disposable)enumerator).dispose();
                }
            }
        }
        return item;
    }

    protected abstract String getElementName();
}
