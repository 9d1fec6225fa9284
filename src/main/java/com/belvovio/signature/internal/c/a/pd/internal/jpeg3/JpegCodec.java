/*
 * Acts as a frame source over a JpegDecoder: header and conversion queries are answered from the
 * decoder. A pixel request wraps the caller's sink in a 32-bit RGB or 24-bit BGR byte decoder and
 * hands it to a fresh JpegDataLoader, together with the decoder and the image. The image field
 * stays null until setImage runs and is passed to the loader as it stands.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.PixelSink;

/**
 * Jpeg codec.
 */
public class JpegCodec implements FrameSink {
    /**
     * Shared by every loader this codec creates and fixed at construction.
     */
    private final JpegDecoder pipeline;

    private JpegImage2 image;

    public JpegCodec(final JpegDecoder pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public boolean needsColorConversion() {
        // Conversion is reported as needed for every restart interval value other than 5.
        return this.getPipeline().getRestartInterval() != 5;
    }

    /**
     * Gets header.
     *
     * @return Header.
     */
    @Override
    public ImageOptions getHeader() {
        return this.getPipeline().getColorSpace();
    }

    /**
     * Gets pipeline.
     *
     * @return Pipeline.
     */
    public JpegDecoder getPipeline() {
        return this.pipeline;
    }

    /**
     * Gets image.
     *
     * @return Image.
     */
    public JpegImage2 getImage() {
        return this.image;
    }

    /**
     * Sets image.
     */
    public void setImage(JpegImage2 value) {
        this.image = value;
    }

    /**
     * Passes the pixels of the given bounds to the sink.
     *
     * @param bounds Bounds.
     * @param sink   Sink.
     */
    @Override
    public void processPixels(final Rectangle2 bounds, final PixelSink sink) {
        ByteSink2 converter = null;
        ImageOptions encoderOptions = new ImageOptions();

        // A null color space, or any filter other than Rgb32, falls to the Bgr24 path; the options
        // filter always matches the format of the chosen decoder.
        if (this.pipeline.getColorSpace() != null &&
                ColorModel3.areEqual(ColorModel3.getRgb32(),
                        this.pipeline.getColorSpace().getFilter())) {
            converter = new Rgb32Decoder(sink);
            encoderOptions.setFilter(ColorModel3.getRgb32());
        } else {
            converter = new Bgr24Decoder(sink);
            encoderOptions.setFilter(ColorModel3.getBgr24());
        }

        this.writeComponents(bounds.copy(), encoderOptions, converter);
    }

    /**
     * Writes components.
     *
     * @param bounds  Bounds.
     * @param options Options.
     * @param sink    Sink.
     */
    @Override
    public void writeComponents(final Rectangle2 bounds, final ImageOptions options, final ByteSink2 sink) {
        // A new loader is built on each call, so no loader state carries over between requests.
        new JpegDataLoader(this.getPipeline(), sink, options, this.getImage()).load(bounds.copy());
    }
}
