/*
 * Decodes the pixel data of one PNG frame. The constructor keeps the image data chunks in stream
 * order, and inflateData joins their payloads and inflates them to the size computeDataSize
 * expects. readRawData then unfilters and unpacks non-interlaced rows, or hands interlaced data to
 * Adam7Deinterlacer, and feeds a ColorSpace2 sink. readPixels picks a PixelReader by color type
 * and passes the native settings from getRawDataSettings, so that path needs no conversion; other
 * callers get a ConvertingWriter whenever their target format differs. Every read inflates the
 * chunks again from their source streams.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.deflate.Inflater2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.imageerrors.ImageDecodeException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.pngerrors.InvalidPngException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.ColorSpace2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.FrameSourceApi;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.ImageSink;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.PaletteSource;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.TransparencySource;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.ConverterFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.Argb32Reader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.GrayAlphaReader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.GrayReader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.IndexedReader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.PixelReader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.Rgb24Reader;
import com.belvovio.signature.internal.c.a.i.internal.pngfilter.PredictiveDecoder;
import com.belvovio.signature.internal.c.a.i.internal.png.ImageDataChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.bundled.vendor.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.StateRecord;

/**
 This deflate filter is intended to participate in the
 complex image data extraction process by batch-extracting
 image parts and passing them into underlying color plane modifiers.
 */
public class ImageDecoder implements FrameSourceApi
{
    private final PngImageInfo header;
    private final List<ImageDataChunk> dataChunks;
    private final DecodeOptions progress;
    private boolean truncated;

    /**
     * Chunks other than ImageDataChunk are dropped; their order is kept because the compressed
     * stream is the concatenation of the data chunk payloads.
     */
    public ImageDecoder(PngImageInfo header, PngChunk[] chunks, DecodeOptions progressFeedback)
    {
        this.header = header;
        this.progress = progressFeedback;

        this.dataChunks = new List<ImageDataChunk>();

        for (PngChunk chunk : chunks)
        {
            if (TypeHelper.isInstance(chunk, ImageDataChunk.class))
            {
                this.dataChunks.addItem(TypeHelper.cast(chunk, ImageDataChunk.class));
            }
        }
    }

    @Override
    public boolean isBuffered()
    {
        return false;
    }

    public PngImageInfo getHeader()
    {
        return this.header;
    }

    @Override
    public RawDataSettings2 getRawDataSettings()
    {
        // Describes the image's own layout: the line size is the unfiltered full-width row length,
        // and the switch maps PNG color types 0, 2, 3, 4 and 6 to matching formats; any other type
        // throws.
        RawDataSettings2 result = new RawDataSettings2();
        result.setPixelFormat(this.getHeader().getPalette());
        result.setTransparency((TransparencySource) null);
        result.setBitsPerPixel(0);
        result.setPalette((PaletteSource) null);

        result.setLineSize(this.getHeader().getRowBytes((int) this.header.getWidth()));
        switch (this.getHeader().getColorType())
        {
            case 0:
                result.setColorPalette(PixelFormat2.createGrayscale());
                break;
            case 3:
                result.setColorPalette(PixelFormat2.createIndexed8());
                break;
            case 4:
                result.setColorPalette(PixelFormat2.createGrayscaleAlpha16());
                break;
            case 2:
                result.setColorPalette(PixelFormat2.createRgb24Packed());
                break;
            case 6:
                result.setColorPalette(PixelFormat2.createRgba32());
                break;
            default:
                throw new InvalidPngException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
        }

        return result;
    }

    @Override
    public void readPixels(Rectangle2 rect, ImageSink sink)
    {
        // Reader choice repeats the color-type switch, so an unsupported type throws before
        // anything is inflated.
        PixelReader pixelReader;
        switch (this.getHeader().getColorType())
        {
            case 0:
                pixelReader = new GrayReader(sink, this.header);
                break;
            case 3:
                pixelReader = new IndexedReader(sink, this.getHeader().getPalette(), this.header);
                break;
            case 4:
                pixelReader = new GrayAlphaReader(sink, this.header);
                break;
            case 2:
                pixelReader = new Rgb24Reader(sink, this.header);
                break;
            case 6:
                pixelReader = new Argb32Reader(sink, this.header);
                break;
            default:
                throw new InvalidPngException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
        }

        this.readRawData(rect.toRectangle(), this.getRawDataSettings(), pixelReader);
    }

    @Override
    public void readRawData(Rectangle2 rect, RawDataSettings2 dataSettings, ColorSpace2 sink)
    {
        ColorSpace2 localSink;
        RawDataSettings2 nativeDataSettings = getRawDataSettings();

        // Formats count as equal when type, bits per pixel and channel count all match; the
        // caller's sink then receives native bytes directly.
        if (nativeDataSettings.getColorPalette().getFormatType() == dataSettings.getColorPalette().getFormatType()
                && nativeDataSettings.getColorPalette().getBitsPerPixel() == dataSettings.getColorPalette().getBitsPerPixel()
                && nativeDataSettings.getColorPalette().getChannelCount() == dataSettings.getColorPalette().getChannelCount())
        {
            localSink = sink;
        }
        else
        {
            // converting image data into target color plane
            PixelConverter convertedPlaneSettings = ConverterFactory.create(
                    TypeHelper.toInt(this.getHeader().getWidth(), 10),
                    TypeHelper.toInt(this.getHeader().getTimestamp(), 10),
                    this.header.getRowBytes(TypeHelper.toInt(this.header.getWidth(), 10)),
                    this.getHeader().getPalette(),
                    nativeDataSettings.getColorPalette(),
                    rect.toRectangle(),
                    dataSettings.getPixelFormat(),
                    dataSettings.getColorPalette(),
                    rect.getWidth() * dataSettings.getColorPalette().getBitsPerPixel() / 8,
                    dataSettings.getRowOffset(),
                    dataSettings.getPalette(),
                    dataSettings.getTransparency(),
                    dataSettings.getBitsPerPixel());

            // Otherwise the converter is built over the whole source image and the requested
            // rectangle, with a target row of rect width * target bits per pixel / 8 bytes, and
            // wraps the caller's sink.
            localSink = new ConvertingWriter(convertedPlaneSettings, sink);
        }

        // Inflation runs on every call; the stream only wraps the result so it can be read back as
        // an array.
        MemoryStream inflatedData = new MemoryStream(this.inflateData());

        switch (this.getHeader().getInterlaceMethod())
        {
            case 0:

                // Non-interlaced data is unfiltered in one go, using the full-width row length,
                // bit depth and samples per pixel.
                byte[] output = new PredictiveDecoder(
                        this.header.getRowBytes(TypeHelper.toInt(this.getHeader().getWidth(), 10)),
                        TypeHelper.toInt(this.getHeader().getBitDepth(), 6),
                        this.header.getSamplesPerPixel())
                        .unfilter(inflatedData.toArray());

                // expanding samples of low bit depths
                final RowDecoder decoder = DecoderFactory.create(
                        TypeHelper.toInt(this.header.getBitDepth(), 6),
                        TypeHelper.toInt(this.header.getWidth(), 10),
                        TypeHelper.toInt(this.header.getTimestamp(), 10),
                        this.header.getColorType() == 3);

                // DecoderFactory may return null, in which case the unfiltered bytes are kept as
                // they are; the cropping below counts one byte per sample.
                if (decoder != null)
                {
                    output = decoder.unpack(output);
                }

                // need to split into smaller samples?
                if (rect.getHeight() != TypeHelper.toIntValue(this.header.getTimestamp(), 10)
                        || rect.getWidth() != TypeHelper.toIntValue(this.header.getWidth(), 10)
                        || rect.getX() != 0
                        || rect.getY() != 0)
                {
                    // Cropping is taken when the rectangle differs in size or does not start at
                    // 0,0; the buffer holds rect height * rect width * samples per pixel bytes.
                    byte[] rawSamplesData = MemoryUtils.allocateBytes(
                            rect.getHeight() * rect.getWidth() * this.header.getSamplesPerPixel());

                    // Index of the first wanted sample, e.g. width 100, 3 samples, rect at x 10, y
                    // 20: 3 * 10 + 20 * 100 * 3 = 6030; each row then copies 3 * rect width bytes
                    // and advances 300.
                    int sampleBase = TypeHelper.toInt(this.header.getSamplesPerPixel() * rect.getX()
                            + rect.getY() * (this.header.getWidth() & 0xFFFFFFFFL)
                            * this.header.getSamplesPerPixel(), 11);

                    int sampleDataOffset = 0;
                    for (int i = 0; i < rect.getHeight(); i++)
                    {
                        System.arraycopy(output,
                                sampleBase,
                                rawSamplesData,
                                sampleDataOffset,
                                this.header.getSamplesPerPixel() * rect.getWidth());

                        sampleBase += TypeHelper.toInt(this.header.getWidth(), 10) * this.header.getSamplesPerPixel();
                        sampleDataOffset += this.header.getSamplesPerPixel() * rect.getWidth();
                    }

                    // Cropped data carries the rectangle origin as offset and the source size.
                    localSink.processData(rect.toRectangle(),
                            rawSamplesData,
                            new Point2(rect.getX(), rect.getY()),
                            new Point2(rect.getSourceWidth(), rect.getSourceHeight()));
                }

                // writing as is
                else
                {
                    // The full image at origin goes out unchanged, with the progress options
                    // attached.
                    localSink.processDataWithProgress(rect.toRectangle(),
                            output,
                            new Point2(rect.getX(), rect.getY()),
                            new Point2(rect.getSourceWidth(), rect.getSourceHeight()),
                            this.progress);
                }

                break;

            case 1:
                // Interlaced data is passed as inflated, without the unfiltering and unpacking
                // done in the branch above.
                new Adam7Deinterlacer(localSink, this.getHeader()).processData(
                        rect.toRectangle(),
                        inflatedData.toArray(),
                        rect.getOrigin(),
                        new Point2(rect.getSourceWidth(), rect.getSourceHeight()));

                break;
            default:
                // Interlace methods other than 0 and 1 are rejected here and again in
                // computeDataSize.
                throw new ImageDecodeException(StringFormatter.format("This interlace {0} method is not supported yet.", this.header.getInterlaceMethod()), new NotSupportedException());
        }
    }

    private int computeDataSize()
    {
        if (this.getHeader().getInterlaceMethod() == 0)
        {
            // Each scanline carries one leading filter-type byte, e.g. 10 rows of 30 data bytes
            // give 10 * 31 = 310.
            return (int) (this.getHeader().getTimestamp() * (this.header.getRowBytes((int) this.header.getWidth()) + 1));
        }
        else if (this.getHeader().getInterlaceMethod() == 1)
        {
            int dataLength = 0;
            for (int i = 0; i < 7; i++)
            {
                // Per pass, the row bytes for the count rowCount gives from the width, plus the
                // filter byte, are multiplied by the count columnCount gives from the getTimestamp
                // value; the seven products are summed.
                int rowCount = Adam7Deinterlacer.rowCount((int) this.getHeader().getWidth(), i);
                int rowSize = this.header.getRowBytes(rowCount) + 1;
                int columnCount = Adam7Deinterlacer.columnCount((int) this.getHeader().getTimestamp(), i);
                dataLength += columnCount * rowSize;
            }

            return dataLength;
        }

        throw new ImageDecodeException("Interlace not supported.", new InvalidPngException(StringFormatter.format("Interlace {0} method is not supported.",
                this.getHeader().getInterlaceMethod())));
    }

    private byte[] inflateData()
    {
        MemoryStream compressedData = new MemoryStream();
        for (int i = 0; i < this.dataChunks.size(); i++)
        {
            // Each data chunk is read from its own source stream at its recorded position, and
            // only the bytes actually read are appended.
            ImageDataChunk idat = this.dataChunks.get_Item(i);
            Stream idatStream = idat.getSource();
            idatStream.seek(idat.getPosition(), 0);

            byte[] buffer = new byte[idat.getLength()];
            int bytesRead = idatStream.read(buffer, 0, idat.getLength());
            compressedData.write(buffer, 0, bytesRead);
        }

        compressedData.seek(0, 0);
        MemoryStream inflatedStream = new MemoryStream();
        // Inflater2 reads the joined compressed bytes through a ShapePathRenderer built over that
        // array.
        Inflater2 inflaterStream = new Inflater2(new ShapePathRenderer(compressedData.toArray()), true);

        int dataSize = this.computeDataSize();
        // The target array has the expected decoded length, so the inflater is asked for no more
        // than that.
        byte[] dataBytes = new byte[dataSize];
        final StateRecord inflateResult = inflaterStream.inflate(dataBytes, 0, dataBytes.length);
        this.truncated = !inflateResult.flag;
        // When the result's flag is false, all dataSize bytes are kept, the unfilled tail staying
        // zero as new Java arrays start zeroed, so later steps still see the full expected length;
        // otherwise only number bytes are kept.
        inflatedStream.write(dataBytes, 0, inflateResult.flag ? inflateResult.number : dataSize);

        return inflatedStream.toArray();
    }
}
