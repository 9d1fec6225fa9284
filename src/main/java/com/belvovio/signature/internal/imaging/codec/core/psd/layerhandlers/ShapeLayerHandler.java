/*
 * Makes a shape adapter layer sized to the whole image and adds it to the image; onBegin first has
 * the image create a layer.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.layerhandlers;

import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.imaging.codec.core.psd.shapelayers.ShapeAdapterLayer;

public class ShapeLayerHandler extends LayerHandlerBase {
    public ShapeLayerHandler() {
    }

    @Override
    public PsdLayer create(PsdImage psdImage) {
        final ShapeAdapterLayer result = ShapeAdapterLayer.create(0);

        result.setTop(0);
        result.setLeft(0);
        // The bounds run from the top-left corner to the image's height and width, so the layer
        // covers the full image.
        result.setBottom(psdImage.getHeight4());
        result.setRight(psdImage.getWidth4());

        psdImage.addLayer(result);

        return result;
    }

    @Override
    public void onBegin(PsdImage image) {
        image.createLayer();
    }
}
