/*
 * Makes every path draw on the image's top-most layer instead of adding one layer per path;
 * prepare appends a full-canvas layer.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerfactories;

import com.belvovio.signature.internal.c.a.i.internal.layertypes.BoundedLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.psd.PsdImage;

class LastLayerFactory extends BaseLayerFactory {
    @Override
    public PsdLayer createLayer(final PsdImage context1) {
        // On an image with no layers, one is made first, so the index below is at least zero.
        if (context1.getLayers().length == 0) {
            this.prepare(context1);
        }

        return context1.getLayers()[context1.getLayers().length - 1];
    }

    @Override
    public void prepare(final PsdImage context1) {
        BoundedLayer b1 = BoundedLayer.create(0);
        b1.setTop(0);
        b1.setLeft(0);
        b1.setBottom(context1.getHeight());
        b1.setRight(context1.getWidth());
        context1.addLayer(b1);
    }
}
