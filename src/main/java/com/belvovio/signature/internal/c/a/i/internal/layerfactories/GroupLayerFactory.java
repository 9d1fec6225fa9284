/*
 * Places each path's full-canvas layer inside a layer group: prepare opens a group when a page
 * starts and finish pops it.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerfactories;

import com.belvovio.signature.internal.c.a.i.internal.layertypes.BoundedLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.psd.PsdImage;

class GroupLayerFactory extends BaseLayerFactory {
    @Override
    public PsdLayer createLayer(final PsdImage context) {
        BoundedLayer b1 = BoundedLayer.create(0);
        b1.setTop(0);
        b1.setLeft(0);
        b1.setBottom(context.getHeight());
        b1.setRight(context.getWidth());
        // Opens a group if none is open, for example when createLayer runs after finish has
        // already popped the page's group.
        if (getCurrentGroup() == null) {
            this.createGroup(context);
        }

        getCurrentGroup().addLayer(b1);
        return b1;
    }

    @Override
    public void prepare(final PsdImage context) {
        this.createGroup(context);
    }

    @Override
    public void finish(final PsdImage context) {
        popGroup();
    }
}
