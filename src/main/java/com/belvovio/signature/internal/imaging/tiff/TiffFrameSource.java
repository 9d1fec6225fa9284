/*
 * Pixel source for one TIFF frame: it keeps the raw data stream, the TIFF header info and a codec
 * picked from the header's compression code. setFrame gives the stored codec its frame template.
 * Each integer render locks the shared stream, rewinds it and wraps it in a sub-stream. It then
 * builds a fresh codec for the frame and runs StateCopier between that codec and the stored one
 * before decoding the requested area into the visitor.
 */
package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.TiffDirectoryFactory;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.CcittDecoder;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.JpegStripDecoder;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.PackBitsImageReader;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.RawStripCodec;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.StripCodecReader;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.StripImageReader;
import com.belvovio.signature.internal.c.a.s.internal.ccitt.TileImageReader;
import com.belvovio.signature.internal.c.a.s.internal.codecs.StateCopier;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.enums.TiffCompression;
import com.belvovio.signature.internal.c.a.s.internal.header.TiffInfo;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents compressed pixels data source for a TIFF frame.
 */
public class TiffFrameSource implements Renderer {

    /**
     * Stream containing raw data to read
     */
    private final Stream2 dataStream;
    /**
     * provider for decode parameters
     */
    private final OptionsSource decodeOptions;
    /**
     * Image width and samples per pixel are passed unchanged to whichever codec createCodec
     * builds.
     */
    private final int width;
    private final int samplesPerPixel;
    /**
     * TIFF header structure.
     */
    private TiffInfo tiffInfo;
    /**
     * Readonly reference to image codec
     */
    private final TiffStripCodec codec;
    /**
     * frame template
     */
    private TiffImage2 frame;

    /**
     * Initializes a new instance of the TiffFrameSource class.
     *
     * @param dataOptions
     * @param width
     * @param samplesPerPixel
     * @param dataStream      The raw data stream
     * @param decodeOptions   The decode options provider.
     */
    public TiffFrameSource(TiffInfo dataOptions, int width, int samplesPerPixel, Stream2 dataStream, OptionsSource decodeOptions) {
        // Only the header info and the stream are null-checked; a null decodeOptions is passed on
        // to the codec as is.
        if (dataOptions == null) {
            throw new ArgumentNullException("dataOptions");
        }
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        // These assignments must come before createCodec, because createCodec reads tiffInfo,
        // width, samplesPerPixel and decodeOptions from the fields.
        setTiffInfo(dataOptions);
        this.dataStream = dataStream;
        this.width = width;
        this.samplesPerPixel = samplesPerPixel;
        this.decodeOptions = decodeOptions;
        // This codec is built once and kept; setFrame initializes it, and each render passes it to
        // StateCopier alongside that render's own codec.
        this.codec = createCodec(decodeOptions);
    }

    public final TiffInfo getTiffInfo() {
        return this.tiffInfo;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    private void setTiffInfo(TiffInfo value) {
        tiffInfo = value;
    }

    /**
     * Sets the frame template.
     *
     * @param value The value.
     */
    public final void setFrame(TiffImage2 value) {
        // Comparing by reference means that setting the same frame again skips codec.initialize;
        // only a different frame, or null, re-initializes the codec.
        if (this.frame != value) {
            this.frame = value;
            codec.initialize(value);
        }
    }

    public final TiffStripCodec getCodec() {
        return this.codec;
    }

    /**
     * Decompress data to integer Argb32 pixels.
     *
     * @param area    The area
     * @param backed  The target data.
     */
    @Override
    public final void render(Rectangle2 area, IntArrayVisitor backed) {
        // Renders that share the same underlying stream hold the same sync root, so their seek and
        // decode steps cannot interleave.
        synchronized (SharedStream.syncRootOf(dataStream)) {
            // Rewinding to offset 0 makes each render start from the beginning of the stream,
            // whatever position an earlier read left behind.
            dataStream.seek(0L, 0);
            SubStream stream = new SubStream(dataStream);

            try {
                // The reader uses the byte order recorded in the TIFF header, so multi-byte values
                // decode with the file's own endianness.
                ByteBufferReader reader = TiffDirectoryFactory.createReader(stream, tiffInfo.getByteOrder());
                // Each call builds and initializes its own codec for the current frame, so
                // decoding state does not carry over from one render call to the next.
                TiffStripCodec codec = createCodec(decodeOptions);
                codec.initialize(frame);
                StateCopier.copy(codec, getCodec(), null, null);
                // Decoding runs on the per-call codec with a copy of the requested area, writing
                // pixels into the visitor.
                codec.decodeStrip(reader, area.copy(), backed);
            } finally {
                if (stream != null) {
                    // The underlying data stream stays open for later renders, whether or not
                    // decoding succeeds; only the sub-stream is disposed.
                    stream.setDisposeStream(false);
                    stream.dispose();
                }
            }
        }
    }

    @Override
    public final void dispatch(Rectangle2 area, RenderParams input, ByteArrayVisitor backed) {
        throw new NotImplementedException();
    }

    /**
     * The switch maps the header's compression value to a codec class; any value not listed throws
     * ArgumentOutOfRangeException naming that compression.
     */
    private TiffStripCodec createCodec(OptionsSource options) {
        // TIFF compression codes
        switch (tiffInfo.getCompression()) {
            // Code 1 selects RawStripCodec, and codes 2, 3 and 4 all select CcittDecoder.
            case 1:
                return new RawStripCodec(tiffInfo, width, samplesPerPixel, decodeOptions);
            case 2:
            case 3:
            case 4:
                return new CcittDecoder(tiffInfo, width, samplesPerPixel, decodeOptions);
            // Codes 6 and 7 use the options argument, while the other cases read the decodeOptions
            // field; both calls in this class pass that same field.
            case 6:
                return new StripImageReader(tiffInfo, width, samplesPerPixel, options);
            case 7:
                return new StripCodecReader(tiffInfo, width, samplesPerPixel, options);
            // Code 5 selects TileImageReader, which is the only reader here that also gets a
            // buffer size.
            case 5:
                TileImageReader tiled = new TileImageReader(tiffInfo, width, samplesPerPixel, decodeOptions);
                // Bits per sample and the first sample count are masked to unsigned 16-bit values
                // before use.
                tiled.setStripOffsets(tiffInfo.getDataOffset());
                tiled.setBitsPerSample(tiffInfo.getBitsPerSample() & 0xffff);
                tiled.setSampleCount(tiffInfo.getSampleCounts()[0] & 0xffff);
                // Row bytes are width times bits per sample: for example, width 100 and 8 bits per
                // sample give 800.
                tiled.setRowBytes(width * (tiffInfo.getBitsPerSample() & 0xffff));
                tiled.setBufferSize(8);
                return tiled;
            // Code 32773 selects PackBitsImageReader with the same offset, bit, count and row
            // settings as the tiled reader, but no buffer size.
            case 32773:
                PackBitsImageReader packbits = new PackBitsImageReader(tiffInfo, width, samplesPerPixel, decodeOptions);
                packbits.setStripOffsets(tiffInfo.getDataOffset());
                packbits.setBitsPerSample(tiffInfo.getBitsPerSample() & 0xffff);
                packbits.setSampleCount(tiffInfo.getSampleCounts()[0] & 0xffff);
                packbits.setRowBytes(width * (tiffInfo.getBitsPerSample() & 0xffff));
                return packbits;
            // Codes 8 and 32946 both select JpegStripDecoder, built with an extra true flag and
            // the same four settings.
            case 8:
            case 32946:
                JpegStripDecoder jpeg = new JpegStripDecoder(tiffInfo, width, samplesPerPixel, decodeOptions, true);
                jpeg.setStripOffsets(tiffInfo.getDataOffset());
                jpeg.setBitsPerSample(tiffInfo.getBitsPerSample() & 0xffff);
                jpeg.setSampleCount(tiffInfo.getSampleCounts()[0] & 0xffff);
                jpeg.setRowBytes(width * (tiffInfo.getBitsPerSample() & 0xffff));
                return jpeg;
            default:
                throw new ArgumentOutOfRangeException(StringHelper.concat(new String[]{"codec not supported - Codec #", EnumFormatter.formatEnum(TiffCompression.class, tiffInfo.getCompression())}));
        }
    }
}
