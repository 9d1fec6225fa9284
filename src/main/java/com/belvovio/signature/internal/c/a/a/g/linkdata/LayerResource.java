/*
 * Layer variant of ImageLayerBase that differs only in its reported id.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class LayerResource extends ImageLayerBase {
    @Override
    public int getId() {
        return 1399802949;
    }
}
