/*
 * Keeps an ordered list of text style records together with a symbol table header and a
 * DwgSettings object whose groups map string keys to lists of TagGroup. The constructor hands a
 * fresh ObjectList to ListWrapper and keeps a typed alias to that same list, so records added
 * through addItems are what the wrapper exposes. deepClone builds a new instance, shares the
 * record references, deep-clones the header and rebuilds every settings group as a new TagGroup
 * that still holds the original DwgEntity objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.TagGroup;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.TextStyleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ListWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class BlockCollection extends ListWrapper implements PathSource {
    /**
     * Same list object that was passed to the superclass constructor, so changes here and through
     * getList() are one and the same.
     */
    private final ObjectList<TextStyleRecord> items;

    public BlockCollection() {
        super(new ObjectList());
        this.items = (ObjectList) getList();
        this.settings = new DwgSettings();
        this.header = new SymbolTableEntry();
    }

    private SymbolTableEntry header;

    public final SymbolTableEntry getHeader() {
        return header;
    }

    public final void setHeader(SymbolTableEntry value) {
        header = value;
    }

    private DwgSettings settings;

    public final DwgSettings getSettings() {
        return settings;
    }

    public final void setSettings(DwgSettings value) {
        settings = value;
    }


    /**
     * Appends in array order after any existing records; duplicates are kept.
     */
    public final void addItems(TextStyleRecord[] values) {
        items.addRange(ArrayUtils.asList(values));
    }

    @Override
    public final Object deepClone() {
        BlockCollection result = new BlockCollection();
        // Records are copied by reference, so the clone and this collection hold the same
        // TextStyleRecord objects.
        result.addItems(this.items.toArray(new TextStyleRecord[0]));
        // Only the header is cloned deeply; a header set to null through setHeader makes this call
        // fail.
        result.header = (SymbolTableEntry) this.header.deepClone();
        Iterator<String> keyIterator = this.settings.getGroups().getKeys().iterator();
        try {

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Guards against adding a key that the new settings already holds, so each key
                // maps to one list in the clone.
                if (!result.settings.getGroups().containsKey(key)) {
                    result.settings.getGroups().addItem(key, new ObjectList<TagGroup>());
                }

                Iterator<TagGroup> groupIterator = this.settings.getGroups().get_Item(key).iterator();
                try {

                    while (groupIterator.hasNext()) {
                        TagGroup group = groupIterator.next();
                        // The group object is new but keeps the source name, and the loop below
                        // adds the same entity references, so editing an entity is seen by both
                        // copies.
                        TagGroup newGroup = new TagGroup(group.getName());
                        Iterator<DwgEntity> entityIterator = group.getEntities().iterator();
                        try {

                            while (entityIterator.hasNext()) {
                                DwgEntity entity = entityIterator.next();
                                newGroup.getEntities().addItem(entity);
                            }
                        } finally {
                            // Iterators are released in finally blocks, so disposal still runs
                            // when a nested loop throws.
                            if (TypeHelper.isInstanceOf(entityIterator, Disposable.class)) {
                                ((Disposable) entityIterator).dispose();
                            }

                        }

                        // The filled group is appended to the list for this key, keeping the
                        // source group order.
                        result.getSettings().getGroups().get_Item(key).addItem(newGroup);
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

}
