/*
 * A validating front end over a LayerGroupIndex for one image. Each method that takes layers first
 * checks that they belong to that image, then delegates grouping, ungrouping or lookup to the
 * shared index. The image is held through a weak reference, so this object does not keep it alive.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;

public final class PsdLayerAccessor {
    /**
     * Container checks compare against whatever get() returns at the time of the call.
     */
    private final WeakReference<Image> imageRef;
    private final LayerGroupIndex layerIndex;
    private static final String LAYER_PARAM_NAME = "layer";

    public PsdLayerAccessor(Image image, LayerGroupIndex layerIndex) {
        this.imageRef = new WeakReference<>(image);
        this.layerIndex = layerIndex;
    }

    public short groupLayers(PsdLayer[] layers) {
        if (layers == null) {
            throw new ArgumentNullException("layers");
        } else if (layers.length < 1) {
            throw new ArgumentException("The number of layers must be greater than 1.", "layers");
        } else {
            // Every layer is checked before assignGroup runs, so one mismatch leaves the index
            // unchanged.
            for (PsdLayer layer : layers) {
                if (layer.getContainer() != this.imageRef.get()) {
                    throw new ArgumentException("The container of each layer should be the same as the current PsdImage.", "layers");
                }
            }

            return this.layerIndex.assignGroup(layers);
        }
    }

    public void removeLayer(PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException(LAYER_PARAM_NAME);
        } else if (layer.getContainer() != this.imageRef.get()) {
            throw new ArgumentException("The container of the layer should be the same as the current PsdImage.", LAYER_PARAM_NAME);
        } else {
            // Only group membership changes here; no layer array is edited.
            this.layerIndex.ungroupLayer(layer);
        }
    }

    /**
     * There is no container check here, and an unknown id yields an empty array.
     */
    public PsdLayer[] getGroupLayers(short groupId) {
        return this.layerIndex.getGroupLayers(groupId);
    }

    public short getLayerGroup(PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException(LAYER_PARAM_NAME);
        } else if (layer.getContainer() != this.imageRef.get()) {
            throw new ArgumentException("The container of the layer should be the same as the current PsdImage.", LAYER_PARAM_NAME);
        } else {
            return this.layerIndex.getGroupId(layer);
        }
    }
}
