package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

/**
 * Factory creating images from stream data.
 */
public interface RasterizerFactory {
    /**
     * Creates an image from the given data.
     *
     * @param data     The data.
     * @param settings The settings.
     * @return The created image.
     */
    Image2 createRasterizer(StreamSlice data, ImageOptionsBase2 settings, int bounds, int palette);
}
