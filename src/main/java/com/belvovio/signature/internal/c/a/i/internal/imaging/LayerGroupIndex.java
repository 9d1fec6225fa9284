/*
 * Tracks which layers are grouped under short group ids and keeps two views in step: a map from a
 * layer's unique id to its group id, where 0 means ungrouped, and a per-group list of member
 * layers. assignGroup ungroups each layer before adding it under a fresh id. Removing a layer
 * dissolves any group left with one member and resets that survivor to 0. resetGroups rebuilds the
 * lists from the stored per-layer ids.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.collections.GroupLayerMap;
import com.belvovio.signature.internal.c.a.i.internal.collections.LayerIdMap;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class LayerGroupIndex {
    private final GroupLayerMap<List<PsdLayer>> groupLayerLists = new GroupLayerMap<>();
    private LayerIdMap<String> layerGroupIds = new LayerIdMap<>();
    /**
     * This is the highest id handed out or registered; the next new group gets one more, and it
     * falls back to 0 when no groups remain.
     */
    private short lastGroupId = 0;

    public int getGroupCount() {
        return this.groupLayerLists.getCount();
    }

    public short getGroupId(PsdLayer layer) {
        // This one-element array is the out slot of tryGetValue; it stays 0 when the layer has no
        // entry.
        short[] groupId = new short[]{0};
        this.layerGroupIds.tryGetValue(layer.getUniqueId(), groupId);
        return groupId[0];
    }

    public void setGroupId(PsdLayer layer, short groupId) {
        this.layerGroupIds.setItem(layer.getUniqueId(), groupId);
    }

    public short assignGroup(PsdLayer[] layers) {
        // Trace: with group 1 = {A, B}, assigning [A] takes id 2. Ungrouping A dissolves group 1
        // and resets B. The now-empty map sets lastGroupId to 0, and registering A in group 2
        // raises it back to 2.
        short groupId = ++this.lastGroupId;

        for (PsdLayer layer : layers) {
            this.ungroupLayer(layer);
            this.setGroupId(layer, groupId);
            this.registerInGroup(layer, groupId);
        }

        return groupId;
    }

    public void ungroupLayer(PsdLayer layer) {
        if (this.getGroupId(layer) > 0) {
            this.removeFromGroup(layer);
            this.setGroupId(layer, (short) 0);
        }
    }

    public PsdLayer[] getGroupLayers(short groupId) {
        List[] lists = new List[]{null};
        if (this.groupLayerLists.tryGetValue(groupId, lists)) {
            return (PsdLayer[]) lists[0].toArray(new PsdLayer[0]);
        }
        return new PsdLayer[0];
    }

    public void resetGroups(PsdLayer[] layers) {
        this.groupLayerLists.clear();
        this.lastGroupId = 0;
        LayerIdMap<String> groupIds = new LayerIdMap<>();
        // With fewer than two layers the new id map stays empty, so every layer reads as ungrouped
        // afterwards; layers not passed in also lose their ids.
        if (layers != null && layers.length > 1) {
            for (PsdLayer layer : layers) {
                short groupId = this.getGroupId(layer);
                this.registerInGroup(layer, groupId);
                groupIds.setItem(layer.getUniqueId(), groupId);
            }
        }

        this.layerGroupIds = groupIds;
    }

    private void registerInGroup(PsdLayer layer, short groupId) {
        if (groupId > 0) {
            // Keeping the maximum id seen makes the next assignGroup pick an id above every
            // registered group.
            this.lastGroupId = groupId > this.lastGroupId ? groupId : this.lastGroupId;
            List[] lists = new List[1];
            if (!this.groupLayerLists.tryGetValue(groupId, lists)) {
                List<PsdLayer> list = new List<PsdLayer>();
                lists[0] = list;
                this.groupLayerLists.add(groupId, list);
            }

            // Registering the same layer twice in a group has no effect.
            if (!lists[0].containsItem(layer)) {
                lists[0].addItem(layer);
            }
        }
    }

    // Removes the layer from its group; a group left with at most one layer is dissolved.
    private void removeFromGroup(PsdLayer layer) {
        short dissolvedGroupId = 0;

        // Only the first group containing the layer is changed. The map itself is edited after the
        // loop, not while iterating it.
        for (GroupLayerMap.Entry entry : this.groupLayerLists) {
            List list = (List) entry.getValue();
            if (!list.containsItem(layer)) {
                continue;
            }
            list.removeItem(layer);
            if (list.size() <= 1) {
                dissolvedGroupId = entry.getKey();
            }
            break;
        }

        if (dissolvedGroupId > 0) {
            List list = this.groupLayerLists.get(dissolvedGroupId);
            // The single layer left behind, if any, is marked ungrouped before its group entry is
            // removed.
            if (list.size() > 0) {
                this.setGroupId((PsdLayer) list.get_Item(0), (short) 0);
            }

            this.groupLayerLists.remove(dissolvedGroupId);
        }

        if (this.groupLayerLists.getCount() == 0) {
            this.lastGroupId = 0;
        }
    }
}
