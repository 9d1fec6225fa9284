package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.OffsetResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;

/**
 * Represents group of layers.
 */
public class LayerGroup extends PsdLayer {
    public static final String LAYER_GROUP_TAG = "</Layer group>";

    /**
     * Initializes a new instance of the LayerGroup class.
     * @param header The header.
     * @param palette The color palette.
     */
    public LayerGroup(PsdHeader header, IColorPalette palette) {
        this.setHeader(header);
        this.setPalette(palette);
    }

    /**
     * Determines whether the layer group is visible, judged by the layer that ends the group.
     * @return true if there is no end layer or the end layer is visible; otherwise false.
     */
    @Override
    public boolean isEffectivelyVisible() {
        // The result is the group's end layer, despite the method name.
        LayerGroup2 layer = this.resizeChannels();
        // A group with no end layer, or outside a PsdImage, counts as visible.
        return layer == null || layer.isVisible();
    }

    /**
     * Gets the LayerEnd for the group.
     * @return The LayerEnd, or null if the group is not in a PsdImage or has no end layer.
     */
    public final LayerGroup2 resizeChannels() {
        PsdImage image = TypeHelper.tryCast(this.getContainer(), PsdImage.class);

        if (image == null) {
            return null;
        }

        PsdLayerManager manager = new PsdLayerManager(image);
        int[] bounds = manager.getGroupBounds(this);

        // A negative second entry means no end layer was found. Otherwise it indexes
        // image.getLayers().
        if (bounds[1] < 0) {
            return null;
        }

        // The cast throws ClassCastException if the layer at that index is not a LayerGroup2.
        return (LayerGroup2) image.getLayers()[bounds[1]];
    }

    /**
     * Creates a new layer group.
     * @param header The header.
     * @param palette The color palette.
     * @return A new layer group.
     */
    public static LayerGroup create(PsdHeader header, IColorPalette palette) {
        LayerGroup group = new LayerGroup(header, palette);

        // Exactly two resources, in this order. The name resource carries the same tag that is set
        // as the layer name below.
        LayerResource[] resources = new LayerResource[2];
        resources[0] = new NameResource(LAYER_GROUP_TAG);
        resources[1] = new OffsetResource(3, -1);
        group.setResources(resources);

        group.setLayerName(LayerGroup.LAYER_GROUP_TAG);
        group.setLayerFlags(24);
        group.setClipping((byte) -1);
        group.setTimestamp(1852797549L);

        return group;
    }
}
