/*
 * Keeps two maps in step: group id to its layer list, and layer uid to group id, where 0 or less
 * means ungrouped. createGroup takes the next id above lastGroupId and moves each given layer into
 * it, pulling the layer out of its earlier group first. A group left with one member or none is
 * deleted, and that member is ungrouped. resetGroups rebuilds the lists from the stored ids for a
 * given layer array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

import java.util.Iterator;

public final class LayerGroupTable
{
	private final Dictionary2<Short, ObjectList<PsdLayer>> layersByGroup;
	private Dictionary2<String, Short> groupIdByKey;
	/**
	 * Ids of deleted groups below this value are not reused; it goes back to 0 only when the last
	 * group is deleted or the groups are reset.
	 */
	private short lastGroupId = 0;

	public LayerGroupTable()
	{
            layersByGroup = new Dictionary2<Short, ObjectList<PsdLayer>>();
            groupIdByKey = new Dictionary2<String, Short>();
	}

	public final int getGroupCount()
	{
            return layersByGroup.size();
	}

	public final short getGroupId(PsdLayer layer)
	{
            // The lookup is keyed by uid, so two layer objects with the same uid share one group
            // id.
            Short result[] = new Short[] { (short)0 };
            groupIdByKey.tryGetValue(layer.getUid(), result);
            return result[0];
	}

	public final void setGroupId(PsdLayer layer, short groupId)
	{
            groupIdByKey.set_Item(layer.getUid(), groupId);
	}

	public final short createGroup(PsdLayer[] layers)
	{
            short groupId = ++lastGroupId;
            for (PsdLayer layer : layers)
            {
                // Removing first keeps each layer in one list only; otherwise it would stay listed
                // in its old group while its uid points to the new one.
                removeFromGroup(layer);
                setGroupId(layer, groupId);
                addToGroup(layer, groupId);
            }
            return groupId;
	}

	public final void removeFromGroup(PsdLayer layer)
	{
            if (getGroupId(layer) <= 0)
            {
                return;
            }

            detachLayer(layer);
            setGroupId(layer, (short)0);
	}

	public final PsdLayer[] getGroupLayers(short groupId)
	{
            ObjectList<PsdLayer>[] o = new ObjectList[] { null };
            // make a copy of layers
            boolean b = layersByGroup.tryGetValue(groupId, o);
            // An unknown id yields null rather than an empty array.
            return b ? o[0].toArray(new PsdLayer[] { }) : null;
	}

	public final void resetGroups(PsdLayer[] layers)
	{
            layersByGroup.clear();
            lastGroupId = 0;

            Dictionary2<String,Short> newGroupIds = new Dictionary2<String,Short>();
            // With one layer or none, nothing is rebuilt and every stored id is dropped, because
            // groupIdByKey is then replaced by an empty map.
            if (layers != null && layers.length > 1)
            {
                for (PsdLayer layer : layers)
                {
                    // This reads the old uid map, which stays in place until the swap at the end;
                    // an id of 0 is kept but joins no list.
                    short group = getGroupId(layer);
                    addToGroup(layer, group);
                    newGroupIds.set_Item(layer.getUid(), group);
                }
            }

            this.groupIdByKey = newGroupIds;
	}

	private void addToGroup(PsdLayer layer, short groupId)
	{
            if (groupId > 0)
            {
                // Raising lastGroupId to the largest restored id keeps later createGroup calls
                // from handing out an id already in use.
                lastGroupId = groupId > lastGroupId ? groupId : lastGroupId;
                ObjectList<PsdLayer> layers[] = new ObjectList[] { null };
                boolean isNew = !layersByGroup.tryGetValue(groupId, layers);
                ObjectList<PsdLayer> e = layers[0];
                if (isNew)
                {
                    e = new ObjectList<PsdLayer>();
                    layersByGroup.set_Item(groupId, e);
                }

                if (!e.containsItem(layer))
                {
                    e.addItem(layer);
                }
            }
	}

	private void detachLayer(PsdLayer layer)
	{
            // find group and detach the layer
            short detachedGroupId = 0;
            Iterator<KeyValuePair2<Short, ObjectList<PsdLayer>>> iterator = layersByGroup.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair2<Short, ObjectList<PsdLayer>> lg = iterator.next();
    		    if (lg.getValue().containsItem(layer))
                    {
    			lg.getValue().removeItem(layer);
                        // A group with one member or none is dissolved: if group 3 holds A and B
                        // and A is removed, only B is left, so group 3 is deleted below and B's id
                        // is set to 0.
                        if (lg.getValue().size() <= 1)
                        {
    			    detachedGroupId = lg.getKey();
                        }
                        break;
                    }
                }
            }
            finally
            {
                // This runs even if the scan throws, so a disposable iterator is always released.
                if (TypeHelper.isInstanceOf(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
            // if required delete the group
            if (detachedGroupId > 0)
            {
                ObjectList<PsdLayer> layers = layersByGroup.get_Item(detachedGroupId);
                if (layers.size() > 0)
                {
                    setGroupId(layers.get_Item(0), (short)0);
                }
                layersByGroup.removeItemByKey(detachedGroupId);
            }
            // if all groups are deleted then reset the last id
            if (layersByGroup.size() == 0)
            {
                lastGroupId = 0;
            }
	}
}
