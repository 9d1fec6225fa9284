/*
 * Collects byte arrays for one exporter and gives each an integer id, so elements can refer to
 * shared data by id while the bytes are written once in a Resources block. Ids come from a counter
 * starting at 1; registering data whose hash equals a stored entry's hash returns that entry's id
 * instead of adding another. addEntry stores data under a given id, getResourceData looks bytes up
 * by id, and writeResources emits every entry in insertion order as Base64 text.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.core.shared.graphics.md4.Md4Digests;
import com.belvovio.signature.internal.shaded.vendor.engine.common.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/// <summary>
/// Defines export resource registry.
/// </summary>
public class ResourceRegistry {
    private BaseExporter owner;
    /**
     * Kept in insertion order; both lookups return the first match, so with duplicate ids from
     * addEntry the earliest entry wins.
     */
    private ItemList2<ResourceRegistry.ResourceEntry> entries = new ItemList2<ResourceRegistry.ResourceEntry>();
    /**
     * Next id handed out by registerResource; starts at 1.
     */
    private int nextId = 1;

    public ResourceRegistry(BaseExporter owner) {
        this.owner = owner;
    }

    /// <summary>
    /// Registers the resource data information.
    /// </summary>
    /// <param name="id">Resource identifier.</param>
    /// <param name="value">Resource data.</param>
    public void addEntry(int id, byte[] value) {
        // The id is stored as given, and nextId is moved past it.
        if (id >= nextId) {
            // Example: with nextId at 1, addEntry(5, ...) sets it to 6, so the next
            // registerResource returns 6; a later addEntry(3, ...) leaves it at 6. An id that is
            // already present is not checked for.
            nextId = id + 1;
        }
        entries.addItem(new ResourceRegistry.ResourceEntry(id, value));
    }

    /// <summary>
    /// Registers the resource data information.
    /// </summary>
    /// <param name="value">Resource data.</param>
    /// <returns>Returns resource identifier.</returns>
    public int registerResource(byte[] value) {
        // Single-element array acts as an out parameter.
        ResourceRegistry.ResourceEntry[] found = new ResourceRegistry.ResourceEntry[]{null};
        // Data is matched by hash alone, the bytes are not compared; a match returns the existing
        // id and adds nothing.
        boolean exists = findEntryByHash(value, found);
        ResourceRegistry.ResourceEntry entry = found[0];
        if (exists) {
            return entry.getId();
        }
        // Post-increment: the entry takes the current nextId and the counter moves on, so on a
        // fresh registry the first new data gets 1 and the next 2.
        entry = new ResourceRegistry.ResourceEntry(nextId++, value);
        entries.addItem(entry);
        return entry.getId();
    }

    /// <summary>
    /// Gets the resource data.
    /// </summary>
    /// <param name="id">Key identifier value.</param>
    /// <returns>Resource data.</returns>
    /// <exception cref="ArgumentException2">Resource identifier is not found.</exception>
    public byte[] getResourceData(int id) {
        ResourceRegistry.ResourceEntry[] found = new ResourceRegistry.ResourceEntry[]{null};
        boolean exists = findEntryById(id, found);
        ResourceRegistry.ResourceEntry entry = found[0];
        if (exists) {
            return entry.getData();
        }
        // An unknown id throws ArgumentException2 naming the id instead of returning null.
        throw new ArgumentException2(StringUtils.format("Key '{0}' is not found.", new Object[]{Integer.valueOf(id)}));
    }

    private boolean findEntryByHash(byte[] hash, ResourceRegistry.ResourceEntry[] entry) {
        // Hashes the given bytes once and compares that value with each entry's stored hash in
        // insertion order; the first equal hash is returned through entry[0].
        int code = ResourceRegistry.computeHash(hash);
        {
            Iterator<ResourceRegistry.ResourceEntry> entries$iterator = entries.iterator();
            try {
                ResourceRegistry.ResourceEntry e;
                while (entries$iterator.hasNext()) {
                    e = entries$iterator.next();
                    if (e.getHash() == code) {
                        entry[0] = e;
                        return true;
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(entries$iterator, Disposable.class)) {
                    ((Disposable) entries$iterator).dispose();
                }
            }
        }
        // On no match entry[0] is set back to null, so the caller does not read a leftover value.
        entry[0] = null;
        return false;
    }

    private boolean findEntryById(int id, ResourceRegistry.ResourceEntry[] entry) {
        {
            Iterator<ResourceRegistry.ResourceEntry> entries$iterator = entries.iterator();
            try {
                ResourceRegistry.ResourceEntry e;
                while (entries$iterator.hasNext()) {
                    e = entries$iterator.next();
                    if (e.getId() == id) {
                        entry[0] = e;
                        return true;
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(entries$iterator, Disposable.class)) {
                    ((Disposable) entries$iterator).dispose();
                }
            }
        }
        entry[0] = null;
        return false;
    }

    private static int computeHash(byte[] buffer) {
        // The int is the hashCode of the Md4Digests.hash result for the bytes, computed the same
        // way for lookups and for stored entries.
        return Md4Digests.hash(buffer).hashCode();
    }

    void writeResources() {
        // Writes nothing when there are no entries or when the owner is not an ExportContext;
        // otherwise it uses the context's writer, which exists only after openScope has run.
        if (entries.size() == 0) {
            return;
        }
        ExportContext ctx = TypeUtils.asType(owner, ExportContext.class);
        if (ctx != null) {
            AnnotationXmlWriter writer = ctx.getWriter();
            writer.beginElement("Resources");
            {
                Iterator<ResourceRegistry.ResourceEntry> entries$iterator = entries.iterator();
                try {
                    while (entries$iterator.hasNext()) {
                        ResourceRegistry.ResourceEntry e = entries$iterator.next();
                        writer.beginElement("Resource");
                        writer.writeIntAttribute("Id", e.getId());
                        // Each entry's bytes become Base64 element text, with the id as an
                        // attribute so Resource elements can be matched to ResourceId references.
                        writer.writeText(ValueConverter.encodeBase64(e.getData()));
                        writer.endElement();
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(entries$iterator, Disposable.class)) {
                        ((Disposable) entries$iterator).dispose();
                    }
                }
            }
            writer.endElement();
        }
    }

    /**
     * The id and data are final; the hash is computed once when the entry is built.
     */
    private static class ResourceEntry {
        private final int id;
        private int hash;
        private final byte[] data;

        public ResourceEntry(int id, byte[] value) {
            this.id = id;
            this.data = value;
            // Null data skips hashing and leaves the hash at 0.
            if (value != null) {
                this.hash = ResourceRegistry.computeHash(value);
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
