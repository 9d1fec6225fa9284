/*
 * Makes palette entry 0 of the one-bit bitmap fully transparent, so only foreground pixels show.
 * setAlpha marks the decoder finished and then replaces the foreground's alpha, keeping its red,
 * green and blue.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageXObject2;

public class Bitmap1BitTransparent extends Bitmap1Bit implements AlphaSettable {
    public Bitmap1BitTransparent(ImageXObject2 obj, int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, double xResolution, double yResolution) {
        super(obj, rowLength, rows, pixelBits, imageBounds, imageMatrix, options, xResolution, yResolution);
        ColorPalette2 wrapper = this.getSurface().getPalette();
        // This runs after the superclass constructor, so it overrides whatever colour was chosen
        // there for entry 0.
        Color3.fromArgb(0, 0, 0, 0).copyTo(wrapper.getPalette()[0]);
        this.getSurface().setPalette(wrapper);
    }

    @Override
    public void setAlpha(float value) {
        this.finished = true;
        Color3 color1 = this.getSurface().getPalette().getPalette()[0];
        ColorPalette2 wrapper = this.getSurface().getPalette();
        // Entry 0 is stored back as it was, so it stays transparent.
        wrapper.getPalette()[0] = color1;
        // The alpha is value times 255, truncated. For example, 0.5 gives 127.
        Color3.fromArgb((int) (value * 255F), this.getSurface().getPalette().getPalette()[1].getRed() & 0XFF, this.getSurface().getPalette().getPalette()[1].getGreen() & 0XFF, this.getSurface().getPalette().getPalette()[1].getBlue() & 0XFF).copyTo(wrapper.getPalette()[1]);
        this.getSurface().setPalette(wrapper);
    }
}
