/*
 * Adapts a TIFF image directory and its raw data stream to the FrameDecoder interface for
 * whole-region strip decoding. The constructor checks its inputs and calls createCodec once. That
 * method picks a StrippedImageBase subclass from the directory's compression value and configures
 * it. Each decodeRegion call rewinds the shared stream, wraps it with the directory's byte order,
 * and hands it to the codec's readRegion together with the requested rectangle and the pixel sink.
 * isPartial reports false, and the tile and region-list entry points throw.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.tiffenums.TiffCompressions;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.streams.SeekableStream;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.streams.BinaryStreams;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.graphics.RegionList;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.EnumBase;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.codec.ccitt.AbstractStripReader;
import com.belvovio.signature.internal.codec.ccitt.ByteStripReader;
import com.belvovio.signature.internal.codec.ccitt.CcittBitDecoder;
import com.belvovio.signature.internal.codec.ccitt.CcittDecoder;
import com.belvovio.signature.internal.codec.ccitt.DecompressingStripReader;
import com.belvovio.signature.internal.codec.ccitt.JpegStripReader;
import com.belvovio.signature.internal.codec.ccitt.PackBitsStripReader;
import com.belvovio.signature.internal.codec.ccitt.PaletteStripReader;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Reads and decodes strip image data.
 */
public class ImageDataDecoder implements FrameDecoder {
    /**
     * Image size in pixels. Neither value is range-checked here; both go unchanged to whichever
     * codec createCodec builds.
     */
    private final int width;
    private final int height;
    /**
     * Supplies the compression, byte order, planar configuration, samples and bits per sample, and
     * the strip offsets and byte counts that the codec constructor checks.
     */
    private final TiffIfd dataOptions;
    /**
     * Read by every decodeRegion call, which resets its position at the start, so calls on one
     * instance must not overlap.
     */
    private final ColorSpace2 dataStream;
    /**
     * May be null, because the constructor does not check it. It is passed to every codec except
     * the byte and JPEG readers.
     */
    private final ColorScheme colorTable;
    private final StrippedImageBase codec;

    /**
     * Initializes a new instance of the {@link ImageDataDecoder} class.
     *
     * @param dataOptions The data options.
     * @param width       The width.
     * @param height      The height.
     * @param dataStream  The data stream.
     * @param colorTable  The color table.
     */
    public ImageDataDecoder(TiffIfd dataOptions, int width,
                            int height, ColorSpace2 dataStream, ColorScheme colorTable) {
        // Both checks run before any field is set, so a null directory or stream fails with
        // ArgumentNullException2 naming the parameter before createCodec can dereference it.
        if (dataOptions == null) {
            throw new ArgumentNullException2("dataOptions");
        }

        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        this.dataOptions = dataOptions;
        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.colorTable = colorTable;
        // This must follow the field assignments, because createCodec reads dataOptions, width,
        // height and colorTable. Every codec runs the StrippedImageBase constructor, which throws
        // EncoderOutputException when strip offsets or byte counts are null or their lengths
        // differ. A bad directory therefore fails here rather than at decode time.
        this.codec = createCodec();
    }

    @Override
    public boolean isPartial() {
        // Always false: decoding happens only over whole regions through decodeRegion, because
        // decodeTiles always throws.
        return false;
    }

    /**
     * Not supported.
     */
    @Override
    public RegionList getSupportedRegions() {
        throw new NotSupportedException2();
    }

    /**
     * Gets the image codec.
     */
    public StrippedImageBase getCodec() {
        return this.codec;
    }

    /**
     * Reads image data from the stream, decoding to the given decoder.
     *
     * @param sourceStream The source region required from the input stream, in pixels.
     * @param decoder      A decoder that's expecting pixels from the requested input rectangle.
     */
    @Override
    public void decodeRegion(ColorModel3 sourceStream, ScanDecoder decoder) {
        // Seeks back to offset 0 first, so each call starts from the same stream position no
        // matter where an earlier decode left it.
        dataStream.seek(0L, 0);
        // Wraps the stream so that multi-byte values are read in the byte order recorded in the
        // directory.
        final SeekableStream stream = BinaryStreams.create(
                this.dataStream, this.dataOptions.getByteOrder());

        this.getCodec().readRegion(stream, sourceStream.copy(), decoder);
    }

    /**
     * Not supported.
     *
     * @param sourceStream The source region, in pixels.
     * @param supported    The supported regions.
     * @param reader       The target reader.
     */
    @Override
    public void decodeTiles(ColorModel3 sourceStream, RegionList supported, MaskReader reader) {
        throw new NotSupportedException2();
    }

    private StrippedImageBase createCodec() {
        StrippedImageBase codec;
        // The directory's compression value alone selects the codec. Values not listed reach the
        // default branch and throw.
        switch (this.dataOptions.getCompression()) {
            case 1:
                codec = new PaletteStripReader(
                        this.dataOptions, this.width, this.height, this.colorTable);
                break;

            // Values 2, 3 and 4 all build the same CcittDecoder with identical arguments.
            case 2:
            case 3:
            case 4:
                codec = new CcittDecoder(
                        this.dataOptions, this.width, this.height, this.colorTable);
                break;

            // Value 5 builds a DecompressingStripReader, then sets planar configuration, predictor
            // type, bits per sample, the per-row sample count and the predictor before returning
            // it.
            case 5: {
                DecompressingStripReader decompressingReader = new DecompressingStripReader(
                        this.dataOptions, this.width, this.height, this.colorTable);
                decompressingReader.setPlanarConfig(this.dataOptions.getPlanarConfiguration());
                decompressingReader
                        .setPredictorType(
                                TypeUtils.toInt(
                                        Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                // Only the first bits-per-sample entry is read, so an empty array throws
                // ArrayIndexOutOfBoundsException here.
                decompressingReader.setBitsPerSample(
                        TypeUtils.toInt(
                                Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));

                ((AbstractStripReader) decompressingReader).setSamplesPerPixel(this.width
                        * TypeUtils.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                decompressingReader.setPredictor(8);

                codec = decompressingReader;
                break;
            }

            // Values 6 and 7 build readers that take no color table.
            case 6:
                codec = new ByteStripReader(
                        this.dataOptions, this.width, this.height);
                break;

            case 7:
                codec = new JpegStripReader(
                        this.dataOptions, this.width, this.height);
                break;

            // Values 8 and 32946 share a CcittBitDecoder constructed with a final argument of
            // true. It gets the same setter sequence as the decompressing reader, except that
            // setPredictor is not called.
            case 8:
            case 32946: {
                int unused = 1;
                CcittBitDecoder ccittBitDecoder = new CcittBitDecoder(
                        this.dataOptions, this.width, this.height, this.colorTable, true);

                ccittBitDecoder.setPlanarConfig(this.dataOptions.getPlanarConfiguration());
                ccittBitDecoder
                        .setPredictorType(
                                TypeUtils.toInt(
                                        Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));
                ccittBitDecoder
                        .setBitsPerSample(
                                TypeUtils.toInt(
                                        Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));

                ((AbstractStripReader) ccittBitDecoder).setSamplesPerPixel(this.width
                        * TypeUtils.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                codec = ccittBitDecoder;
                break;
            }

            // Value 32773 builds a PackBitsStripReader configured like the block above, again
            // without a setPredictor call.
            case 32773: {
                PackBitsStripReader packBitsDecoder = new PackBitsStripReader(
                        this.dataOptions, this.width, this.height, this.colorTable);

                packBitsDecoder.setPlanarConfig(this.dataOptions.getPlanarConfiguration());
                packBitsDecoder.setPredictorType(
                        TypeUtils.toInt(
                                Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                packBitsDecoder.setBitsPerSample(
                        TypeUtils.toInt(
                                Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));

                ((AbstractStripReader) packBitsDecoder).setSamplesPerPixel(this.width
                        * TypeUtils.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                codec = packBitsDecoder;
                break;
            }

            default:
                // The message appends the TiffCompressions name of the value, looked up through
                // EnumBase.getName.
                throw new ArgumentOutOfRangeException2(
                        StringUtils.concat(
                                new String[]{
                                        "codec not supported - Codec #",
                                        EnumBase.getName(TiffCompressions.class, this.dataOptions.getCompression())}));
        }
        return codec;
    }

    /**
     * Gets the data options.
     */
    public TiffIfd getDataOptions() {
        return this.dataOptions;
    }
}
