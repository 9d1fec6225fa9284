/*
 * Pairs a layer's source image with the LayerCache that groups it; both references are fixed at
 * construction.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;

public final class LayerRecord {

    private final Image2 layerSource;
    private final LayerCache cache;

    public LayerRecord(Image2 layerSource, LayerCache cache) {
        this.layerSource = layerSource;
        this.cache = cache;
    }

}
