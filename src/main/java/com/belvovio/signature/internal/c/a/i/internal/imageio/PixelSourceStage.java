/*
 * Sends requested pixel regions of an existing JPEG handler's image into a fixed BufferedImage.
 * JpegImageReader2.read installs it as the image delegate with either 24-bit RGB or the image's
 * default palette. The two-argument streamPixels wraps the sink in a DirectReader and a
 * RawDataSettings2 holding that format. It then forwards to the three-argument form, which runs a
 * PixelsTarget over the rectangle's bounds.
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

class PixelSourceStage extends JpegImageHandler
{
    private final PixelFormat2 settings;
    private final BufferedImage bitmap;

    /**
     * Takes over the given stage's codec and image, so reads go to the same decoded data while
     * pixels go to bitmap.
     */
    public PixelSourceStage(JpegImageHandler stage, PixelFormat2 settings, BufferedImage bitmap)
    {
        super(stage.getCodec());
        setImage(stage.getImage());
        this.settings = settings;
        this.bitmap = bitmap;
    }

    @Override
    public void streamPixels(Rectangle2 rect, ImageSink reader)
    {
        ColorSpace2 colorReader = new DirectReader(reader);
        RawDataSettings2 pf = new RawDataSettings2();
        pf.setColorPalette(settings);

        streamPixels(rect.getBounds(), pf, colorReader);
    }

    @Override
    public void streamPixels(Rectangle2 rect, RawDataSettings2 pixelFormatSettings, ColorSpace2 input)
    {
        PixelsTarget out = new PixelsTarget(getCodec(), input, pixelFormatSettings, getImage(), bitmap);
        out.process(rect.getBounds());
    }
}
