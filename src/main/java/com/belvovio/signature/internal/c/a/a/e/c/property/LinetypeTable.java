/*
 * Keeps a list of Layer records along with a per-name lookup cache, a registry of named entity
 * groups and an extra-data dictionary. getOrCreateLinetype fills the cache lazily the first time a
 * name is asked for. If no record matches, it adds a default record and raises the maximum-entry
 * count in the extra data. addLinetypes adds records and throws away the cache, so later lookups
 * scan the list again. deepClone rebuilds the list, dictionary and group registry in a fresh
 * table.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.components.cad.core.ItemList;
import com.belvovio.signature.internal.cad.entities.NamedEntityGroup;
import com.belvovio.signature.internal.cad.entities.NamedGroupRegistry;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.HashMap;
import java.util.Iterator;

public class LinetypeTable extends ItemList implements GraphicProvider, DeepCopyable {
    /**
     * Cleared to null whenever records are added through addLinetypes.
     */
    private ItemList2<String> nameIndex = null;
    private final ItemList2<Layer> linetypes;
    private NamedGroupRegistry entriesByName;
    private ObjectDictionary extData;
    /**
     * Holds, for each name looked up so far, the records with that name. getOrCreateLinetype fills
     * it, and addLinetypes replaces it with an empty cache.
     */
    protected Dictionary2<String, ItemList2<Layer>> nameCache;

    public LinetypeTable() {
        super(new ItemList2());
        this.nameCache = new Dictionary2();
        // Has to follow the super call, because it aliases the inherited items list that the call
        // set up. Records added here are therefore the base class's items.
        this.linetypes = this.items;
        this.entriesByName = new NamedGroupRegistry();
        this.extData = new ObjectDictionary();
    }

    @Override
    public Object deepClone() {
        LinetypeTable lineTypeTable = new LinetypeTable();
        // The records are passed into the new table by reference. Only the extra data and the
        // group structure are rebuilt.
        lineTypeTable.addLinetypes(this.linetypes.toArray(new Layer[0]));
        lineTypeTable.extData = (ObjectDictionary) this.extData.deepClone();
        // For each registry key, the copy gets a list for that key. Every group is then copied as
        // a new NamedEntityGroup with the same name and the same entity values, so the groups are
        // new objects while their entities stay shared.
        Iterator iterator = this.entriesByName.getGroups().keySet().iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                HashMap groups = lineTypeTable.entriesByName.getGroups();
                if (!groups.containsKey(key)) {
                    groups.put(key, new ItemList2());
                }
                Iterator iterator2 = ((ItemList2) this.entriesByName.getGroups().get(key)).itemIterator();
                try {
                    while (iterator2.hasNext()) {
                        NamedEntityGroup namedEntityGroup = (NamedEntityGroup) iterator2.next();
                        NamedEntityGroup namedEntityGroup2 = new NamedEntityGroup(namedEntityGroup.getName());
                        Iterator iterator3 = namedEntityGroup.getEntities().itemIterator();
                        try {
                            while (iterator3.hasNext()) {
                                namedEntityGroup2.getEntities().addItem((PropertyValue) iterator3.next());
                            }
                        } finally {
                            // Each iterator is disposed in its own finally, innermost first, so an
                            // exception partway through the copy still releases every iterator
                            // that was opened.
                            if (TypeUtils.isInstanceOf(iterator3, Disposable.class)) {
                                ((Disposable) iterator3).dispose();
                            }
                        }
                        ((ItemList2) lineTypeTable.getEntriesByName().getGroups().get(key)).addItem(namedEntityGroup2);
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(iterator2, Disposable.class)) {
                        ((Disposable) iterator2).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return lineTypeTable;
    }

    public void addLinetypes(Layer[] linetypeRecordArr) {
        this.linetypes.addRange(SystemArray.fromArray(linetypeRecordArr));
        // Cached lookups may no longer match the list, so the cache is replaced and the name index
        // dropped. The next lookup for any name scans the records as they now stand.
        this.nameCache = new Dictionary2();
        this.nameIndex = null;
    }

    public Layer getOrCreateLinetype(String str) {
        // A null name returns null and creates nothing.
        if (str == null) {
            return null;
        }
        // The scan-and-store runs under the cache's lock, so concurrent first lookups of the same
        // name fill the entry only once.
        synchronized (this.nameCache) {
            if (!this.nameCache.containsKey(str)) {
                ItemList2 itemList2 = new ItemList2();
                Iterator iterator = this.linetypes.itemIterator();
                try {
                    while (iterator.hasNext()) {
                        Layer layer = (Layer) iterator.next();
                        // Every record with an equal name is collected in list order, so
                        // duplicates are kept.
                        if (StringUtils.areEqual(layer.getName(), str)) {
                            itemList2.addItem(layer);
                        }
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                this.nameCache.addItem(str, itemList2);
            }
        }
        // If any match exists, the first record collected for the name is returned and nothing is
        // created.
        if (this.nameCache.get_Item(str).size() > 0) {
            return this.nameCache.get_Item(str).get_Item(0);
        }
        // No record with this name yet: create a default one
        Layer layer2 = new Layer();
        layer2.setName(str);
        layer2.setColorId((short) 7);
        layer2.setFlags((short) 0);
        layer2.setLineTypeName("CONTINUOUS");
        // The new record goes into the shared list, so later scans and the base class see it.
        this.linetypes.addItem(layer2);
        // Increments the maximum table entries count in the extra data, treating an unset count as
        // 0: a missing count becomes 1, and a count of 4 becomes 5.
        getGraphic().setMaxTableEntriesCount((short) (NullCoalescer.coalesce(getGraphic().getMaxTableEntriesCount(), (short) 0).shortValue() + 1));
        // Records the new entry under its name, so the next call for this name returns it from the
        // cache without scanning.
        if (this.nameCache.containsKey(str)) {
            this.nameCache.get_Item(str).addItem(layer2);
        } else {
            this.nameCache.set_Item(str, new ItemList2());
            this.nameCache.get_Item(str).addItem(layer2);
        }
        return layer2;
    }

    public NamedGroupRegistry getEntriesByName() {
        return this.entriesByName;
    }

    @Override
    public final ObjectDictionary getGraphic() {
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }
}
