/*
 * Creates a new PsdLayer with its resource records and geometry in place. createLayer first builds
 * the records, which are a layer type setting followed by BrushFactory's shared eight, and
 * attaches them to the layer. configureLayer then sets the bounds, header size, flags, name, full
 * opacity, visibility and four blank channels.
 */
package com.belvovio.signature.internal.c.a.a.g.textlayer;

import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerTypeRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class LayerFactory
{
    /**
     * encoding goes into the shared records, and forceRasterized picks the layer type value.
     */
    public static PsdLayer createLayer(int encoding, String rasterName, Rectangle2 bounds, boolean forceRasterized)
    {
        SignatureRecord[] records = createLayerItems(encoding, forceRasterized);
        PsdLayer layer = new PsdLayer();
        layer.setResources(records);
        configureLayer(layer, rasterName, bounds);
        return layer;
    }

    /**
     * Also works on an existing layer, where it replaces the geometry and blanks the pixel data.
     * Each channel gets two new zero-filled byte arrays of width times height bytes, for example
     * 1200 bytes each for a 40x30 rectangle.
     */
    public static void configureLayer(PsdLayer layer, String rasterName, Rectangle2 bounds)
    {
        layer.setTop(bounds.getTop());
        layer.setLeft(bounds.getLeft());
        layer.setBottom(bounds.getBottom());
        layer.setRight(bounds.getRight());
        // The header size is taken from the same rectangle as the edges, so the two always agree.
        layer.getImageHeader().setWidth(bounds.getWidth());
        layer.getImageHeader().setHeight(bounds.getHeight());

        layer.setFlags(8);
        layer.setNameUnchecked(rasterName);
        layer.setOpacityByte((byte) 0xFF);
        layer.setVisible(true);
        int length = bounds.getWidth() * bounds.getHeight();
        // All channel arrays are sized from the same rectangle, so each one matches the header's
        // width times height.
        layer.setChannels(new ChannelInfo[] { new ChannelInfo((short) -1, new byte[length], new byte[length]),
                new ChannelInfo((short) 0, new byte[length], new byte[length]),
                new ChannelInfo((short) 1, new byte[length], new byte[length]),
                new ChannelInfo((short) 2, new byte[length], new byte[length]) });
    }

    /**
     * The layer type setting is 3 by default and 2 when forceRasterized is set; it is placed
     * before the shared records, giving nine records in all.
     */
    private static SignatureRecord[] createLayerItems(int encoding, boolean forceRasterized)
    {
        LayerTypeRecord layerType;
        if (!forceRasterized)
        {
            layerType = BrushFactory.createIntSetting(3);
        }
        else
        {
            layerType = BrushFactory.createIntSetting(2);
        }

        ItemList2<SignatureRecord> records = new ItemList2<SignatureRecord>();
        records.addItem(layerType);
        records.addAll(BrushFactory.createItemList(encoding));
        return records.toArray(new SignatureRecord[0]);
    }
}
