/*
 * Adapts a ProgressiveJpegDecoder to the FrameDecoder interface. Both decodeRegion overloads end
 * in a new TileRenderer built from the source, the writer, the image data and the stored decoder
 * state, which is null until setDecoderState is called. The ScanDecoder overload first wraps its
 * decoder in an RgbPixelConverter and supplies 24-bit RGB image data.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.images.ImageData;

public class JpegImageSource implements FrameDecoder {

    private final ProgressiveJpegDecoder source;
    private JpegImage2 decoderState;

    public JpegImageSource(ProgressiveJpegDecoder source) {

        this.source = source;
    }

    @Override
    public boolean hasMoreData() {
        // Reports more data until the source's current component equals 5.
        return getSource().getCurrentComponent() != 5;
    }

    @Override
    public ImageData getImageData() {
        return getSource().getHeaderInfo();
    }

    public ProgressiveJpegDecoder getSource() {
        return source;
    }

    public JpegImage2 getDecoderState() {
        return decoderState;
    }

    public void setDecoderState(JpegImage2 decoderState) {
        this.decoderState = decoderState;
    }

    @Override
    public void decodeRegion(ColorModel3 rectangle, ScanDecoder decoder) {
        RgbPixelConverter pc = new RgbPixelConverter(decoder);
        ImageData data = new ImageData();
        data.setColorModel(ColorModel2.createRgb24Bpp());
        decodeRegion(rectangle.getRegion(), data, pc);
    }

    @Override
    public void decodeRegion(ColorModel3 rectangle, ImageData data, MaskReader writer) {
        // A new renderer is created on each call, so no rendering state carries over between
        // regions.
        TileRenderer renderer = new TileRenderer(getSource(), writer, data, getDecoderState());
        renderer.render(rectangle.getRegion());
    }


}
