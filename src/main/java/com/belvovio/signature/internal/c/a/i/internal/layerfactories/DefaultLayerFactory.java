/*
 * Puts every path on its own layer that spans the whole image canvas, added straight to the image
 * with no grouping; prepare also adds one new layer to the image when a page begins.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerfactories;

import com.belvovio.signature.internal.c.a.i.internal.layertypes.BoundedLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.psd.PsdImage;

public class DefaultLayerFactory extends BaseLayerFactory {
    @Override
    public PsdLayer createLayer(final PsdImage context) {
        BoundedLayer b1 = BoundedLayer.create(0);
        b1.setTop(0);
        b1.setLeft(0);
        b1.setBottom(context.getHeight());
        b1.setRight(context.getWidth());
        context.addLayer(b1);
        return b1;
    }

    @Override
    public void prepare(PsdImage context) {
        context.addNewLayer();
    }
}
