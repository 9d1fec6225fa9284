/*
 * Keeps an ordered list of layer records with a symbol table header and DwgSettings, plus two
 * lazily built lookup caches. findEntity computes, on first request for a name, all records whose
 * name matches it ignoring case, and stores that list in itemsByName, including empty results.
 * getNames builds the list of all record names once and then returns the same list. addEntities
 * appends records and drops both caches so the next lookup sees the grown list; deepClone copies
 * records, header and settings groups in the same way as the other table collections.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.TagGroup;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LayerRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ListWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class EntityCollection extends ListWrapper implements PathSource {
    /**
     * Typed alias to the list held by the superclass; both views share contents.
     */
    private final ObjectList<LayerRecord> entities;
    private DwgSettings settings;
    private SymbolTableEntry header;
    /**
     * Null means the name list has not been built since the last addEntities call.
     */
    private ObjectList<String> nameCache = null;
    /**
     * Keyed by the name exactly as passed to findEntity; each value is every record whose name
     * equals that key ignoring case, possibly empty so that misses are cached too.
     */
    protected Dictionary2<String, ObjectList<LayerRecord>> itemsByName = new Dictionary2<>();

    public EntityCollection() {
        super(new ObjectList());
        this.entities = (ObjectList) this.getList();
        this.settings = new DwgSettings();
        this.header = new SymbolTableEntry();
    }

    @Override
    public final Object deepClone() {
        EntityCollection result = new EntityCollection();
        // Goes through addEntities, which also resets the new instance's caches; they start empty
        // in any case.
        result.addEntities(this.entities.toArray(new LayerRecord[0]));
        result.header = (SymbolTableEntry) this.header.deepClone();
        Iterator<String> keyIterator = this.settings.getGroups().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (!result.settings.getGroups().containsKey(key)) {
                    result.settings.getGroups().addItem(key, new ObjectList<TagGroup>());
                }

                Iterator<TagGroup> groupIterator = this.settings.getGroups().get_Item(key).iterator();
                try {
                    while (groupIterator.hasNext()) {
                        TagGroup group = groupIterator.next();
                        TagGroup newGroup = new TagGroup(group.getName());
                        Iterator<DwgEntity> entityIterator = group.getEntities().iterator();
                        try {
                            while (entityIterator.hasNext()) {
                                DwgEntity entity = entityIterator.next();
                                newGroup.getEntities().addItem(entity);
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(entityIterator, Disposable.class)) {
                                ((Disposable) entityIterator).dispose();
                            }

                        }

                        result.settings.getGroups().get_Item(key).addItem(newGroup);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(groupIterator, Disposable.class)) {
                        ((Disposable) groupIterator).dispose();
                    }

                }

            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }

        }

        return result;
    }

    public final void addEntities(LayerRecord[] values) {
        this.entities.addRange(ArrayUtils.asList(values));
        // Both caches are replaced so that names looked up, or missed, before this call are
        // recomputed against the full list.
        this.itemsByName = new Dictionary2<>();
        this.nameCache = null;
    }

    public LayerRecord findEntity(String name) {
        // A null name returns null and leaves the cache untouched.
        if (name == null)
            return null;
        // The check and the insert run under the dictionary's sync root, so each name is filtered
        // and added at most once.
        synchronized (this.itemsByName.getSyncRoot()) {
            if (!this.itemsByName.containsKey(name)) {
                ObjectList filtered = new ObjectList();
                Iterator entityIterator = this.entities.iterator();
                try {
                    while (entityIterator.hasNext()) {
                        LayerRecord current = (LayerRecord) entityIterator.next();
                        // Example: records named "Walls", "WALLS" and "Doors" looked up with
                        // "walls" give a list of the first two, in list order.
                        if (StringUtils.equalsIgnoreCase(current.getName(), name)) {
                            filtered.addItem(current);
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(entityIterator, Disposable.class)) {
                        ((Disposable) entityIterator).dispose();
                    }
                }

                // Stored under the caller's spelling, so "walls" and "WALLS" become two entries
                // holding the same matches.
                this.itemsByName.addItem(name, filtered);
            }
        }

        // Returns the first matching record in list order, or null when the cached list is empty.
        return this.itemsByName.get_Item(name).size() > 0 ? this.itemsByName.get_Item(name).get_Item(0) : null;
    }

    /**
     * Synchronized on this instance; the list is built once and reused until addEntities resets
     * it.
     */
    public final synchronized ObjectList<String> getNames() {
        if (nameCache == null) {
            nameCache = new ObjectList<String>();
            synchronized (nameCache.getSyncRoot()) {
                Iterator<LayerRecord> entityIterator = this.entities.iterator();
                try {
                    while (entityIterator.hasNext()) {
                        LayerRecord current = entityIterator.next();
                        // Names go in list order; duplicate names are kept as they occur.
                        nameCache.addItem(current.getName());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(entityIterator, Disposable.class)) {
                        ((Disposable) entityIterator).dispose();
                    }

                }

            }
        }

        // Returns the cached list itself, not a copy, so changes a caller makes show up in later
        // calls.
        return nameCache;
    }

    public final DwgSettings getSettings() {
        return settings;
    }

    public final void setSettings(DwgSettings value) {
        settings = value;
    }

    public final SymbolTableEntry getHeader() {
        return header;
    }

    public final void setHeader(SymbolTableEntry value) {
        header = value;
    }

}
