/*
 * Raster image that also stores an integer order, set at construction and exposed read-only.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class TaggedRaster extends RasterImage2 {
    private int order;


    public TaggedRaster(int order, int width, int height, byte[] pixels) {
        super(width, height, pixels);
        this.order = order;
    }


    public final int getOrder() {
        return this.order;
    }
}
