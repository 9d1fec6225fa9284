/*
 * Decodes a PNG's image data and delivers pixels through BytePixelCallback chains. The constructor
 * keeps only the ImageDataChunk entries, in order; runAsync reads and concatenates them, inflates
 * them into a buffer sized by computeDecodedSize, then either unfilters and transforms
 * non-interlaced rows or hands interlaced data to Adam7Interlace. getState describes the source
 * format, and runAsync compares it with the caller's state to decide whether a PixelConverter goes
 * before the callback. submit picks a decoder by PNG color type and runs that path with the source
 * state.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.compression.ZlibDecoder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.GrayAlpha16Decoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.GrayscaleDecoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.PaletteDecoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.PixelDecoderBase;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.Rgb24Decoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.Rgba32Decoder;
import com.belvovio.signature.internal.c.a.b.internal.png2.PngUnpredictor;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.pixelconvert2.PixelConverter;
import com.belvovio.signature.internal.pixelconvert2.PixelConverterFactory;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.callbacks.ConversionCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.ImageDataChunk;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class PngImageDecoder implements AsyncSubmitter {
    private final PngImageInfo info;
    private final GenericList<ImageDataChunk> dataChunks;
    private final ImageData2 out;
    /**
     * Set by inflateData when the zlib decoder reports no byte count.
     */
    private boolean pendingData;

    public PngImageDecoder(PngImageInfo info, Chunk[] pngChunks, ImageData2 pixels) {
        this.info = info;
        out = pixels;
        dataChunks = new GenericList<ImageDataChunk>();
        for (Chunk chunk : pngChunks) {
            // Other chunk kinds are dropped; image data chunks keep their order, which inflateData
            // relies on when concatenating.
            if (TypeHelper.isInstanceOf(chunk, ImageDataChunk.class)) {
                dataChunks.append(TypeHelper.asType(chunk, ImageDataChunk.class));
            }
        }
    }

    public boolean isReady() {
        // Always false; nothing in this class changes it.
        return false;
    }

    public PngImageInfo getInfo() {
        return info;
    }

    public ColorPalette2 getState() {
        ColorPalette2 state = new ColorPalette2();
        state.setPalette(getInfo().getPalette());
        state.setConversionCallback((ConversionCallback) null);
        state.setOffset(0);
        state.setBlendOperation((BlendOperation) null);
        // The stride is the byte length of one unfiltered row at full width, taken from the
        // getTimestamp() value.
        state.setStride(getInfo().getRowByteCount(TypeHelper.castToInt(info.getTimestamp(), 10)));
        // PNG color types 0, 2, 3, 4 and 6 map to gray, RGB, indexed, gray+alpha and RGBA; any
        // other value is rejected.
        switch (getInfo().getColorType()) {
            case 0:
                state.setColorSpace(ColorSpaceType.getGray());
                break;
            case 2:
                state.setColorSpace(ColorSpaceType.getRgb());
                break;
            case 3:
                state.setColorSpace(ColorSpaceType.getIndexed());
                break;
            case 4:
                state.setColorSpace(ColorSpaceType.getGrayAlpha());
                break;
            case 6:
                state.setColorSpace(ColorSpaceType.getRgba());
                break;
            default:
                throw new DataException("Unsupported color mode.", new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        return state;
    }

    public void submit(Rectangle2 rectangle, IntPixelProcessor processor) {
        PixelDecoderBase decoder;
        // Each color type gets its own decoder wrapping the processor, indexed images also get the
        // palette, and an unknown type fails before any data is inflated.
        switch (getInfo().getColorType()) {
            case 0:
                decoder = new GrayscaleDecoder(processor, info);
                break;
            case 2:
                decoder = new Rgb24Decoder(processor, info);
                break;
            case 3:
                decoder = new PaletteDecoder(processor, getInfo().getPalette(), info);
                break;
            case 4:
                decoder = new GrayAlpha16Decoder(processor, info);
                break;
            case 6:
                decoder = new Rgba32Decoder(processor, info);
                break;
            default:
                throw new DataException("Unsupported color mode.", new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        // The state passed on comes from getState itself, so runAsync normally finds matching
        // formats and sends bytes to the decoder without conversion.
        runAsync(rectangle.copy(), getState(), decoder);
    }

    public void runAsync(Rectangle2 rectangle, ColorPalette2 state, BytePixelCallback callback) {
        BytePixelCallback chain;
        ColorPalette2 srcState = getState();
        // Formats match when model, bits per pixel and layout all agree; then bytes go to the
        // callback unchanged, otherwise a converter is put in front of it through FilterChain.
        if (srcState.getColorSpace().getModel() == state.getColorSpace().getModel() &&
                srcState.getColorSpace().getBitsPerPixel() == state.getColorSpace().getBitsPerPixel() &&
                srcState.getColorSpace().getLayout() == state.getColorSpace().getLayout()) {
            chain = callback;
        } else {
            // The converter gets the source size, stride and palette plus the destination offset,
            // stride, palette and callbacks; its destination row width is rectangle width times
            // bits per pixel over 8, e.g. 10 pixels at 24 bits gives 30 bytes.
            PixelConverter converter = PixelConverterFactory.createConverter(TypeHelper.castToInt(getInfo().getTimestamp(), 10),
                    TypeHelper.castToInt(getInfo().getStreamLength(), 10),
                    info.getRowByteCount(TypeHelper.castToInt(info.getTimestamp(), 10)), getInfo().getPalette(), srcState.getColorSpace(),
                    rectangle.copy(), state.getOffset(), state.getColorSpace(),
                    rectangle.getWidth() * state.getColorSpace().getBitsPerPixel() / 8, state.getStride(), state.getPalette(),
                    state.getConversionCallback(), state.getBlendOperation());
            chain = new FilterChain(converter, callback);
        }
        byte[] data;
        // Inflation runs after the chain is built, so an unsupported color type already failed in
        // getState before any chunk is read.
        ByteBuffer2 buffer = new ByteBuffer2(inflateData());
        byte[] scanlines;
        int pos;
        // getFlags() selects the layout: 0 means rows in order, 1 means Adam7 interlacing,
        // anything else is rejected.
        switch (getInfo().getFlags()) {
            case 0:
                // Undoes the per-row prediction filters; everything after this treats the result
                // as plain rows with no filter byte.
                scanlines = new PngUnpredictor(info.getRowByteCount(TypeHelper.castToInt(getInfo().getTimestamp(), 10)),
                        TypeHelper.castToInt(this.getInfo().getBitDepth(), 6),
                        info.getChannelCount()).unfilter(buffer.toArray());
                // Depths with a transform from PngFilterFactory are converted here; 8-bit rows
                // pass through because the factory returns null for them.
                PngPixelTransform transform = PngFilterFactory.create(TypeHelper.castToInt(info.getBitDepth(), 6),
                        TypeHelper.castToInt(info.getTimestamp(), 10),
                        TypeHelper.castToInt(info.getStreamLength(), 10),
                        info.getColorType() == 3);
                if (transform != null) {
                    scanlines = transform.transform(scanlines);
                }
                // Any rectangle other than the full image at origin 0,0 is cropped out; the copy
                // treats each pixel as channel-count bytes.
                if (rectangle.getHeight() != TypeHelper.castToLong(info.getStreamLength(), 10)
                        || rectangle.getWidth() != TypeHelper.castToLong(info.getTimestamp(), 10)
                        || rectangle.getX() != 0 || rectangle.getY() != 0) {
                    // Copy the requested region out of the full image rows.
                    data = BufferFactory.allocate((long) (rectangle.getHeight() * rectangle.getWidth() * info.getChannelCount()));
                    // Crop start is channels*x + y*width*channels; for width 100, 3 channels and
                    // origin (10, 2) that is 30 + 600 = 630.
                    pos = TypeHelper.castToInt(info.getChannelCount() * rectangle.getX() + (rectangle.getY() * TypeHelper.widenToLong(info.getTimestamp(), 10) * info.getChannelCount()), 11);
                    int dstPos = 0;
                    for (int i = 0; i < rectangle.getHeight(); i++) {
                        System.arraycopy(scanlines, pos, data, dstPos, info.getChannelCount() * rectangle.getWidth());
                        // The source advances a full image row (300 bytes in that example) while
                        // the destination advances only the cropped row width.
                        pos += TypeHelper.castToInt(info.getTimestamp(), 10) * info.getChannelCount();
                        dstPos += info.getChannelCount() * rectangle.getWidth();
                    }
                    chain.processBytes(rectangle.copy(), data, new IntPoint(rectangle.getX(), rectangle.getY()), new IntPoint(rectangle.getRight(), rectangle.getBottom()));
                } else {
                    // The full image goes out unchanged with the ImageData2 given to the
                    // constructor.
                    chain.processBytesWithOptions(rectangle.copy(), scanlines, new IntPoint(rectangle.getX(), rectangle.getY()),
                            new IntPoint(rectangle.getRight(), rectangle.getBottom()), out);
                }
                break;
            case 1:
                // Interlaced data is passed as inflated, without the unfilter and transform steps
                // used for layout 0.
                Adam7Interlace adamInterlace = new Adam7Interlace(chain, getInfo());
                adamInterlace.processBytes(rectangle.copy(), buffer.toArray(), rectangle.getLocation().copy(),
                        new IntPoint(rectangle.getRight(), rectangle.getBottom()));
                break;
            default:
                throw new ParseException2(StringHelper.format("This interlace {0} method is not supported yet.", new Object[]{TypeHelper.box(info.getFlags())}),
                        new NotSupportedException2());
        }
    }

    // Size of the inflated image data, including one filter byte per row.
    private int computeDecodedSize() {
        // Non-interlaced rows each carry their row bytes plus one filter byte; if getRowByteCount
        // gives 300 for the width, 50 rows need 50 * 301 = 15050 bytes.
        if (TypeHelper.castToInt(getInfo().getFlags(), 6) == 0) {
            return TypeHelper.castToInt(TypeHelper.castToLong((TypeHelper.widenToLong(getInfo().getStreamLength(), 10) * (info.getRowByteCount(TypeHelper.castToInt(info.getTimestamp(), 10)) + 1)), 11), 11);
        }
        if (TypeHelper.castToInt(getInfo().getFlags(), 6) == 1) {
            // Adam7 passes are sized separately, each row again carrying a filter byte, and their
            // totals are summed.
            int result = 0;
            for (int p = 0; p < 7; p++) {
                int pw = Adam7Interlace.ceilPassSize(TypeHelper.castToInt(getInfo().getTimestamp(), 10), p);
                result += Adam7Interlace.ceilColPassSize(TypeHelper.castToInt(getInfo().getStreamLength(), 10), p) * (info.getRowByteCount(pw) + 1);
            }
            return result;
        }
        // Interlace values other than 0 and 1 fail here, before inflateData allocates anything.
        throw new ParseException2("Interlace not supported.", new DataException(StringHelper.format("Interlace {0} method is not supported.", new Object[]{TypeHelper.box(getInfo().getFlags())})));
    }

    private byte[] inflateData() {
        ByteBuffer2 compressed = new ByteBuffer2();
        for (int i = 0; i < dataChunks.size(); i++) {
            ImageDataChunk chunk = dataChunks.getItem(i);
            AsyncStream chunkStream = chunk.getStream();
            // Each chunk's data lies at getPosition() in its stream, so the stream is repositioned
            // before reading getSize() bytes.
            chunkStream.seek(chunk.getPosition(), 0);
            byte[] chunkBuffer = new byte[chunk.getSize()];
            int size = chunkStream.read(chunkBuffer, 0, chunk.getSize());
            // Only the bytes actually read are appended, so a short read shortens the compressed
            // data rather than padding it.
            compressed.write(chunkBuffer, 0, size);
        }
        compressed.seek(0L, 0);
        ByteBuffer2 uncompressed = new ByteBuffer2();
        ZlibDecoder zlibStream = new ZlibDecoder(new ByteArraySource(compressed.toArray()), true);
        // The output size comes from the header geometry, and decompress is asked for at most that
        // many bytes.
        byte[] result = new byte[computeDecodedSize()];
        ImageOptions opts = zlibStream.decompress(result, 0, result.length).getResult();
        // With a returned byte count only that many bytes are kept; without one the whole buffer
        // is used and pendingData is set.
        pendingData = !opts.hasValue;

        uncompressed.write(result, 0, opts.hasValue ? opts.value : result.length);
        return uncompressed.toArray();
    }
}
