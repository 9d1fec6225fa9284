/*
 * Groups layers under short keys. keysByLayer maps a layer uid to its key and is written by
 * setKey. rebuild regroups a layer array from those stored keys: it fills layersByKey with one
 * list per positive key and replaces the key map with entries for the given layers only.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.generic.GenericList;

public final class LayerCache {
    private final Dictionary2<Short, GenericList<PsdLayer>> layersByKey = new Dictionary2<Short, GenericList<PsdLayer>>();
    private Dictionary2<String, Short> keysByLayer = new Dictionary2<String, Short>();
    /**
     * Largest positive key seen by the last rebuild; reset to 0 at its start.
     */
    private short maxKey = (short) 0;

    public LayerCache() {
    }

    public final int getGroupCount() {
        return layersByKey.size();
    }

    public final short getKey(PsdLayer layer) {
        // The holder starts at 0, which is the value returned when the lookup writes nothing for
        // an unknown uid.
        Short[] holder = new Short[]{0};
        keysByLayer.tryGetValue(layer.getUid(), holder);
        return holder[0];
    }

    public final void setKey(PsdLayer layer, short key) {
        keysByLayer.set_Item(layer.getUid(), key);
    }

    public final PsdLayer[] getLayersByKey(short key) {
        PsdLayer[] result;
        // Returns a new array built from the group's list. It returns null when the key has no
        // group, which includes key 0 and negative keys, since rebuild never groups those.
        GenericList<PsdLayer>[] holder = new GenericList[]{null};
        if (layersByKey.tryGetValue(key, holder)) {
            result = holder[0].toArray(new PsdLayer[0]);
        } else {
            result = null;
        }
        return result;
    }

    public final void rebuild(PsdLayer[] layers) {
        layersByKey.clear();
        maxKey = (short) 0;
        Dictionary2<String, Short> newKeys = new Dictionary2<String, Short>();
        // With null, empty or single-layer input no groups are formed and the key map ends up
        // empty, so any keys set earlier are discarded.
        if (layers != null && layers.length > 1) {

            for (PsdLayer layer : layers) {
                short key = getKey(layer);
                addToGroup(layer, key);
                // Every listed layer keeps its key in the new map, including keys of 0 or below
                // that are not grouped.
                newKeys.set_Item(layer.getUid(), key);
            }
        }

        keysByLayer = newKeys;
    }

    private void addToGroup(PsdLayer layer, short key) {
        if (key > 0) {
            maxKey = key > maxKey ? key : maxKey;
            GenericList<PsdLayer>[] holder = new GenericList[]{null};
            boolean missing = !layersByKey.tryGetValue(key, holder);
            GenericList<PsdLayer> group = holder[0];
            if (missing) {
                group = new GenericList<PsdLayer>();
                layersByKey.set_Item(key, group);
            }

            // A layer listed twice in the input is added to its group only once; containsItem
            // decides what counts as the same layer.
            if (!group.containsItem(layer)) {
                group.addItem(layer);
            }
        }
    }
}
