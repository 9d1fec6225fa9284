/*
 * Adapts a codec and its JpegImage2 to the FrameSourceApi interface, with both load paths ending
 * in a new TileImageWriter that writes the requested region to a sink. setImage must be called
 * before loading, since the image is passed to the writer as is.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.codec.BasePathRenderer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.loading.FrameSourceApi;
import com.belvovio.signature.internal.core.graphics.imaging.internal.loading.ImageSink;
import com.belvovio.signature.internal.core.graphics.imaging.internal.loading.RawDataSink;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class JpegImageHandler implements FrameSourceApi {
    private final BasePathRenderer codec;
    private JpegImage2 image;

    public JpegImageHandler(BasePathRenderer codec) {
        this.codec = codec;
    }

    @Override
    public boolean isRawDataAvailable() {
        // Raw data is reported available for every codec mode except 5.
        return getCodec().getMode() != 5;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        return getCodec().getRawDataSettings();
    }

    public BasePathRenderer getCodec() {
        return codec;
    }

    public JpegImage2 getImage() {
        return image;
    }

    public void setImage(JpegImage2 value) {
        image = value;
    }

    @Override
    public void loadPixels(Rectangle2 bounds, ImageSink pixelWriter) {
        // Pixel requests are served by the raw path: the sink is wrapped in a PixelDataWriter and
        // the data is requested with a 24-bit RGB palette.
        PixelDataWriter writer = new PixelDataWriter(pixelWriter);
        RawDataSettings2 settings = new RawDataSettings2();
        settings.setColorPalette(PixelFormat2.createRgb24());
        loadRawData(bounds.copy(), settings, writer);
    }

    @Override
    public void loadRawData(Rectangle2 bounds, RawDataSettings2 settings, RawDataSink rawDataSink) {
        new TileImageWriter(getCodec(), rawDataSink, settings, getImage()).writeImage(bounds.copy());
    }
}
