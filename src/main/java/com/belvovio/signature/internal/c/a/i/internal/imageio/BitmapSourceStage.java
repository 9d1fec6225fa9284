/*
 * Sends requested pixel regions of an existing JPEG handler's image into a fixed BufferedImage as
 * packed 24-bit RGB. The two-argument streamPixels wraps the sink in an Rgb24Reader and a
 * RawDataSettings2 holding that format. It then forwards to the three-argument form, which runs a
 * PixelsTarget over the shared codec, image and bitmap for the rectangle's bounds.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImageHandler;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.pixels.PixelsTarget;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.sinks.ColorSpace2;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.sinks.ImageSink;

import java.awt.image.BufferedImage;

class BitmapSourceStage extends JpegImageHandler {

    private final BufferedImage bitmap;

    /**
     * Only the given handler's codec and image are taken over, so this stage reads the same
     * decoded data as the handler it wraps.
     */
    public BitmapSourceStage(JpegImageHandler imageHandler, BufferedImage bitmap) {
        super(imageHandler.getCodec());
        setImage(imageHandler.getImage());
        this.bitmap = bitmap;
    }

    @Override
    public void streamPixels(Rectangle2 rect, ImageSink reader)
    {
        ColorSpace2 colorReader = new Rgb24Reader(reader);
        RawDataSettings2 pf = new RawDataSettings2();
        pf.setColorPalette(PixelFormat2.createRgb24Packed());

        streamPixels(rect.getBounds(), pf, colorReader);
    }

    @Override
    public void streamPixels(Rectangle2 rect, RawDataSettings2 pixelFormatSettings, ColorSpace2 input)
    {
        PixelsTarget out = new PixelsTarget(getCodec(), input, pixelFormatSettings, getImage(), bitmap);
        out.process(rect.getBounds());
    }
}
