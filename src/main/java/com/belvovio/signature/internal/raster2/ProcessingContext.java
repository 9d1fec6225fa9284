/*
 * Pairs a RasterImageBase, fixed at construction because its setter is private, with an
 * ImageDataHolder callback that starts as null and can be set or replaced later.
 */
package com.belvovio.signature.internal.raster2;

public class ProcessingContext {
    private RasterImageBase source;
    private ImageDataHolder callback;

    public ProcessingContext(RasterImageBase source) {
        this.setSource(source);
    }

    public final RasterImageBase getSource() {
        return this.source;
    }

    private void setSource(RasterImageBase value) {
        this.source = value;
    }

    public final ImageDataHolder getCallback() {
        return this.callback;
    }

    public final void setCallback(ImageDataHolder value) {
        this.callback = value;
    }
}
