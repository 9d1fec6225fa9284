/*
 * Exposes a progressive JPEG decoder as an asynchronous pixel source. submit wraps an int pixel
 * processor in an RgbPixelWriter and asks for RGB output. It then passes the area to a
 * JpegScanDecoder, which decodes it and pushes byte tiles to that writer. The optional settings go
 * to the decoder for its color profile choices.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class JpegImageSource implements AsyncSubmitter {
    private final JpegProgressiveDecoder imageData;
    private JpegImage2 settings;

    public JpegImageSource(JpegProgressiveDecoder imageData) {
        this.imageData = imageData;
    }

    @Override
    public boolean isReady() {
        return getImageData().getScanIndex() != 5;
    }

    public ColorPalette2 getState() {
        return getImageData().getHeader();
    }

    public JpegProgressiveDecoder getImageData() {
        return imageData;
    }

    public JpegImage2 getSettings() {
        return settings;
    }

    public void setSettings(JpegImage2 settings) {
        this.settings = settings;
    }

    public void submit(Rectangle2 area, IntPixelProcessor processor) {
        RgbPixelWriter tileWriter = new RgbPixelWriter(processor);
        ColorPalette2 rp = new ColorPalette2();
        // An RGB target makes the scan decoder convert whenever the image's color space type
        // differs.
        rp.setColorSpace(ColorSpaceType.rgbType());
        // prepare clips its rectangle in place, so the copies here and in runAsync leave the
        // caller's area unchanged.
        runAsync(area.copy(), rp, tileWriter);
    }

    public void runAsync(Rectangle2 area33, final ColorPalette2 rp, final BytePixelCallback tileWriter) {
        new JpegScanDecoder(getImageData(), tileWriter, rp, getSettings()).prepare(area33.copy());
    }

}
