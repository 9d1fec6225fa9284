/*
 * Builds a plain PsdLayer from a key, a name and bounds. createRasterLayerWithFlag makes nine
 * resource records, a leading IntegerObject of 3 or 2 followed by buildObjectList(key), and sets
 * them as the layer's resources. It then hands off to populateLayer, which copies the rectangle's
 * edges and size, applies the same flag, opacity and visibility values as LayerFactory, and
 * allocates four channels sized to the bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.IntegerObject;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class RasterLayerFactory {

    private RasterLayerFactory() {
    }

    /**
     * Defaults the flag to false, so the leading record is IntegerObject(3).
     */
    public static PsdLayer createRasterLayer(int keyValue, String headerName, Rectangle2 boundsValue) {
        return createRasterLayerWithFlag(keyValue, headerName, boundsValue, false);
    }

    public static PsdLayer createRasterLayerWithFlag(int keyValue, String headerName, Rectangle2 boundsValue,
                                                     boolean useIntegerObject) {
        SignatureRecord[] buildItems = buildRasterItems(keyValue, useIntegerObject);
        PsdLayer targetLayer = new PsdLayer();
        targetLayer.setResources(buildItems);
        populateLayer(targetLayer, headerName, boundsValue);
        return targetLayer;
    }

    /**
     * Overwrites edges, pixel size, flags, name, opacity, visibility and channels on the layer
     * passed in, including one that was already populated.
     */
    public static void populateLayer(PsdLayer targetLayer, String headerName, Rectangle2 fillValue) {
        targetLayer.setTop(fillValue.getTop());
        targetLayer.setLeft(fillValue.getLeft());
        targetLayer.setBottom(fillValue.getBottom());
        targetLayer.setRight(fillValue.getRight());
        targetLayer.getPixelSource().setWidth(fillValue.getWidth());
        targetLayer.getPixelSource().setHeight(fillValue.getHeight());
        targetLayer.setFlags((byte) 8);
        targetLayer.setNameRaw(headerName);
        targetLayer.setOpacity((byte) 255);
        targetLayer.setVisible(true);
        // Each of the eight arrays holds width * height bytes, so bounds of 100 by 50 give 5000
        // bytes per array, 40000 in all. The product uses int arithmetic, so a negative result,
        // from negative sizes or from wraparound, makes the allocation throw
        // NegativeArraySizeException.
        int totalBytes = fillValue.getWidth() * fillValue.getHeight();
        targetLayer.setChannels(new ChannelImageData[]{
                new ChannelImageData((short) -1, new byte[totalBytes], new byte[totalBytes]),
                new ChannelImageData((short) 0, new byte[totalBytes], new byte[totalBytes]),
                new ChannelImageData((short) 1, new byte[totalBytes], new byte[totalBytes]),
                new ChannelImageData((short) 2, new byte[totalBytes], new byte[totalBytes])
        });
    }

    /**
     * false selects IntegerObject(3) and true selects IntegerObject(2), and the result always has
     * nine records.
     */
    private static SignatureRecord[] buildRasterItems(int keyValue, boolean useIntegerObject) {
        IntegerObject baseObject;
        if (useIntegerObject == false) {
            baseObject = PdfObjectFactory.createIntegerObject(3);
        } else {
            baseObject = PdfObjectFactory.createIntegerObject(2);
        }
        ObjectList<SignatureRecord> itemsList = new ObjectList<SignatureRecord>();
        itemsList.addItem(baseObject);
        itemsList.addRange(PdfObjectFactory.buildObjectList(keyValue));
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }
}
