/*
 * Keeps an ordered list of layer entries together with a group table and a symbol table of
 * options, and answers lookups by name. Name lookups are memoized in matchCache and the name list
 * in names. addItems appends entries and resets both caches, so the next lookup rebuilds them from
 * items. deepClone makes a new instance that shares the entry objects, deep-clones the options,
 * and rebuilds every group as new ReactorSet objects holding the same reactor values.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.c.a.i.NonGenericList;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.dotnet.cad.internal.entities.GroupTable;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ReactorSet;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LayerEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.List;

import java.util.Iterator;

public class NamedItemList extends NonGenericList implements DeepCloneable {
    private final List<LayerEntry> items;
    /**
     * Maps a name to every entry whose name matches it, in item order; an empty list records a
     * miss so the scan is not repeated.
     */
    protected Dictionary<String, List<LayerEntry>> matchCache;
    /**
     * Built lazily by getNames; null means it must be rebuilt on the next call.
     */
    private List<String> names = null;
    private GroupTable groups;
    private SymbolTable options;

    public NamedItemList() {
        super(new List<LayerEntry>());
        this.matchCache = new Dictionary<String, List<LayerEntry>>();
        // Typed handle to the list the base class returns from getList; addItems and the lookups
        // go through it.
        items = (List<LayerEntry>) super.getList();
        groups = new GroupTable();
        options = new SymbolTable();
    }

    @Override
    public final Object deepClone() {
        final NamedItemList clone = new NamedItemList();
        // Entry objects are added as they are, and addItems also resets the clone's caches.
        clone.addItems(items.toArray(new LayerEntry[]{}));
        clone.setOptions((SymbolTable) (getOptions().deepClone()));
        // The clone starts with the empty group table its constructor made, so the containsKey
        // check gives each key one new list, which is then filled with copied sets.
        Iterator keyIterator = this.getGroups().getMap().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                if (!clone.getGroups().getMap().containsKey(key))
                    clone.getGroups().getMap().addItem(key, new List<ReactorSet>());
                Iterator itemIterator = ((List) this.getGroups().getMap().get_Item(key)).iterator();
                try {
                    while (itemIterator.hasNext()) {
                        ReactorSet item = (ReactorSet) itemIterator.next();
                        // A new ReactorSet with the same name; the source's values are appended
                        // one by one through copyItem.getReactors() rather than reusing the source
                        // set.
                        final ReactorSet copyItem = new ReactorSet(item.getName());
                        Iterator valueIterator = item.getReactors().iterator();
                        try {
                            while (valueIterator.hasNext()) {
                                TypedValue value = (TypedValue) valueIterator.next();
                                copyItem.getReactors().addItem(value);
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(valueIterator, IDisposable.class))
                                ((IDisposable) valueIterator).dispose();
                        }
                        ((List) clone.getGroups().getMap().get_Item(key)).addItem(copyItem);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(itemIterator, IDisposable.class))
                        ((IDisposable) itemIterator).dispose();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class))
                ((IDisposable) keyIterator).dispose();
        }
        return clone;
    }

    public final void addItems(LayerEntry[] items) {
        this.items.addRange(items);
        // Replacing the cache and clearing names drops lookup results built from the old contents;
        // without this, findByName would keep returning a cached miss for a name that was just
        // added.
        matchCache = new Dictionary<String, List<LayerEntry>>();
        names = null;
    }

    // Matches are cached per name; the cache is reset whenever items are added.
    public LayerEntry findByName(String name) {
        if (name == null)
            return null;
        // Only the build path runs under the cache's sync root, so two callers cannot both scan
        // and add the same name.
        synchronized (matchCache.getSyncRoot()) {
            if (!matchCache.containsKey(name)) {
                List<LayerEntry> matches = new List<LayerEntry>();
                Iterator iterator = items.iterator();
                try {
                    while (iterator.hasNext()) {
                        LayerEntry item = (LayerEntry) iterator.next();
                        // All matches are collected even though only the first is returned: for
                        // entries "Wall", "Door", "Wall", a lookup of "Wall" caches both walls and
                        // returns the first, and "Roof" caches an empty list and returns null.
                        if (StringFormatter.areEqual(item.getName(), name))
                            matches.addItem(item);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
                matchCache.addItem(name, matches);
            }
        }
        return matchCache.get_Item(name).size() > 0 ? matchCache.get_Item(name).get_Item(0) : null;
    }

    /**
     * Builds the list once, one name per entry in item order with duplicates kept, and returns the
     * cached list itself, so every caller gets the same object until addItems clears it.
     */
    public synchronized final List<String> getNames() {
        if (names == null) {
            names = new List<String>();
            synchronized (names.getSyncRoot()) {
                Iterator iterator = items.iterator();
                try {
                    while (iterator.hasNext()) {
                        LayerEntry item = (LayerEntry) iterator.next();
                        names.addItem(item.getName());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
            }
        }
        return names;
    }

    public final GroupTable getGroups() {
        return groups;
    }

    public final void setGroups(GroupTable value) {
        groups = value;
    }

    public final SymbolTable getOptions() {
        return options;
    }

    public final void setOptions(SymbolTable value) {
        options = value;
    }
}
