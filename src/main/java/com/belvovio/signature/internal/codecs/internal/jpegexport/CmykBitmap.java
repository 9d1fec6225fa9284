/*
 * Extends JpegImage2 with a way to swap in raw pixel bytes: loadBytes wraps them in a PixelSource
 * built over the current tile, binds it to this bitmap's color space, and installs it through
 * setPixelSourceValidated.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.imaging.core.engine.internal.rendering.PixelSource;

public class CmykBitmap extends JpegImage2 {

    public CmykBitmap(int width, int height) {
        super(width, height);
    }


    public CmykBitmap(final RasterOptions raster, final int width, final int height) {
        super(raster, width, height);

    }

    /**
     * The new source is built over getTile() at call time, so the bytes are paired with whatever
     * tile the bitmap holds when this runs.
     */
    public void loadBytes(final byte[] rawData) {
        final PixelSource pixels = new PixelSource(getTile());
        pixels.setRawData(rawData);
        setPixelSourceValidated(pixels.withColorSpace(this));
    }

}
