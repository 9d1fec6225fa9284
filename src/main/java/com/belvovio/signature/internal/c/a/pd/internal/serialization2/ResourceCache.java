/*
 * Keeps binary payloads in a list of entries, each holding an id, the bytes and a hash of them
 * computed once when the entry is created. register first looks for an entry whose hash equals
 * that of the new data and returns its id; otherwise it appends an entry under the next free id.
 * addResource appends an entry with a caller-chosen id and does no checks. getResource looks
 * entries up by id, and writeResources emits them all as Base64 text through the owner, which must
 * be an ElementWriter for anything to be written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.hashing.ContentHasher;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Stores binary resources with integer ids and writes them once under a "Resources" element. Ids
 * handed out by register start at 1 and increase, skipping ids already in use.
 */
public class ResourceCache {
    /**
     * Kept in insertion order; lookups by hash or by id scan it linearly and return the first
     * match.
     */
    private GenericList<ResourceEntry> entries = new GenericList<ResourceEntry>();
    /**
     * The next id register tries to hand out; it is only ever incremented.
     */
    private int nextId = 1;
    private ResourceOwner owner;

    public ResourceCache(ResourceOwner owner) {
        this.owner = owner;
    }

    /**
     * Reduces the ContentHasher result to an int through the hashCode of its value; entries and
     * new data are compared only by this int.
     */
    private static int computeHash(byte[] data) {
        return ContentHasher.compute(data).getValue().hashCode();
    }

    public void addResource(int id, byte[] data) {
        entries.addItem(new ResourceEntry(id, data));
    }

    public int register(byte[] data) {
        ResourceEntry existingEntry = null;
        ResourceEntry[] entryHolder = new ResourceEntry[]{existingEntry};
        // Identical content is stored once and shares the same id
        boolean found = tryFindByHash(data, entryHolder);
        ResourceEntry entry = entryHolder[0];
        if (found) {
            return entry.getId();
        }
        // Skips ids already taken. For example, after addResource(1, a) and addResource(2, b), the
        // first register of new data finds 1 and 2 in use, returns 3 and leaves nextId at 4.
        while (tryFindById(nextId, entryHolder))
            nextId++;
        ResourceEntry newEntry = new ResourceEntry(nextId++, data);
        entries.addItem(newEntry);
        return newEntry.getId();
    }

    /**
     * Throws ArgumentException3 naming the id when no entry has it.
     */
    public byte[] getResource(int id) {
        ResourceEntry existingEntry = null;
        ResourceEntry[] entryHolder = new ResourceEntry[]{existingEntry};
        boolean found = tryFindById(id, entryHolder);
        ResourceEntry entry = entryHolder[0];
        if (found) {
            return entry.getData();
        }

        throw new ArgumentException3(StringHelper.format("Key '{0}' is not found.", new Object[]{Integer.valueOf(id)}));
    }

    private boolean tryFindByHash(byte[] data, ResourceEntry[] entry) {
        int hash = computeHash(data);
        Iterator<ResourceEntry> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                ResourceEntry e = iterator.next();
                if (e.getHash() == hash) {
                    entry[0] = e;
                    return true;
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        entry[0] = null;
        return false;
    }

    private boolean tryFindById(int id, ResourceEntry[] entry) {
        Iterator<ResourceEntry> iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                ResourceEntry e = iterator.next();
                if (e.getId() == id) {
                    entry[0] = e;
                    return true;
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        entry[0] = null;
        return false;
    }

    /**
     * Nothing is written when there are no entries or the owner is not an ElementWriter, so an
     * empty Resources element never appears.
     */
    public void writeResources() {
        if (entries.size() != 0) {
            ElementWriter target = TypeConverter.as(owner, ElementWriter.class);
            if (target != null) {
                target.getAttributes().beginObject("Resources");
                Iterator<ResourceEntry> iterator = entries.iterator();
                try {
                    while (iterator.hasNext()) {
                        ResourceEntry e = iterator.next();
                        target.getAttributes().beginObject("Resource");
                        target.getAttributes().writeIntField("Id", e.getId());
                        // Each payload is written as Base64 text inside a Resource element that
                        // carries its Id.
                        String base64 = ValueConverter.toBase64String(e.getData());
                        target.getAttributes().writeValue(base64);
                        target.getAttributes().endEntry();
                    }
                } finally {
                    if (TypeConverter.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                target.getAttributes().endEntry();
            }
        }
    }

    private static class ResourceEntry {
        private final int id;
        private final byte[] data;
        /**
         * Stays 0 when data is null, because the hash is computed only for non-null data.
         */
        private int hash;

        public ResourceEntry(int id, byte[] data) {
            this.id = id;
            this.data = data;
            if (data != null) {
                hash = computeHash(data);
            }
        }

        public int getHash() {
            return hash;
        }

        public int getId() {
            return id;
        }

        public byte[] getData() {
            return data;
        }
    }
}
