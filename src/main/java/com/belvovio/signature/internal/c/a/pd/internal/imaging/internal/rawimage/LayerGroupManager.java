package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;

/**
 The layer group manager.
*/
public final class LayerGroupManager
{
	/**
	 The container.
	*/
	private final Image2 container;
	/**
	 The group table.
	*/
	private final LayerGroupTable groupTable;

    
	/**
	 Initializes a new class instance.
	 
	 @param container The image.
	 @param groupTable The groups table.
	*/
	public LayerGroupManager(Image2 container, LayerGroupTable groupTable)
	{
            this.container = container;
            this.groupTable = groupTable;
	}

	/**
	 Groups the layers.
	 
	 @param layers The layers.
	*/
	public final short groupLayers(PsdLayer[] layers)
	{
            // Empty arrays are rejected; a single layer is accepted and forms a one-layer group.
            if (layers == null)
            {
                throw new ArgumentNullException("layers");
            }
            if (layers.length < 1)
            {
                throw new ArgumentException("The number of layers must be greater than 1.", "layers");
            }

            // Containers are compared by reference, so a layer from an equal but different image
            // is refused. The whole array is checked before any group changes, so a bad layer
            // leaves the table untouched.
            for (PsdLayer layer : layers)
            {
                if (layer.getContainer() != container)
                {
                    throw new ArgumentException("The container of each layer should be the same as the current PsdImage.", "layers");
                }
            }

            // Layers already in another group are moved out of it first, which can dissolve that
            // old group.
            return groupTable.createGroup(layers);
	}

	/**
	 Ungroups the layer from the layers group.
	 
	 @param layer The layer.
	*/
	public final void ungroupLayer(PsdLayer layer)
	{
            if (layer == null)
            {
                throw new ArgumentNullException("layer");
            }
            if (layer.getContainer() != container)
            {
                throw new ArgumentException("The container of the layer should be the same as the current PsdImage.", "layer");
            }

            groupTable.removeFromGroup(layer);
	}

	/**
	 Gets the layers in the group.
	 
	 @param groupId The group identifier.
	 @return The layers.
	*/
	public final PsdLayer[] getLayersInGroup(short groupId)
	{
		// No container check here. An unknown id gives null, not an empty array.
		return groupTable.getGroupLayers(groupId);
	}

	/**
	 Gets the group identifier.
	 
	 @param layer The layer.
	 @return The group identifier.
	*/
	public final short getGroupId(PsdLayer layer)
	{
            if (layer == null)
            {
                throw new ArgumentNullException("layer");
            }
            if (layer.getContainer() != container)
            {
                throw new ArgumentException("The container of the layer should be the same as the current PsdImage.", "layer");
            }

            // Zero means the layer is in no group.
            return groupTable.getGroupId(layer);
	}
}
