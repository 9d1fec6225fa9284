package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutGroup;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.TableRowLayout;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Manages the state of the lazy collection.
 */
public class LayoutStateCache {
    private boolean active = false;
    private LayoutGroup activeGroup = null;
    private boolean paused = false;
    private List<LineBox> pending = new List<>();
    private Dictionary<Object, List<ItemLayoutProcessor>> itemsByKey;

    /**
     * Shared instance, created lazily by getInstance. reset() drops it, so the next getInstance
     * starts with empty lists; callers still holding the old instance keep its state.
     */
    private static LayoutStateCache instance = null;

    private LayoutStateCache() {
        itemsByKey = new Dictionary<Object, List<ItemLayoutProcessor>>();
    }

    public final boolean getActive() {
        return active;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    public static LayoutStateCache getInstance() {
        if (instance == null) {
            instance = new LayoutStateCache();
        }

        return instance;
    }

    public final boolean getPaused() {
        return paused;
    }

    public final void setPaused(boolean value) {
        paused = value;
    }

    public final LayoutGroup getActiveGroup() {
        return activeGroup;
    }

    public final void setActiveGroup(LayoutGroup value) {
        activeGroup = value;
    }

    public final List<LineBox> getPending() {
        return pending;
    }

    /**
     * Registers a cursor for a node in a page batch.
     *
     * @param milestone The page batch.
     * @param cursor    The cursor.
     */
    public final void register(TableRowLayout milestone, ItemLayoutProcessor cursor) {

        // A new key gets an empty list first. Entries are matched by owner identity: a cursor
        // whose owner is already in the batch's list is neither added nor marked dirty.
        if (!itemsByKey.containsKey(milestone.getKey())) {
            itemsByKey.set_Item(milestone.getKey(), new List<ItemLayoutProcessor>());
        }

        List list = itemsByKey.get_Item(milestone.getKey());
        Iterator iterator = list.iterator();
        try // Loop through all items.
        {
            while (iterator.hasNext()) {
                ItemLayoutProcessor cursor2 = (ItemLayoutProcessor) iterator.next();

                // Check the raw content.
                if (cursor2.getOwner() == cursor.getOwner()) // Bail out.
                {
                    return;
                }
            }
        } finally {
            // The iterator is disposed on every exit, including the early return for a duplicate.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Mark the cursor as dirty.
        cursor.setDirty(true);

        // Add the cursor to the list.
        list.addItem(cursor);
    }

    /**
     * Gets the index of a specific inline.
     *
     * @param batch The page batch.
     * @param node  The node.
     * @return The index or -1 when the node could not be found.
     */
    public final int indexOfItem(TableRowLayout batch, AbstractFoNode node) {
        // Matches the owner by identity and returns the first hit; -1 when the batch has no list
        // or no match.
        int result = -1;

        // Check whether we have items for that key.
        if (itemsByKey.containsKey(batch.getKey())) {
            // Get the list of items.
            List accumulator = itemsByKey.get_Item(batch.getKey());

            // Loop through all items.
            for (int i = 0; i < accumulator.size(); i++) {
                ItemLayoutProcessor cursor = (ItemLayoutProcessor) accumulator.get_Item(i);
                // Check the raw content.
                if (cursor.getOwner() == node) {
                    result = i;
                    break;
                }
            }
        }

        // Return the result.
        return result;
    }

    /**
     * Removes the item at the specific index.
     *
     * @param milestone The page batch.
     * @param index     The index.
     * @return A value indicating whether the item could be removed.
     */
    public final boolean removeItemAt(TableRowLayout milestone, int index) {
        // The batch key must already be registered and the index in range. Only processed cursors
        // are removed; an unprocessed one stays and false is returned.
        boolean result = false;

        // Get the list of items.
        List list = itemsByKey.get_Item(milestone.getKey());

        // Check whether the item has already been processed.
        ItemLayoutProcessor cursor = (ItemLayoutProcessor) list.get_Item(index);
        if (cursor.getProcessed() != false) {
            // Remove the element.
            list.removeAt(index);
            result = true;
        }

        return result;
    }

    /**
     * Gets the items for the specific batch.
     *
     * @param batch The batch.
     * @return The list of items.
     */
    public final List<ItemLayoutProcessor> getItems(TableRowLayout batch) {
        // Check whether we've got items for that batch.
        if (!itemsByKey.containsKey(batch.getKey())) {
            // Unknown batches give null, not an empty list. Known batches give the live list, so
            // the caller's changes show up in the cache.
            return null;
        }

        return itemsByKey.get_Item(batch.getKey());
    }

    /**
     * Clears the pending items.
     */
    public final void clearPending() {
        pending.clear();
    }

    /**
     * Clears the pending items and drops the shared instance.
     */
    public final void reset() {
        // Reset the state.
        clearPending();
        instance = null;
    }

}
