package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/// Manages visibility layers.
public class LayerStack
{
    /// Visibility layers stack.
    private IDictionary2<Integer, Layer> layers;

    private Layer currentLayer;

    private int layerId;

    /**
     * -1 means no saved index, and resetIndex restores it.
     */
    private int savedIndex = -1;

    public final int getLayerId()
    {
        return layerId;
    }

    public final void setLayerId(int value)
    {
        layerId = value;
    }

    public final int getSavedIndex()
    {
        return savedIndex;
    }

    public final void setSavedIndex(int value)
    {
        savedIndex = value;
    }

    /// Resets the saved index.
    public final void resetIndex()
    {
        savedIndex = -1;
    }

    /// Creates a new current layer for the current layer id.
    public final void createLayer()
    {
        // Replaces any current layer that was not saved, dropping its tokens. The new layer takes
        // the id set at this moment.
        currentLayer = new Layer(getLayerId());
    }

    /// Finishes the current layer and stores it in the visibility layers stack.
    public final void saveLayer()
    {
        // The map is created on the first save. The layer is stored under the id current now,
        // which may differ from the one it was created with, and it replaces any layer already
        // stored there.
        if (layers == null)
            layers = new Dictionary2<Integer, Layer>();
        if (layers.containsKey(getLayerId()))
            layers.set_Item(getLayerId(), currentLayer);
        else
            layers.addItem(getLayerId(), currentLayer);
        // After saving, addToLayer fails until createLayer is called again.
        currentLayer = null;
    }

    /// Adds a token to the current visibility layer.
    public final void addToLayer(Token token)
    {
        // Requires a current layer from createLayer, because otherwise currentLayer is null here.
        currentLayer.addItem(token);
    }

    /// Gets items of a layer.
    /// <param name="layerId">The id of the requested layer.</param>
    /// <returns>The items of the layer.</returns>
    public final ItemList<Token> getLayerItems(int layerId)
    {
        // Returns the layer's live list, or null for an unknown id or before any save.
        if (layers != null && layers.containsKey(layerId))
            return layers.get_Item(layerId).getItems();
        return null;
    }

    /// Clears all the layers.
    public final void clearLayers()
    {
        // With no saved layers yet, this returns before touching currentLayer.
        if (layers == null)
            return;
        layers.clear();
        currentLayer = null;
    }

    /// Removes the layers whose visibility flag is set.
    public final void removeEmptyLayers()
    {
        if (layers == null)
            return;
        // Keys to drop are collected first and removed in a second pass, so the map is not changed
        // while its keys are being iterated.
        CollectionLike<Integer> keys = layers.getKeys();
        ItemList<Integer> toRemove = new ItemList2<Integer>(layers.size());
        Iterator<Integer> iter = keys.createIterator();
        try
        {
            while (iter.hasNext())
            {
                int key = TypeUtils.castTo(iter.next(), int.class);
                if (layers.get_Item(key).isVisible())
                    toRemove.addItem(key);
            }
        }
        finally
        {
            if(TypeUtils.isInstance(iter, Disposable.class))
            {
                ((Disposable)iter).dispose();
            }
        }
        iter = toRemove.createIterator();
        try
        {
            while (iter.hasNext())
            {
                int item = TypeUtils.castTo(iter.next(), int.class);
                layers.removeItemByKey(item);
            }
        }
        finally
        {
            if(TypeUtils.isInstance(iter, Disposable.class))
            {
                ((Disposable)iter).dispose();
            }
        }
        // Requires a current layer, since it is read here without a null check.
        if (currentLayer.isVisible())
            currentLayer = null;
    }

    /// Removes a layer.
    /// <param name="layerId">The requested id of the requested layer.</param>
    public final void removeLayer(int layerId)
    {
        if (layers != null && layers.containsKey(layerId))
            layers.removeItemByKey(layerId);
        // Drops the current layer when its id matches, even if it was never saved.
        if (getLayerId() == layerId)
            currentLayer = null;
    }

    /// Changes a layer visibility.
    /// <param name="layerId">The id of the requested layer.</param>
    /// <param name="isVisible">The new visibility for the requested layer.</param>
    public final void setLayerVisible(int layerId, boolean isVisible)
    {
        // Requires a prior saveLayer, since layers is read without a null check.
        if (layers.containsKey(layerId))
            layers.get_Item(layerId).setVisible(isVisible);
        else
            if (getLayerId() == layerId)
            currentLayer.setVisible(isVisible);
    }

    /// Represents visibility layer items.
    private static class Layer
    {
        /// The id of the layer.
        private int index;

        /// The list of tokens.
        private ItemList<Token> items;
        Layer(int index)
        {
            setIndex(index);
            items = new ItemList2<Token>();
        }

        final void setIndex(int value)
        {
            index = value;
        }


        final ItemList<Token> getItems()
        {
            return items;
        }

        final void addItem(Token item)
        {
            items.addItem(item);
        }

        /**
         * New layers start visible, so removeEmptyLayers drops them unless they are hidden first.
         */
        private boolean visible = true;
        final boolean isVisible()
        {
            return visible;
        }
        final void setVisible(boolean value)
        {
            visible = value;
        }
    }
}
