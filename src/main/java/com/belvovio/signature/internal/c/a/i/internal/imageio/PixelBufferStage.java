/*
 * Sends requested pixel regions of an existing JPEG handler's image into a fixed BufferedImage in
 * a pixel format chosen by the caller. The two-argument streamPixels wraps the sink in an
 * Rgba32Reader and a RawDataSettings2 holding that format. It then forwards to the three-argument
 * form, which runs a PixelsTarget over the shared codec, image and bitmap for the rectangle's
 * bounds.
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

class PixelBufferStage extends JpegImageHandler
{
    /**
     * Format placed into a new RawDataSettings2 on each two-argument streamPixels call.
     */
    private PixelFormat2 settings;
    private final BufferedImage bitmap;

    public PixelBufferStage(JpegImageHandler stage, PixelFormat2 settings, BufferedImage bitmap)
    {
        super(stage.getCodec());
        setImage(stage.getImage());
        this.settings = settings;
        this.bitmap = bitmap;
    }

    @Override
    public void streamPixels(Rectangle2 rect, ImageSink reader)
    {
        ColorSpace2 colorReader = new Rgba32Reader(reader);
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
