/*
 * A JpegImageSource stage that reuses the previous stage's image data and settings but renders
 * into a fixed BufferedImage. Both submit and runAsync end in a PageImageConverter built from that
 * data, the callback, a palette and the destination. submit supplies a palette set to the stage's
 * colour space and an EmptyPixelWriter, so its target receives regions without pixel arrays.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.c.a.b.internal.imaging.PageImageConverter;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.awt.image.BufferedImage;

class RasterRenderStep extends JpegImageSource {
    private final ColorSpaceType colorSpace;
    private final BufferedImage destination;

    public RasterRenderStep(JpegImageSource previousStage, ColorSpaceType colorSpace, BufferedImage destination) {
        // Only the image data and settings are taken from the previous stage; the stage itself is
        // not kept.
        super(previousStage.getImageData());
        setSettings(previousStage.getSettings());
        this.colorSpace = colorSpace;
        this.destination = destination;
    }

    @Override
    public void submit(Rectangle2 region, IntPixelProcessor target) {
        BytePixelCallback callback = new EmptyPixelWriter(target);
        ColorPalette2 palette = new ColorPalette2();
        palette.setColorSpace(colorSpace);
        // A copy of the region is passed on rather than the caller's rectangle.
        runAsync(region.copy(), palette, callback);
    }

    @Override
    public void runAsync(Rectangle2 region, ColorPalette2 initialPalette, BytePixelCallback callback) {
        // A fresh converter is built on each call and not kept. prepare runs on a copy of the
        // region.
        PageImageConverter converter = new PageImageConverter(getImageData(), callback, initialPalette,
                getSettings(), destination);
        converter.prepare(region.copy());
    }
}
