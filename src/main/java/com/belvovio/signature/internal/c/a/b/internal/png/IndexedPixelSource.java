/*
 * Exposes an indexed-color BufferedImage as a pixel source whose bytes go straight to a callback.
 * The constructor builds a ColorPalette2 from the options' palette and an indexed color space
 * chosen by bit depth, and getState returns that same object. Only the byte path works: runAsync
 * passes the raster's backing array to the callback, while submit always throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.png;

import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.imaging.options.PngOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class IndexedPixelSource implements AsyncSubmitter {
    private final BufferedImage image;
    private final ColorPalette2 buffer;

    IndexedPixelSource(BufferedImage image, PngOptions2 options) {
        this.image = image;
        buffer = new ColorPalette2();
        buffer.setPalette(options.getPalette());
        // selectFormat runs during construction, so an unsupported bit depth stops the object from
        // being built.
        buffer.setColorSpace(selectFormat(options));
    }

    private ColorSpaceType selectFormat(PngOptions2 options) {
        // Only the low 8 bits of the depth are compared, so it is read as 0 to 255; for example 4
        // selects indexed4, while 16 falls to the default and throws.
        switch (options.getBitDepth() & 0xFF) {
            case 1:
                return ColorSpaceType.indexed1();
            case 2:
                return ColorSpaceType.indexed2();
            case 4:
                return ColorSpaceType.indexed4();
            case 8:
                return ColorSpaceType.indexed8();
            default:
                throw new ArgumentOutOfRangeException2("bitDepth", "Must be one of (1, 2, 4, 8)");
        }
    }

    @Override
    public void submit(Rectangle2 region, IntPixelProcessor processor) {
        throw new NotImplementedException2("Aspose PNG load pixels is not supported");
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public ColorPalette2 getState() {
        return buffer;
    }

    @Override
    public void runAsync(Rectangle2 region, ColorPalette2 state, BytePixelCallback callback) {
        // getData returns the array backing the raster, so the callback reads the image's own
        // bytes unconverted; the whole buffer is passed along with region, and the cast needs a
        // byte-backed raster.
        byte[] bytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        callback.processBytes(region, bytes, new IntPoint(), new IntPoint());
    }
}
