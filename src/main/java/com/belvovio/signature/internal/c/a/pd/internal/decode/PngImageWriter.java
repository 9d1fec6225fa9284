/*
 * Decodes a PNG's compressed image data into pixel rows for a sink. The constructor keeps only the
 * data chunks, and writeRows picks a pixel decoder for the color type and calls writeScanlines
 * with the image's own header. writeScanlines can also be given other target options, in which
 * case a ColorConvertingSink is placed in front of the sink. It inflates all data chunks as one
 * zlib stream into a buffer sized by computeBufferSize. Non-interlaced data is then
 * predictor-decoded, widened to one byte per sample and written whole or cropped, while interlaced
 * data goes to PngInterlaceCombiner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.codec2.ZlibInflater;
import com.belvovio.signature.internal.c.a.pd.internal.l70u.color.BitPackingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.pd.internal.filters.PredictorDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.CompressionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.RasterSource;
import com.belvovio.signature.internal.c.a.pd.internal.png.Chunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.DataChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.GrayAlphaDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.GrayDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.IndexedDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.PixelDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.Rgb24Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.Rgba32Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Writes PNG pixel rows.
 */
public class PngImageWriter implements RasterSource {

    /**
     * Set by inflateChunks when the inflater reports it did not complete within the computed
     * buffer.
     */
    private boolean incomplete;

    @Override
    public boolean supportsPartialRead() {
        return false;
    }

    private final DecodeOptions callback;
    /**
     * Only the DataChunk entries of the chunk array, kept in their original order; inflateChunks
     * concatenates their payloads in this order.
     */
    private final GenericList<DataChunk> chunks;
    private final PngImageInfo imageInfo;

    public PngImageWriter(PngImageInfo imageInfo, Chunk[] chunks, DecodeOptions callback) {
        this.imageInfo = imageInfo;
        this.callback = callback;
        this.chunks = new GenericList<DataChunk>();
        for (Chunk c : chunks) {
            if (Operators.is(c, DataChunk.class))
                this.chunks.addItem(Operators.as(c, DataChunk.class));
        }
    }

    public PngImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Builds the image metadata header.
     *
     * @return Metadata header fields.
     */
    @Override
    public ImageOptions buildHeader() {
        // The filter field carries the color model chosen from the PNG color type below;
        // writeScanlines compares it against the requested options to decide on conversion.
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.setFormat(getImageInfo().getPalette());
        imageOptions.setPalette((ColorConverter) null);
        imageOptions.setXResolution(0);
        imageOptions.setCompression((CompressionSettings) null);
        imageOptions.setYResolution(getImageInfo().getScanlineBytes(Operators.convert(Long.valueOf(imageInfo.getChunkOffset()), 10)));
        // Only PNG color types 0, 2, 3, 4 and 6 are handled; any other value throws an
        // ImagingException.
        switch (getImageInfo().getColorType()) {
            case 0:
                imageOptions.setFilter(ColorModel3.grayscale());
                break;
            case 2:
                imageOptions.setFilter(ColorModel3.rgb());
                break;
            case 3:
                imageOptions.setFilter(ColorModel3.indexed());
                break;
            case 4:
                imageOptions.setFilter(ColorModel3.grayscaleAlpha());
                break;
            case 6:
                imageOptions.setFilter(ColorModel3.rgba());
                break;
            default:
                throw new ImagingException("Unsupported color mode.", new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        return imageOptions;
    }

    /**
     * Writes the specified rows to sink.
     *
     * @param rectangle Rectangle to write.
     * @param sink      Pixels destination.
     */
    @Override
    public void writeRows(Rectangle2 rectangle, PixelSink sink) {
        PixelDecoder pixelDecoder;
        // Each color type gets its own decoder that receives the byte rows; the indexed decoder
        // also gets the palette.
        switch (getImageInfo().getColorType()) {
            case 0:
                pixelDecoder = new GrayDecoder(sink, imageInfo);
                break;
            case 2:
                pixelDecoder = new Rgb24Decoder(sink, imageInfo);
                break;
            case 3:
                pixelDecoder = new IndexedDecoder(sink, getImageInfo().getPalette(), imageInfo);
                break;
            case 4:
                pixelDecoder = new GrayAlphaDecoder(sink, imageInfo);
                break;
            case 6:
                pixelDecoder = new Rgba32Decoder(sink, imageInfo);
                break;
            default:
                throw new ImagingException("Unsupported color mode.", new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        // Passing buildHeader() means the layout check in writeScanlines finds no difference, so
        // no color conversion is inserted on this path.
        writeScanlines(rectangle.copy(), buildHeader(), pixelDecoder);
    }

    @Override
    public void writeScanlines(Rectangle2 rectangle, ImageOptions imageOptions, ByteSink2 sink) {
        ByteSink2 byteSink = null;
        ImageOptions info = buildHeader();
        // A converter is inserted when the component count, bits per component or bits per pixel
        // differ between the image's header and the requested options.
        if (info.getFilter().getComponentCount() != imageOptions.getFilter().getComponentCount() || info.getFilter().getBitsPerComponent() != imageOptions.getFilter().getBitsPerComponent() || info.getFilter().getBitsPerPixel() != imageOptions.getFilter().getBitsPerPixel()) {
            // The target row length is width times bits per pixel divided by 8, truncated: 10
            // pixels at 24 bits give 30 bytes, and 10 pixels at 1 bit give 1 byte.
            BitPackingConverter converter = ConverterFactory.create(Operators.convert(getImageInfo().getChunkOffset(), 10), Operators.convert(getImageInfo().getHeight(), 10), this.imageInfo.getScanlineBytes(Operators.convert(Long.valueOf(this.imageInfo.getChunkOffset()), 10)), getImageInfo().getPalette(), info.getFilter(), rectangle.copy(), imageOptions.getFormat(), imageOptions.getFilter(), rectangle.getWidth() * imageOptions.getFilter().getBitsPerPixel() / 8, imageOptions.getQuality(), imageOptions.getCompression(), imageOptions.getPalette(), imageOptions.getXResolution());
            byteSink = new ColorConvertingSink(converter, sink);
        } else {
            byteSink = sink;
        }

        // The data chunks are inflated anew on every call, and the result feeds both interlace
        // branches below.
        MemoryStream2 ms = new MemoryStream2(inflateChunks());

        switch (getImageInfo().getInterlaceMethod()) {
            case 0: {
                // PredictorDecoder is given the row byte count for the full image width, the bit
                // depth and the channel count; the sample converter and the crop below work on its
                // output.
                byte[] decodedData = new PredictorDecoder(this.imageInfo.getScanlineBytes(Operators.convert(Long.valueOf(getImageInfo().getChunkOffset()), 10)), Operators.convert(getImageInfo().getBitDepth(), 6), imageInfo.getChannelCount()).decode(ms.toArray());
                // Color type 3 tells the converter to keep indices instead of scaling them; a null
                // converter, as for 8-bit data, leaves the bytes unchanged.
                PngSampleConverter sampleConverter = BitUnpackerFactory.create(Operators.convert(imageInfo.getBitDepth(), 6), Operators.convert(imageInfo.getChunkOffset(), 10), Operators.convert(imageInfo.getHeight(), 10), imageInfo.getColorType() == 3);
                if (sampleConverter != null) {
                    decodedData = sampleConverter.unpack(decodedData);
                }

                // A request covering the whole image from the origin is written in one call with
                // the progress callback; any other rectangle is cropped first.
                if ((rectangle.getHeight() == Operators.toInt(Long.valueOf(imageInfo.getHeight()), 10) && rectangle.getWidth() == Operators.toInt(Long.valueOf(imageInfo.getChunkOffset()), 10)) && rectangle.getX() == 0 && rectangle.getY() == 0) {
                    byteSink.writeRowWithProgress(rectangle.copy(), decodedData, new Point2(rectangle.getX(), rectangle.getY()), new Point2(rectangle.getRight(), rectangle.getBottom()), callback);
                } else {
                    // The crop buffer holds one byte per channel per pixel, e.g. a 4 by 2
                    // rectangle with 3 channels takes 24 bytes.
                    byte[] croppedData = BufferAllocator.allocate((long) (rectangle.getHeight() * rectangle.getWidth() * imageInfo.getChannelCount()));
                    // Start offset is x times channels plus y full image rows: with image width 10
                    // and 3 channels, a rectangle at (2, 1) starts at 6 + 30 = 36.
                    int pos = Operators.convert((imageInfo.getChannelCount() * rectangle.getX()) + (rectangle.getY() * Operators.convertUnsigned(imageInfo.getChunkOffset(), 10) * imageInfo.getChannelCount()), 11);
                    int croppedPos = 0;
                    for (int y = 0; y < rectangle.getHeight(); y++) {
                        System.arraycopy(decodedData, pos, croppedData, croppedPos, imageInfo.getChannelCount() * rectangle.getWidth());
                        // The source advances by a full image row, the destination by one cropped
                        // row.
                        pos += Operators.convert(imageInfo.getChunkOffset(), 10) * imageInfo.getChannelCount();
                        croppedPos += imageInfo.getChannelCount() * rectangle.getWidth();
                    }

                    byteSink.writeRow(rectangle.copy(), croppedData, new Point2(rectangle.getX(), rectangle.getY()), new Point2(rectangle.getRight(), rectangle.getBottom()));
                }

                break;
            }
            case 1: {
                // The raw inflated bytes go straight to the combiner; the predictor decoding and
                // sample unpacking of the branch above are not applied here.
                PngInterlaceCombiner combiner = new PngInterlaceCombiner(byteSink, getImageInfo());
                combiner.combinePasses(rectangle.copy(), ms.toArray(), rectangle.getLocation().copy(), new Point2(rectangle.getRight(), rectangle.getBottom()));
                break;
            }
            default: {
                // Any interlace method other than 0 or 1 throws a ParseException2 naming the
                // method value.
                throw new ParseException2(StringExtensions.format("This interlace {0} method is not supported yet.", new Object[]{Operators.unsignedValue(Byte.valueOf(imageInfo.getInterlaceMethod()))}), new NotSupportedException2());
            }
        }
    }

    /**
     * Returns the inflated size the image needs, with one extra byte per row for the PNG filter
     * type: without interlacing, 2 rows of 30 bytes give 2 * 31 = 62.
     */
    private int computeBufferSize() {
        if (Operators.convert(Byte.valueOf(getImageInfo().getInterlaceMethod()), 6) == 0) {
            long size = Operators.convertUnsigned(getImageInfo().getHeight(), 10) * (this.imageInfo.getScanlineBytes(Operators.convert(Long.valueOf(this.imageInfo.getChunkOffset()), 10)) + 1L);
            return checkBufferSize(size);
        } else if (Operators.convert(Byte.valueOf(getImageInfo().getInterlaceMethod()), 6) == 1) {
            long total = 0;
            // Interlaced data needs the sum over seven passes of pass height times (pass row bytes
            // + 1); checking after each pass stops a running total that leaves the int range.
            for (int pass = 0; pass < 7; pass++) {
                int subsampledChunkWidth = PngInterlaceCombiner.getPassWidth(Operators.convert(Long.valueOf(getImageInfo().getChunkOffset()), 10), pass);
                total += (long) PngInterlaceCombiner.getPassHeight(Operators.convert(Long.valueOf(getImageInfo().getHeight()), 10), pass) * (this.imageInfo.getScanlineBytes(subsampledChunkWidth) + 1L);
                checkBufferSize(total);
            }
            return checkBufferSize(total);
        } else
            throw new ParseException2("Interlace not supported.", new ImagingException(StringExtensions.format("Interlace {0} method is not supported.", new Object[]{Operators.unsignedValue(Byte.valueOf(getImageInfo().getInterlaceMethod()))})));
    }

    private static int checkBufferSize(long size) {
        // A negative size, or one above Integer.MAX_VALUE, cannot be an array length and throws an
        // ImagingException.
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new ImagingException("Image is too large.", new ArgumentOutOfRangeException2("Image is too large."));
        }
        return (int) size;
    }

    private byte[] inflateChunks() {
        MemoryStream2 inputStream = new MemoryStream2();
        // Each chunk's payload is read from its own stream at its offset, in pieces of at most
        // 81920 bytes, and appended in chunk order.
        for (int i = 0; i < chunks.size(); i++) {
            DataChunk chunk = chunks.get_Item(i);
            Stream dataStream = chunk.getStream();
            dataStream.seek(chunk.getOffset(), 0);
            int remaining = chunk.getLength();
            // A zero-length chunk gets an empty buffer, and the read loop is skipped.
            byte[] buffer = new byte[Math.min(remaining, 81920)];
            while (remaining > 0) {
                int read = dataStream.read(buffer, 0, Math.min(remaining, buffer.length));
                // A short stream ends this chunk's copy early; the next chunk is still read.
                if (read <= 0) {
                    break;
                }
                inputStream.write(buffer, 0, read);
                remaining -= read;
            }
        }

        inputStream.seek(0L, 0);
        MemoryStream2 uncompressed = new MemoryStream2();
        ZlibInflater decompressor = new ZlibInflater(new InflaterInput(inputStream.toArray()), true);
        // The output buffer is exactly the size the image needs, so no more than that many
        // inflated bytes can be taken.
        int bufferLength = computeBufferSize();
        byte[] uncompressedBuffer = new byte[bufferLength];
        TextMarker decompressResult = decompressor.decompress(uncompressedBuffer, 0, uncompressedBuffer.length).copy();
        this.incomplete = !decompressResult.completed;

        // When inflation does not complete, the whole buffer is returned, and any part the
        // inflater did not fill stays zero.
        int bytesUncompressed = decompressResult.completed ? decompressResult.count : bufferLength;
        uncompressed.write(uncompressedBuffer, 0, bytesUncompressed);
        return uncompressed.toArray();
    }
}
