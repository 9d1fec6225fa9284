/*
 * Base for fill layer resources that fixes their signature to one shared constant.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

public abstract class FillLayerResource extends LayerResource {
    @Override public int getSignature() {
        return 943868237;
    }
}
