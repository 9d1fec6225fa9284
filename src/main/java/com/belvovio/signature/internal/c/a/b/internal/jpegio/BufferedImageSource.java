package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;

import java.awt.image.BufferedImage;

/**
 * The Class BufferedImageSource.
 */
class BufferedImageSource extends JpegImageSource {

    /**
     * The image.
     */
    private final BufferedImage image;

    /**
     * Instantiates a new buffered image source.
     *
     * @param source the source
     * @param image the image
     */
    public BufferedImageSource(JpegImageSource source, BufferedImage image) {
        // Shares the source's image data and settings; the BufferedImage is kept for the
        // converter.
        super(source.getImageData());
        setSettings(source.getSettings());
        this.image = image;
    }

    /**
     * Submit.
     *
     * @param area the area
     * @param target the target
     */
    @Override
    public void submit(Rectangle2 area, IntPixelProcessor target) {
        // Pixels go through RgbPixelWriter with the default color space, regardless of the color
        // space of the source data.
        RgbPixelWriter writer = new RgbPixelWriter(target);
        ColorPalette2 temp = new ColorPalette2();
        temp.setColorSpace(ColorSpaceType.getDefault());
        runAsync(area.copy(), temp, writer);
    }

    /**
     * Run async.
     *
     * @param area the area
     * @param palette the palette
     * @param target the target
     */
    @Override
    public void runAsync(Rectangle2 area, ColorPalette2 palette, BytePixelCallback target) {
        // Conversion over the area uses this source's image data, settings and image, together
        // with the palette given here.
        new com.belvovio.signature.internal.c.a.b.internal.imaging.PageImageConverter(getImageData(), target, palette, getSettings(), image).prepare(area.copy());
    }
}
