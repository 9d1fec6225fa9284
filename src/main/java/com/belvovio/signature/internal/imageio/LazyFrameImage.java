/*
 * Stands in for a later frame. It carries the canvas size, the image type and the frame index, and
 * its createImage asks the shared FrameRenderer to draw that frame. scaled returns a copy that
 * draws the same frame with another image type.
 */
package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.c.a.s.internal.imaging.LazyBufferedImage;

import java.awt.image.BufferedImage;

class LazyFrameImage extends LazyBufferedImage {

    private final int tileIndex;
    private final FrameRenderer provider;

    LazyFrameImage(int width, int height, int imageType, int tileIndex, FrameRenderer provider) {
        super(width, height, imageType);
        this.tileIndex = tileIndex;
        this.provider = provider;
    }

    @Override
    protected BufferedImage createImage() {
        return provider.renderFrame(tileIndex);
    }

    @Override
    public LazyBufferedImage scaled(int imageType) {
        return new LazyFrameImage(width, height, imageType, tileIndex, provider);
    }
}
