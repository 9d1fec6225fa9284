/*
 * Builds plain pixel layers from a name and a Rectangle. The layer first receives its resource
 * list: a section item of value 3, or 2 when isInternal is set, followed by the default list for
 * the id. fillRectangleLayer then copies the rectangle's edges and size onto the layer and its
 * header, sets the shared flags, name, clipping and visibility, and allocates four channel blocks
 * sized by the rectangle's area.
 */
package com.belvovio.signature.internal.layers;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerSectionResource;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class RectangleLayerFactory {
    private RectangleLayerFactory() {
    }

    /**
     * Uses the non-internal variant, so the section item gets value 3.
     */
    public static PsdLayer createRectangleLayer(int id, String name, Rectangle bounds) {
        return createRectangleLayerOf(id, name, bounds, false);
    }

    /**
     * Resources are attached before fillRectangleLayer runs. The layer geometry and channels come
     * only from the bounds argument.
     */
    public static PsdLayer createRectangleLayerOf(int id, String name, Rectangle bounds, boolean isInternal) {
        LayerResource[] items = buildRectangleItems(id, isInternal);
        PsdLayer layer = new PsdLayer();
        layer.setResources(items);

        fillRectangleLayer(layer, name, bounds);

        return layer;
    }

    /**
     * This method is public and works on any PsdLayer, so it can also refill an existing layer. It
     * overwrites the position, header size, name and channels, but leaves the resources alone.
     */
    public static void fillRectangleLayer(PsdLayer rectangleLayer, String name, Rectangle bounds) {
        rectangleLayer.setTop(bounds.getTop());
        rectangleLayer.setLeft(bounds.getLeft());
        rectangleLayer.setBottom(bounds.getBottom());
        rectangleLayer.setRight(bounds.getRight());
        rectangleLayer.getHeader().setWidth(bounds.getWidth());
        rectangleLayer.getHeader().setHeight(bounds.getHeight());
        rectangleLayer.setLayerFlags(8);
        rectangleLayer.setLayerNameRaw(name);
        rectangleLayer.setClipping((byte) -1);
        rectangleLayer.setVisible(true);

        // Each of the eight arrays below has this length. For example, a 100 by 20 rectangle gives
        // 2000 bytes per array, or 16000 bytes across the four blocks.
        int bytesPerColor = bounds.getWidth() * bounds.getHeight();

        rectangleLayer.setChannels(new PsdResourceBlock[]{
                new PsdResourceBlock((short) -1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 0, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 2, new byte[bytesPerColor], new byte[bytesPerColor])
        });
    }

    /**
     * There is no name item here, unlike the adjustment layers. The result is the section item
     * followed by the eight defaults, nine items in all.
     */
    private static LayerResource[] buildRectangleItems(int id, boolean isInternal) {
        LayerSectionResource type;

        if (!isInternal) {
            type = ItemFactory.createIntItem(3);
        } else {
            type = ItemFactory.createIntItem(2);
        }

        List<LayerResource> items = new List<LayerResource>();

        items.addItem(type);
        items.addRange(ItemFactory.buildDefaultList(id));
        return items.toArray(new LayerResource[0]);
    }
}
