/*
 * Ordered list of LegacyResource items, kept in insertion order. Entries can be looked up by id
 * across all items, and items can be filtered by type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.LegacyResource;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ShapeCollection2 {
    private final ObjectList<LegacyResource> items = new ObjectList<LegacyResource>();

    public final void add(LegacyResource e) {
        items.addItem(e);
    }

    @Deprecated
    public final void addAt(int position, LegacyResource e) {
        // The position is only stored on the resource; the item is still appended at the end of
        // the list.
        e.setPosition(position);
        add(e);
    }


    public final ResourceEntry findItem(int instance) {
        // Searches items in insertion order and returns the first entry with a matching id. Items
        // with a null entry list are skipped, and null is returned when nothing matches.
        for (LegacyResource item : items) {
            if (item.getEntryList() == null)
                continue;

            for (ResourceEntry entry : item.getEntryList()) {
                if (entry.getId() == instance)
                    return entry;
            }
        }
        return null;
    }

    @Deprecated
    public final LegacyResource[] getItemsByType(int type) {
        ObjectList<LegacyResource> result = new ObjectList<LegacyResource>();
        for (LegacyResource item : this.items) {
            if (item.getType() == type) {
                result.addItem(item);
            }
        }
        // Always returns a new array, which is empty when no item has the type.
        return result.toArray(new LegacyResource[0]);
    }
}
