package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;

import java.awt.image.BufferedImage;

/**
 * The Class ColorImageSource.
 */
class ColorImageSource extends JpegImageSource {

    /**
     * The palette.
     */
    private ColorSpaceType palette;

    /**
     * The image.
     */
    private final BufferedImage image;

    /**
     * Instantiates a new color image source.
     *
     * @param source the source
     * @param palette the palette
     * @param image the image
     */
    public ColorImageSource(JpegImageSource source, ColorSpaceType palette,
                            BufferedImage image) {
        // Shares the source's image data and settings; the color space and image are kept for
        // later conversions.
        super(source.getImageData());
        setSettings(source.getSettings());
        this.palette = palette;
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
        // Unlike BufferedImageSource, pixels go through ArgbPixelWriter and use the color space
        // given to the constructor.
        ArgbPixelWriter writer = new ArgbPixelWriter(target);
        ColorPalette2 temp = new ColorPalette2();
        temp.setColorSpace(palette);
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
        // The palette parameter hides the field. The ColorPalette2 passed in is what gets used,
        // not the color space from the constructor.
        new com.belvovio.signature.internal.c.a.b.internal.imaging.PageImageConverter(getImageData(), target, palette, getSettings(), image).prepare(area.copy());
    }
}
