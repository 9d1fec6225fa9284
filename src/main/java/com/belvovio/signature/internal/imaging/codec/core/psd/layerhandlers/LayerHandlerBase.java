/*
 * Base handler with empty onBegin and onEnd hooks, so a subclass must supply create and may
 * override either hook.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.layerhandlers;

import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.psd.GroupLayer;
import com.belvovio.signature.internal.imaging.codec.core.psd.lists.PclList;

public abstract class LayerHandlerBase implements LayerHandler {
    private final PclList<GroupLayer> groups;

    protected LayerHandlerBase() {
        this.groups = new PclList<>();
    }

    /**
     * Does nothing here; ShapeLayerHandler overrides it to have the image create a layer first.
     */
    @Override
    public void onBegin(PsdImage image) {
    }

    @Override
    public void onEnd(PsdImage image) {
    }
}
