/*
 * A readable pixel source over a TIFF data stream. The constructor picks a reading codec for the
 * compression code in the options. apply decodes a rectangle under the stream's pool lock: it
 * rewinds the stream, creates a fresh codec, hands it the decoder frame and the kept codec, then
 * reads into the caller's writer. The frame set through setDecoder goes to the kept codec at once
 * and to each fresh codec per call; isReady reports false.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffdata;

import com.belvovio.signature.internal.codec.fax.CcittFaxDecoder;
import com.belvovio.signature.internal.codec.fax.LegacyFaxDecoder;
import com.belvovio.signature.internal.codec.fax.PaletteCodec;
import com.belvovio.signature.internal.codec.fax.StripImageReader;
import com.belvovio.signature.internal.codec.fax.TiffDeflateImage;
import com.belvovio.signature.internal.codec.fax.TiffJpegImage;
import com.belvovio.signature.internal.codec.fax.TiffPackBitsImage;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.codectypes.CodecType;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.CodecPool;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;

public class RasterImageSource implements ReadableTarget {

    private final int width;
    private final int height;
    /**
     * Options that select the codec. updateDataOptions also pushes new values into the kept codec,
     * while codecs created later in apply read whatever value is current.
     */
    private com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 dataOptions;
    private TiffFrame2 decoder;
    private final AsyncStream dataStream;
    private final FillSettings streamOptions;
    private final TiffImageBase codec;

    /**
     * Null options or a null stream are rejected; decodingOptions is not checked. The codec is
     * created last because createCodec reads dataOptions, width, height and streamOptions, all of
     * which are set above it.
     */
    public RasterImageSource(com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 dataOptions, int width, int height, AsyncStream inputStream, FillSettings decodingOptions) {
        if (dataOptions == null) {
            throw new ArgumentNullException2("dataOptions");
        }

        if (inputStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        setDataOptions(dataOptions);
        dataStream = inputStream;
        this.width = width;
        this.height = height;
        streamOptions = decodingOptions;
        codec = createCodec(decodingOptions);
    }

    public final com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 getDataOptions() {
        return dataOptions;
    }

    /**
     * Replaces the options and applies them to the kept codec; later apply calls build their
     * codecs from the new options.
     */
    final void updateDataOptions(com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 value) {
        setDataOptions(value);
        codec.applyOptions(dataOptions);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final ContextState getContext() {
        throw new NotImplementedException2();
    }

    public final TiffFrame2 getDecoder() {
        return decoder;
    }

    /**
     * The frame is forwarded to the codec only when it differs by reference, so setting the same
     * frame twice calls codec.setDecoder only once.
     */
    public final void setDecoder(TiffFrame2 value) {
        if (decoder != value) {
            decoder = value;
            codec.setDecoder(value);
        }
    }

    public final TiffImageBase getCodec() {
        return codec;
    }

    @Override
    public final void apply(Rect2 t, IntSegmentWriter cb) {
        // All reading is done while holding the object CodecPool returns for this stream, so other
        // code taking that lock cannot move the position mid-read. The stream is rewound to 0
        // before being wrapped.
        synchronized (CodecPool.lockOf(dataStream)) {
            dataStream.seek(0L, 0);
            OffsetStream wrapper = new OffsetStream(dataStream);
            try {
                // The byte order used by the reader comes from the current options, not from the
                // stream.
                DataReader reader = com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.IfdFactory.createReader(wrapper, dataOptions.getByteOrder());
                // A new codec is built for each call and handed the current decoder frame. It and
                // the kept codec are passed to DataApplier.applyData before readImageData decodes
                // rectangle t into cb.
                TiffImageBase clone = createCodec(streamOptions);
                clone.setDecoder(decoder);
                com.belvovio.signature.internal.shaded.imaging.engine.internal.tiffdata.DataApplier.applyData(clone, getCodec(), null, null);
                clone.readImageData(reader, t.getRect(), cb);
            } finally {
                if (wrapper != null) {
                    // The wrapper never closes the shared stream on release.
                    wrapper.release();
                }
            }
        }
    }

    @Override
    public final void apply(Rect2 t, ContextState state, ResultSink receiver) {
        throw new NotImplementedException2();
    }

    private void setDataOptions(com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 value) {
        dataOptions = value;
    }

    /**
     * Accepts the same compression codes as CodecFactory, but builds reading codecs. Codes 5, 8,
     * 32946 and 32773 also set the predictor, samples per pixel, the first bits-per-sample value,
     * and bytes per row as width times samples. For example, a width of 640 with 3 samples gives
     * 1920.
     */
    private TiffImageBase createCodec(FillSettings options) {
        TiffImageBase codec;
        switch (dataOptions.getCompression()) {

            case 1: {
                codec = new PaletteCodec(dataOptions, width, height, streamOptions);
            }
            break;
            case 2:
            case 3:
            case 4: {
                codec = new CcittFaxDecoder(dataOptions, width, height, streamOptions);
            }
            break;
            case 5: {
                LegacyFaxDecoder adobe = new LegacyFaxDecoder(dataOptions, width, height, streamOptions);
                adobe.setPredictor(dataOptions.getPredictor());
                adobe.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xFFFF);
                adobe.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xFFFF);

                int bytesPerRow = width * (dataOptions.getSamplesPerPixel() & 0xFFFF);
                adobe.setBytesPerRow(bytesPerRow);

                adobe.setKFactor(8);
                codec = adobe;
            }
            break;
            case 6: {
                codec = new TiffJpegImage(dataOptions, width, height, options);
            }
            break;
            case 7: {
                codec = new StripImageReader(dataOptions, width, height, options);
            }
            break;
            case 8:
            case 32946: {
                TiffDeflateImage deflate = new TiffDeflateImage(dataOptions, width, height, streamOptions, true);
                deflate.setPredictor(dataOptions.getPredictor());
                deflate.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xFFFF);
                deflate.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xFFFF);

                int bytesPerRow = width * (dataOptions.getSamplesPerPixel() & 0xFFFF);
                deflate.setBytesPerRow(bytesPerRow);

                codec = deflate;
            }
            break;
            case 32773: {
                TiffPackBitsImage packBits = new TiffPackBitsImage(dataOptions, width, height, streamOptions);
                packBits.setPredictor(dataOptions.getPredictor());
                packBits.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xFFFF);
                packBits.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xFFFF);

                int bytesPerRow = width * (dataOptions.getSamplesPerPixel() & 0xFFFF);
                packBits.setBytesPerRow(bytesPerRow);

                codec = packBits;
            }
            break;
            default: {
                // Any other code throws; when that happens during construction, no source is
                // created.
                throw new ArgumentOutOfRangeException2(StringHelper.concat4(new String[]{"codec not supported - Codec #",
                                                                            EnumHelper.formatEnum(CodecType.class, dataOptions.getCompression())}));
            }
        }
        return codec;
    }
}
