/*
 * Keeps binary resources under integer ids so that each distinct payload is stored once and
 * referenced by its id. getOrAdd is the deduplicating path that issues new ids, add stores an
 * entry under an id the caller supplies, and get looks one up. write emits every entry as a base64
 * Resource element, but only when the owning context is a WriteContext.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.checksum.ByteArrayHash;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class ResourceCollection
{
    /**
     * The content hash is computed once at construction, and null data leaves it at 0.
     */
    private static class ResourceEntry
    {
        private final int id;

        private int hash;
        private final byte[] data;

        public ResourceEntry(int id, byte[] data)
        {
            this.id = id;
            this.data = data;

            if (data != null)
            {
                this.hash = ResourceCollection.hashOf(data);
            }
        }

        public int getHash()
        {
            return hash;
        }

        public int getId()
        {
            return id;
        }

        public byte[] getData()
        {
            return data;
        }
    }

    private final List<ResourceEntry> entries = new List<ResourceEntry>();

    private final ReaderBase context;

    /**
     * Ids issued by getOrAdd start at 1 and grow, skipping ids already in use. add takes the
     * caller's id and does not advance this counter.
     */
    private int nextId = 1;

    public ResourceCollection(ReaderBase context)
    {
        this.context = context;
    }

    /**
     * Appends without checking for an existing id or content. A repeated id therefore leaves two
     * entries, and lookups by id return the one added first.
     */
    public void add(int resourceId, byte[] data)
    {
        entries.addItem(new ResourceEntry(resourceId, data));
    }

    /**
     * Returns the id of an entry whose hash matches; otherwise it issues nextId, skipping ids
     * already taken. For example, with ids 1 and 2 added through add and nextId at 1, the loop
     * advances past 1 and 2, the new entry gets 3, and nextId is left at 4.
     */
    public int getOrAdd(byte[] data)
    {
        ResourceEntry entry = null;
        ResourceEntry[] tempEntry = {entry};
        if (findByData(data, tempEntry))
        {
            entry = tempEntry[0];
            return entry.getId();
        }

        entry = tempEntry[0];
        while (findById(nextId, tempEntry))
            nextId++;
        entry = new ResourceEntry(nextId++, data);
        entries.addItem(entry);
        return entry.getId();
    }

    /**
     * Throws ArgumentException naming the id when no entry has it.
     */
    public byte[] get(int resourceId)
    {
        ResourceEntry entry = null;
        ResourceEntry[] tempEntry = {entry};
        if (findById(resourceId, tempEntry))
        {
            entry = tempEntry[0];
            return entry.getData();
        }

        entry = tempEntry[0];
        throw new ArgumentException(StringFormatter.format("Key '{0}' is not found.", new Object[]{resourceId}));
    }

    // Entries are matched by the hash of their content only.
    private boolean findByData(byte[] data, ResourceEntry[] entry)
    {
        int hash = hashOf(data);
        Iterator iterator = entries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ResourceEntry resourceEntry = (ResourceEntry) iterator.next();
                if (resourceEntry.getHash() == hash)
                {
                    entry[0] = resourceEntry;
                    return true;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        entry[0] = null;
        return false;
    }

    /**
     * Scans the entries linearly and returns the first one with the id, setting entry[0] to null
     * on a miss.
     */
    private boolean findById(int id, ResourceEntry[] entry)
    {
        Iterator iterator = entries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ResourceEntry resourceEntry = (ResourceEntry) iterator.next();
                if (resourceEntry.getId() == id)
                {
                    entry[0] = resourceEntry;
                    return true;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        entry[0] = null;
        return false;
    }

    /**
     * Reduces a ByteArrayHash digest of the bytes to an int through hashCode.
     */
    private static int hashOf(byte[] data)
    {
        return ByteArrayHash.compute(data).hashCode();
    }

    /**
     * Writes nothing when there are no entries or the owner is not a WriteContext. Otherwise it
     * emits one Resources element with a Resource child per entry in insertion order, each
     * carrying its Id attribute and its data as base64 text.
     */
    void write()
    {
        if (entries.size() == 0)
        {
            return;
        }

        WriteContext writeContext = TypeHelper.as(context, WriteContext.class);
        if (writeContext != null)
        {
            AttributeWriter writer = writeContext.getWriter();

            writer.beginElement("Resources");
            Iterator iterator = entries.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ResourceEntry entry = (ResourceEntry) iterator.next();
                    writer.beginElement("Resource");
                    writer.writeIntAttribute("Id", entry.getId());
                    writer.writeValue(Convert2.toBase64String(entry.getData()));
                    writer.endElement();
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            writer.endElement();
        }
    }
}
