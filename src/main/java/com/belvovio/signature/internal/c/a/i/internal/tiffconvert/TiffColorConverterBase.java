/*
 * Selects and builds the per-row pixel decoder for a TIFF frame, and holds the layout data those
 * decoders share. The constructor reads the strip or tile layout and the background colour from
 * TiffOptions. createConverter then dispatches on the photometric value of a TiffImageInfo to
 * private factories, most of which choose a scanline class from the channel count, bits per
 * channel, predictor and alpha storage value. Palette and gray images first need a table from
 * buildLookupTable, and its row shape must match the converter picked later for the same
 * predictor. The frame must be set before createConverter is called for photometric values 0, 1 or
 * 3. The two composite methods blend decoded pixels with alpha over the stored background colour.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.imaging.core.internal.channels.BitChannelPacker;
import com.belvovio.signature.internal.vendor.imaging.core.internal.channels.ByteBitChannelPacker;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.AbstractScanlineConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.BitPackedDeltaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.ChannelConvertedArgbRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.ChannelConvertedRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.ChannelConvertedYCbCrRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.CmykDeltaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.CmykaDeltaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.CmykaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.CodecPixelDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DecoderRgbRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgb24Row;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgb24Decoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgb48Decoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgb48LongDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgba32Filter;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DeltaRgba64Filter;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DictionaryRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.DifferentialYCbCrDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.FloatGrayRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.GrayRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.InterleavedYCbCrDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.LookupRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.PlanarYCbCrDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.PremultipliedAlphaConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.PremultipliedRgba32Decoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.PremultipliedRgba64Decoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgb16LookupRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgb24Row;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgb48ToArgbDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgb48ToLongDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba16DeltaArgbRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba16DeltaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba16DeltaRow64;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba16Row;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba16UnpremultipliedRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba32Row;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba64ToLongDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.Rgba8DeltaRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.RgbRow;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.StreamRowBase;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.YCbCrConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.pixel2.YCbCrDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitReverseTable;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffPixelBuffer;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;

/**
 * The generalized version of the converter.
 */
public abstract class TiffColorConverterBase implements CffFdSelect {

    /**
     * Source dimensions passed in by the subclass; each factory uses them only when the image is
     * not tiled, and otherwise tileWidth and tileLength take their place.
     */
    private final int width;
    private final int height;
    private final int compression;
    /**
     * The background colour split into 8-bit red, green and blue, read once in the constructor;
     * setOptions does not refresh these channels or the compression.
     */
    private final int backgroundRed;
    private final int backgroundGreen;
    private final int backgroundBlue;
    private final int backgroundArgb;
    /**
     * Replaceable through setOptions; getRowsPerBlock, hasPremultipliedAlpha and
     * createRawConverter read the current value, while the final fields keep what the constructor
     * saw.
     */
    private TiffOptions options;
    private StreamSource primarySource;
    private StreamSource secondarySource;
    private boolean enabled;
    private TiffFrame frame;
    /**
     * True only when both tile tags gave a positive size; a tile tag with an empty value leaves
     * its dimension at zero, and the image is then treated as stripped.
     */
    private final boolean tiled;
    private int tileWidth;
    private int tileLength;
    /**
     * Start offsets and byte counts of the strips, replaced by the tile arrays when the tile tags
     * are present; the getters return these arrays themselves.
     */
    private long[] offsets;
    private long[] byteCounts;

    /**
     * Initializes a new instance of the {@link TiffColorConverterBase} class.
     *
     * @param options The options.
     * @param width The source width used when the image is not tiled.
     * @param height The source height used when the image is not tiled.
     */
    protected TiffColorConverterBase(TiffOptions options, int width, int height) {
        // A null options object is rejected before any field is set, since every later step reads
        // from it.
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        // Zero bits per pixel means the sample layout is unknown, so no converter could size its
        // rows.
        if (options.getBitsPerPixel() == 0) {
            throw new TiffImageException("The bits per sample are not defined.");
        }

        // The packed ARGB value is kept whole for fully transparent pixels and split into channels
        // for partial blending; for 0xFF336699 the channels are 0x33, 0x66 and 0x99.
        this.backgroundArgb = options.getBackgroundColor().toArgb();
        this.backgroundRed = (this.backgroundArgb >> 16) & 0xff;
        this.backgroundGreen = (this.backgroundArgb >> 8) & 0xff;
        this.backgroundBlue = this.backgroundArgb & 0xff;
        this.compression = options.getCompression();
        this.options = options;

        // The strip arrays are read first as defaults, and the loop below overwrites them only if
        // the tile offset or tile byte count tags appear in the tag list.
        this.offsets = options.getLongArrayTag(273); //TiffTags.StripOffsets
        this.byteCounts = options.getLongArrayTag(279); //TiffTags.StripByteCounts

        // Walks every tag once; the order of the tags does not matter, because each tag id writes
        // only its own field.
        for (TiffDataType type : this.options.getTags()) {
            if (type.getTagId() == 324) {
                this.offsets = this.options.getLongArrayTag(324); //TiffTags.TileOffsets
            } else if (type.getTagId() == 325) {
                this.byteCounts = this.options.getLongArrayTag(325); //TiffTags.TileByteCounts

            } else if (type.getTagId() == 322) { //TiffTags.TileWidth
                // The tile size comes from the first element of the tag's array value; if the
                // value cannot be cast or is empty, the dimension stays zero.
                BaseArray arr = TypeHelper.castTo(type.getValue(), BaseArray.class);
                if (arr != null && arr.getCount() > 0) {
                    this.tileWidth = Convert2.toInt(arr.getElementAt(0));
                }
            } else if (type.getTagId() == 323) { //TiffTags.TileLength
                BaseArray arr = TypeHelper.castTo(type.getValue(), BaseArray.class);
                if (arr != null && arr.getCount() > 0) {
                    this.tileLength = Convert2.toInt(arr.getElementAt(0));
                }
            }
        }
        // Derived from the tags read here, not from options.isTiled, which computeBlockHeight uses
        // instead.
        this.tiled = this.tileWidth > 0 && this.tileLength > 0;
        this.width = width;
        this.height = height;
    }

    /**
     * Gets the corresponding {@link RasterImage} instance.
     *
     * @return The {@link RasterImage} instance.
     */
    @Override
    public final RasterImage getRasterImage() {
        return this.frame;
    }

    /**
     * Sets the corresponding {@link RasterImage} instance.
     *
     * @param value The {@link RasterImage} instance.
     */
    @Override
    public final void setRasterImage(RasterImage value) {
        // Writes the same field as setFrame, so getRasterImage and getFrame return the same
        // object.
        this.frame = TypeHelper.castTo(value, TiffFrame.class);
    }

    /**
     * Gets the primary source.
     *
     * @return The {@link StreamSource} instance.
     */
    @Override
    public final StreamSource getPrimarySource() {
        return this.primarySource;
    }

    /**
     * Sets the primary source.
     *
     * @param value The {@link StreamSource} instance.
     */
    @Override
    public final void setPrimarySource(StreamSource value) {
        this.primarySource = value;
    }

    /**
     * Gets the secondary source.
     *
     * @return The {@link StreamSource} instance.
     */
    @Override
    public final StreamSource getSecondarySource() {
        return this.secondarySource;
    }

    /**
     * Sets the secondary source.
     *
     * @param value The {@link StreamSource} instance.
     */
    @Override
    public final void setSecondarySource(StreamSource value) {
        this.secondarySource = value;
    }

    /**
     * Gets a value indicating whether the converter is in use.
     *
     * @return A value indicating whether the converter is in use.
     */
    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets a value indicating whether the converter is in use.
     *
     * @param value A value indicating whether the converter is in use.
     */
    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the frame.
     *
     * @return The frame.
     */
    public final TiffFrame getFrame() {
        return this.frame;
    }

    /**
     * Sets the frame.
     *
     * @param value The frame.
     */
    public final void setFrame(TiffFrame value) {
        this.frame = value;
    }

    /**
     * Gets a value indicating whether this instance has premultiplied alpha.
     *
     * @return A value indicating whether this instance has premultiplied alpha.
     */
    public final boolean hasPremultipliedAlpha() {
        // All three conditions must hold: component premultiplication is enabled, extra samples
        // are present, and the alpha storage value is 1.
        return this.options.getPremultiplyComponents()
                && this.options.isExtraSamplesPresent()
                && this.options.getAlphaStorage()
                == 1;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Gets the TIFF options.
     *
     * @return The {@link TiffOptions} instance.
     */
    public final TiffOptions getOptions() {
        return this.options;
    }

    public final void setOptions(TiffOptions options) {
        this.options = options;
    }

    /**
     * Gets the compression.
     *
     * @return The compression.
     */
    public final int getCompression() {
        return this.compression;
    }

    /**
     * Gets a value indicating whether the image is tiled.
     *
     * @return A value indicating whether the image is tiled.
     */
    public final boolean isTiled() {
        return this.tiled;
    }

    public final int getTileWidth() {
        return this.tileWidth;
    }

    public final int getTileLength() {
        return this.tileLength;
    }

    public final long[] getOffsets() {
        return this.offsets;
    }

    public final long[] getByteCounts() {
        return this.byteCounts;
    }

    /**
     * Returns the number of rows in one stored block: the tile length for tiled images, otherwise
     * the rows per strip.
     */
    public static int computeBlockHeight(TiffOptions options) {
        if (options.isTiled()) {
            return (int) options.getTileLength();
        }

        int imageLength = (int) options.getImageLength();
        int rowsPerStrip = (int) options.getRowsPerStrip();
        // A rows-per-strip value of zero or below, or one above the image length, falls back to
        // the whole image as one strip; with imageLength 100, rowsPerStrip 16 gives 16 and
        // rowsPerStrip 500 gives 100.
        return (rowsPerStrip > 0 && rowsPerStrip <= imageLength) ? rowsPerStrip : imageLength;
    }

    /**
     * Builds the table that createLutConverter needs; createConverter reads the table only for
     * photometric values 0, 1 and 3, so the null results here go unused.
     */
    public static int[][] buildLookupTable(TiffImageInfo info) {
        // Sample format 3 goes to the raw FloatGrayRow path in createConverter, which takes no
        // table.
        if (info.sampleFormat[0] == 3) {
            return (int[][]) null;
        }

        // Only photometric 0 and 1 (gray) and 3 (palette) get tables; 2, 5, 6, 8 and any other
        // value return null.
        switch (info.photometric) {
            case 0:
            case 1:
                return createGrayTable(info);
            case 3:
                return createPaletteTable(info);
            case 2:
            case 5:
            case 6:
            case 8:
            default:
                return (int[][]) null;
        }
    }

    /**
     * Computed from the current options on every call, so the result follows setOptions.
     */
    public final int getRowsPerBlock() {
        return TiffColorConverterBase.computeBlockHeight(this.options);
    }

    /**
     * Creates the converter.
     *
     * @param info The TIFF metadata.
     * @param lut The look up table.
     * @param rectangle The destination rectangle.
     * @param useAlternate Force alternate conversion.
     * @return The created converter.
     */
    public final TiffPixelBuffer createConverter(TiffImageInfo info, int[][] lut, Rectangle rectangle, boolean useAlternate) {
        // Each branch either picks a converter or leaves it null, and a null result at the end
        // becomes a TiffImageException.
        TiffPixelBuffer converter = null;

        switch (info.photometric) {
            case 0:
            case 1:
            case 3:
                // With sample format 3, photometric 0, 1 and 3 all go to createRawConverter, which
                // reads the frame options and so also needs the frame set.
                if (info.sampleFormat[0] == 3) {
                    converter = this.createRawConverter(rectangle, info.photometric);
                    break;
                }
                converter = this.createLutConverter(info, lut, rectangle, useAlternate);
                // Needs the frame set beforehand, or this dereference throws; the
                // samples-per-pixel value is masked to its low 16 bits before it is passed on.
                converter.seekRow(this.frame.getFrameOptions().getSamplesPerPixel() & 0xFFFF);
                converter.seekOffset(info.imageHeight);
                break;
            case 2:
                // useAlternate selects the 16-bit-per-channel converters, which throw on any other
                // layout instead of falling back to createPixelConverter.
                if (useAlternate) {
                    converter = this.create16BitConverter(info, rectangle);
                    break;
                }

                converter = this.createPixelConverter(info, rectangle);
                break;
            case 5:
                // When ink names are present no converter is created, so the exception below is
                // thrown.
                if (info.inkNames == null) {
                    converter = this.createExtraSamplesConverter(info, rectangle);
                }
                break;
            case 6:
                converter = this.createRgbaConverter(info, rectangle);
                break;
            case 8:
                converter = this.createRgb24Converter(info, rectangle);
                break;
            default:
                break;
        }

        if (converter == null) {
            throw new TiffImageException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        }

        // Every converter gets this call, with a zero stride replaced by 1; in the lookup branch
        // it follows the earlier seekRow with the samples-per-pixel value.
        converter.seekRow(converter.getStride() == 0 ? 1 : converter.getStride());
        return converter;
    }

    /**
     * Composites the image over background with alpha.
     *
     * @param pixels The image data.
     * @param start The offset.
     * @param count The pixel count.
     */
    public void compositeOverBackground32(int[] pixels, int start, int count) {
        // Blends each pixel in place over the background using its 8-bit alpha, from start up to
        // start + count; fully opaque pixels are left unchanged and fully transparent ones become
        // backgroundArgb exactly.
        int end = start + count;
        for (int index = start; index < end; index++) {
            int alpha = (pixels[index] >> 24) & 0xff;
            if (alpha == 0) {
                pixels[index] = this.backgroundArgb;
            } else if (alpha != 255) {
                int red = (pixels[index] >> 16) & 0xff;
                int green = (pixels[index] >> 8) & 0xff;
                int blue = pixels[index] & 0xff;

                // Each channel becomes c*a/255 + bg*(255-a)/255 with integer division; for red
                // 200, alpha 128 and background red 255 this is 100 + 127 = 227, and every blended
                // pixel is made opaque.
                pixels[index] = 0xFF000000
                        | (((red * alpha / 255) + (this.backgroundRed * (255 - alpha) / 255)) & 0xFF) << 16
                        | (((green * alpha / 255) + (this.backgroundGreen * (255 - alpha) / 255)) & 0xFF) << 8
                        | ((blue * alpha / 255) + (this.backgroundBlue * (255 - alpha) / 255)) & 0xFF;
            }
        }
    }

    /**
     * Composites the image over background with alpha.
     *
     * @param pixels The image data.
     * @param start The offset.
     * @param count The pixel count.
     */
    public void compositeOverBackground64(long[] pixels, int start, int count) {
        // The same blend as compositeOverBackground32, but for 16-bit channels with the alpha in
        // the top 16 bits of each long.
        int end = start + count;
        // Each 8-bit background channel is widened to 16 bits by repeating its byte, so 0xAB
        // becomes 0xABAB and 0xFF becomes 0xFFFF.
        long backgroundRed64 = (((long) this.backgroundRed << 8) | this.backgroundRed);
        long backgroundGreen64 = (((long) this.backgroundGreen << 8) | this.backgroundGreen);
        long backgroundBlue64 = (((long) this.backgroundBlue << 8) | this.backgroundBlue);
        long backgroundArgb64 = (long) 0xFFFF000000000000L | backgroundRed64 << 32 | backgroundGreen64 << 16 | backgroundBlue64;
        for (int index = start; index < end; index++) {
            // Alpha 0 takes the background and 0xFFFF keeps the pixel; only the values in between
            // are blended.
            long alpha = (pixels[index] >> 48) & (long) 0xFFFF;
            if (alpha == 0) {
                pixels[index] = backgroundArgb64;
            } else if (alpha != 0xFFFF) {
                long red = (pixels[index] >> 32) & (long) 0xFFFF;
                long green = (pixels[index] >> 16) & (long) 0xFFFF;
                long blue = pixels[index] & (long) 0xFFFF;

                // Worked example: red 0x8000 with alpha 0x8000 over background 0xFFFF gives
                // 0x8000*0x8000/0xFFFF + 0xFFFF*0x7FFF/0xFFFF = 16384 + 32767 = 49151.
                long red64 = (red * alpha / 0xFFFF) + (backgroundRed64 * (0xFFFF - alpha) / 0xFFFF);
                long green64 = (green * alpha / 0xFFFF) + (backgroundGreen64 * (0xFFFF - alpha) / 0xFFFF);
                long blue64 = (blue * alpha / 0xFFFF) + (backgroundBlue64 * (0xFFFF - alpha) / 0xFFFF);

                // Each channel is clamped into 0..0xFFFF before packing, so no value can spill
                // into the neighbouring channel's bits.
                if (red64 < 0) {
                    red64 = 0;
                } else if (red64 > (long) 0xffff) {
                    red64 = 0xffff;
                }

                if (green64 < 0) {
                    green64 = 0;
                } else if (green64 > (long) 0xffff) {
                    green64 = 0xffff;
                }

                if (blue64 < 0) {
                    blue64 = 0;
                } else if (blue64 > (long) 0xffff) {
                    blue64 = 0xffff;
                }

                pixels[index] = (long) 0xFFFF000000000000L
                        | red64 << 32
                        | green64 << 16
                        | blue64;
            }
        }
    }

    /**
     * Applies the look up table to the pixel data. Correct the bit order.
     *
     * @param bytes The data.
     * @param offset The offset.
     * @param count The pixel count.
     */
    public static void applyLookupTable(byte[] bytes, int offset, int count) {
        // Rewrites count bytes in place, starting at offset, each with its entry in
        // BitReverseTable's table indexed by the unsigned byte value; a count of zero or less
        // leaves the array unchanged.
        byte[] table = BitReverseTable.getTable();
        while (count-- > 0) {
            bytes[offset] = table[bytes[offset] & 0xFF];
            offset++;
        }
    }

    /**
     * Creates the palette table.
     *
     * @param info The TIFF metadata.
     * @return An array of lookup tables.
     */
    public static int[][] createPaletteTable(TiffImageInfo info) {
        // The effective bits per sample comes from getLookupBitsPerSample, which has already
        // limited it to 1..16.
        int bitsPerSample = getLookupBitsPerSample(info);
        // For sub-byte samples each table row covers one source byte and holds 8 / bitsPerSample
        // palette colours; 16-bit samples instead map each 16-bit code to one colour.
        int sampleCount = 8 / bitsPerSample;
        int size = 256;
        int bits = 8;
        if (bitsPerSample == 16) {
            sampleCount = 1;
            size = 65536;
            bits = 16;
        }

        // The palette must hold exactly 2^bitsPerSample entries, for example 16 colours at 4 bits.
        int entries = 1 << bitsPerSample;
        IColorPalette pal = info.palette;
        if (pal == null) {
            throw new TiffImageException("The color map is not defined in the palettized image.");
        }

        if (pal.getEntriesCount() != entries) {
            throw new TiffImageException("Color map entries must contain 2**(bits per sample) values.");
        }

        int[] entryArray = pal.getArgb32Entries();

        boolean createSampleTables = bitsPerSample == 1
                || bitsPerSample == 2
                || bitsPerSample == 4
                || bitsPerSample == 8
                || bitsPerSample == 16;

        int[][] lut;
        // Predictor 2 and bit depths other than 1, 2, 4, 8 and 16 get a single row holding the
        // palette itself; in those cases createLutConverter passes only lut[0] to its delta and
        // gray rows.
        if (info.predictor == 2 || !createSampleTables) {
            lut = new int[1][];
            lut[0] = new int[entries];
            System.arraycopy(entryArray, 0, lut[0], 0, entries);
        } else {
            lut = new int[size][];
            int mask = (1 << bitsPerSample) - 1;
            for (int i = 0; i < size; i++) {
                lut[i] = new int[sampleCount];
                for (int j = 0; j < sampleCount; j++) {
                    // Sample j of the byte sits j + 1 fields below the top; at 2 bits, byte 228
                    // (binary 11100100) maps to palette entries 3, 2, 1 and 0 in that order.
                    lut[i][j] = entryArray[(i >> (bits - ((j + 1) * bitsPerSample))) & mask];
                }
            }
        }
        return lut;
    }

    private static int getLookupBitsPerSample(TiffImageInfo info) {
        // When imageHeight is zero the bits per pixel is used as is; otherwise bitsPerSample[0]
        // times imageHeight is subtracted, so 16 bits per pixel with an 8-bit first sample and
        // imageHeight 1 gives 8.
        int bitsPerSample = (info.imageHeight & 0xFFFFFFFFL) == 0 ? info.bitsPerPixel : info.bitsPerPixel - ((info.bitsPerSample[0] & 65535) * (int) info.imageHeight);
        // Values outside 1..16 cannot index the tables built here, so they are rejected with the
        // computed value in the message.
        if (bitsPerSample < 1 || bitsPerSample > 16) {
            throw new TiffImageException(StringFormatter.join(new String[]{"Unsupported bits per sample: ", IntParser.toText(bitsPerSample), "."}));
        }
        return bitsPerSample;
    }

    private static int[][] createGrayTable(TiffImageInfo info) {
        int bitsPerSample = getLookupBitsPerSample(info);
        // scale is the number of gray levels, 2^bitsPerSample, for example 16 levels for 4-bit
        // samples.
        int scale = TypeHelper.roundToInt(MathUtils.pow(2.0, bitsPerSample));

        // As with the palette table, there is one row per source byte holding 8 / bitsPerSample
        // gray values, or one value per 16-bit code at 16 bits.
        int samplesPerPixel = 8 / bitsPerSample;
        double maxValue = 1.0;
        int tableCount = 256;
        int maxSamplesPerByte = 8;
        int upperBound = 255;
        if (bitsPerSample == 16) {
            maxValue = 257.0;
            samplesPerPixel = 1;
            tableCount = 65536;
            maxSamplesPerByte = 16;
            upperBound = 65536;
        }

        int[] rangedEntries = new int[scale];
        // The gray levels are spaced evenly across 0..255 over scale - 1 steps; at 16 bits the
        // step is multiplied by 257, and the loop divides that factor back out.
        double delta = (-(255.0 * maxValue)) / (scale - 1);
        double grayValue = upperBound;
        // For photometric 1 the ramp runs upward from 0; otherwise it runs downward from the upper
        // bound, so the lowest code is the brightest.
        if (info.photometric == 1) {
            grayValue = 0;
            delta *= -1.0;
        }

        // At 1 bit, scale is 2 and delta is -255, so the two entries come from gray values near
        // 255 and near 0, in the reverse order for photometric 1.
        for (int i = 0; i < scale; i++) {
            int val = TypeHelper.roundToInt((grayValue / maxValue) + 0.5);
            // The same value fills red, green and blue, and alpha is forced to 255.
            rangedEntries[i] = (val << 8) | (val << 16) | val | 0xff000000;
            grayValue += delta;
        }

        boolean createSampleTables = bitsPerSample == 1
                || bitsPerSample == 2
                || bitsPerSample == 4
                || bitsPerSample == 8
                || bitsPerSample == 16;

        int[][] lut;
        // The same single-row rule as createPaletteTable, which createLutConverter relies on when
        // it reads only lut[0].
        if (info.predictor == 2 || !createSampleTables) {
            lut = new int[1][];
            lut[0] = rangedEntries;
        } else {
            lut = new int[tableCount][];
            int mask = (1 << bitsPerSample) - 1;
            for (int i = 0; i < tableCount; i++) {
                lut[i] = new int[samplesPerPixel];
                for (int j = 0; j < samplesPerPixel; j++) {
                    // The shift and mask match the palette table, so the first sample is the top
                    // bitsPerSample bits of the index.
                    lut[i][j] = rangedEntries[i >> (maxSamplesPerByte - ((j + 1) * bitsPerSample)) & mask];
                }
            }
        }
        return lut;
    }

    /**
     * Creates the look up table based converter.
     *
     * @param info The TIFF metadata.
     * @param lut The lookup table.
     * @param rectangle The destination rectangle.
     * @param useAlternate Force alternate conversion.
     * @return The created converter.
     */
    private TiffPixelBuffer createLutConverter(TiffImageInfo info, int[][] lut, Rectangle rectangle, boolean useAlternate) {
        // A null table is rejected; buildLookupTable returns one for photometric 0, 1 and 3 except
        // under sample format 3, and createConverter routes that case to createRawConverter.
        if (lut == null) {
            throw new ArgumentNullException("lut");
        }
        // A tiled image is decoded one tile at a time, so the tile size replaces the image size
        // here and in each factory below.
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int srcHeight = this.tiled ? this.tileLength : this.height;
        int bitsPerPixel = info.bitsPerPixel;
        // Uses the same effective bits-per-sample formula as getLookupBitsPerSample, without the
        // range check, so the branch chosen matches the shape of the table.
        int bitsPerSample = (info.imageHeight & 0xFFFFFFFFL) == 0
                ? bitsPerPixel
                : bitsPerPixel - ((info.bitsPerSample[0] & 65535) * (int) info.imageHeight);

        AbstractScanlineConverter row;

        if (bitsPerSample == 16) {
            if (info.predictor == 2) {
                row = new DictionaryRow(bitsPerPixel, info.imageHeight, sourceWidth, srcHeight, lut[0], rectangle);
            } else {
                row = new Rgb16LookupRow(bitsPerPixel, sourceWidth, srcHeight, lut, rectangle, info.byteOrder, useAlternate);
            }
        } else if (bitsPerSample == 1
                || bitsPerSample == 2
                || bitsPerSample == 4
                || bitsPerSample == 8) {
            // Predictor 2 rows receive only lut[0], the flat colour list that the table builders
            // produce in that case.
            if (info.predictor == 2) {
                row = new BitPackedDeltaRow(bitsPerPixel, sourceWidth, srcHeight, lut[0], rectangle);
            } else {
                row = new LookupRow(bitsPerPixel, sourceWidth, srcHeight, lut, rectangle);
            }
        } else {
            // Any other depth goes through a generic bit unpacker, which on this path accepts a
            // single channel only.
            int[] bitsPerSampleArray = info.bitsPerSample;
            if (bitsPerSampleArray.length != 1) {
                throw new TiffImageException(StringFormatter.join(new String[]{"The grayscale color converter supports only single channel. Found ", IntParser.toText(bitsPerSampleArray.length), " channels instead."}));
            }

            // A scale of 1.0 leaves sample values unchanged before the gray row applies lut[0].
            double[] scales = new double[]{1.0};
            row = new GrayRow(bitsPerPixel, sourceWidth, srcHeight, lut[0], rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
        }

        return row;
    }

    /**
     * Creates the pixel based converter.
     *
     * @param info The TIFF metadata.
     * @param rectangle The destination rectangle.
     * @return The created converter.
     */
    private TiffPixelBuffer createPixelConverter(TiffImageInfo info, Rectangle rectangle) {
        // The row stays null for fewer than three channels, or for four or more channels with an
        // alpha storage value other than 0, 1 or 2; createConverter then throws.
        AbstractScanlineConverter row = null;
        int[] bitsPerSampleArray = info.bitsPerSample;
        int bitsPerPixel = info.bitsPerPixel;
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int sourceHeight = this.tiled ? this.tileLength : this.height;
        if (bitsPerSampleArray.length >= 4) {
            if (info.alphaStorage == 1) {
                // The 8-bit fast path needs the first four channels at 8 bits and a whole number
                // of bytes per pixel; samples beyond those four are allowed.
                if (bitsPerPixel >= 32
                        && bitsPerPixel % 8 == 0
                        && (bitsPerSampleArray[0] & 65535) == 8
                        && (bitsPerSampleArray[1] & 65535) == 8
                        && (bitsPerSampleArray[2] & 65535) == 8
                        && (bitsPerSampleArray[3] & 65535) == 8) {
                    if (info.predictor == 2) {
                        row = new Rgba8DeltaRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                    } else {
                        row = new PremultipliedRgba32Decoder(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                    }
                } else if (bitsPerPixel == 64
                        && (bitsPerSampleArray[0] & 65535) == 16
                        && (bitsPerSampleArray[1] & 65535) == 16
                        && (bitsPerSampleArray[2] & 65535) == 16
                        && (bitsPerSampleArray[3] & 65535) == 16) {
                    if (info.predictor == 2) {
                        row = new Rgba16DeltaRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                    } else {
                        row = new Rgba16UnpremultipliedRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                    }
                } else {
                    // Other depths are unpacked channel by channel and scaled to 8 bits with the
                    // factors from computeChannelScales.
                    double[] scales = computeChannelScales(bitsPerSampleArray);
                    row = new PremultipliedAlphaConverter(bitsPerPixel, sourceWidth, sourceHeight, rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
                }
            } else if (info.alphaStorage == 2
                    || info.alphaStorage == 0) {
                if (bitsPerPixel >= 32
                        && bitsPerPixel % 8 == 0
                        && (bitsPerSampleArray[0] & 65535) == 8
                        && (bitsPerSampleArray[1] & 65535) == 8
                        && (bitsPerSampleArray[2] & 65535) == 8
                        && (bitsPerSampleArray[3] & 65535) == 8) {
                    if (info.predictor == 2) {
                        row = new DeltaRgba32Filter(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                    } else {
                        row = new Rgba32Row(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                    }
                } else if (bitsPerPixel == 64
                        && (bitsPerSampleArray[0] & 65535) == 16
                        && (bitsPerSampleArray[1] & 65535) == 16
                        && (bitsPerSampleArray[2] & 65535) == 16
                        && (bitsPerSampleArray[3] & 65535) == 16) {
                    if (info.predictor == 2) {
                        row = new Rgba16DeltaArgbRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                    } else {
                        row = new Rgba16Row(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                    }
                } else {
                    double[] scales = computeChannelScales(bitsPerSampleArray);
                    row = new YCbCrDecoderBase(bitsPerPixel, sourceWidth, sourceHeight, rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
                }
            }
        } else if (bitsPerSampleArray.length == 3) {
            // Three channels follow the same pattern: an 8-bit fast path, a 48-bit path for 16
            // bits per channel, and a generic scaled path for anything else.
            if (bitsPerPixel >= 24
                    && bitsPerPixel % 8 == 0
                    && (bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new DeltaRgb24Decoder(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                } else {
                    row = new RgbRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                }
            } else if (bitsPerPixel == 48
                    && (bitsPerSampleArray[0] & 65535) == 16
                    && (bitsPerSampleArray[1] & 65535) == 16
                    && (bitsPerSampleArray[2] & 65535) == 16) {
                if (info.predictor == 2) {
                    row = new DeltaRgb48Decoder(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                } else {
                    row = new Rgb48ToArgbDecoder(bitsPerPixel, sourceWidth, sourceHeight, rectangle, info.byteOrder);
                }
            } else {
                double[] scales = computeChannelScales(bitsPerSampleArray);
                row = new DecoderRgbRow(bitsPerPixel, sourceWidth, sourceHeight, rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
            }
        }

        return row;
    }

    /**
     * Builds converters that keep 16 bits per channel; createConverter chooses this method when
     * useAlternate is set for photometric 2, and it accepts only three or four channels of exactly
     * 16 bits.
     */
    private TiffPixelBuffer create16BitConverter(TiffImageInfo info, Rectangle rectangle) {
        AbstractScanlineConverter row = null;
        int[] bitsPerSampleArray = info.bitsPerSample;
        int bitsPerPixel = info.bitsPerPixel;
        // left and right receive the source width and height, taken from the tile size when the
        // image is tiled.
        int left = this.tiled ? this.tileWidth : this.width;
        int right = this.tiled ? this.tileLength : this.height;
        if (bitsPerSampleArray.length == 4
                && (bitsPerSampleArray[0] & 65535) == 16
                && (bitsPerSampleArray[1] & 65535) == 16
                && (bitsPerSampleArray[2] & 65535) == 16
                && (bitsPerSampleArray[3] & 65535) == 16) {
            // Alpha storage 1 picks the premultiplied decoders; every other value, including 0,
            // takes the plain RGBA path.
            if (info.alphaStorage == 1) {
                if (info.predictor == 2) {
                    row = new Rgba16DeltaRow64(bitsPerPixel, left, right, rectangle, info.byteOrder);
                } else {
                    row = new PremultipliedRgba64Decoder(bitsPerPixel, left, right, rectangle, info.byteOrder);
                }
            } else if (info.predictor == 2) {
                row = new DeltaRgba64Filter(bitsPerPixel, left, right, rectangle, info.byteOrder);
            } else {
                row = new Rgba64ToLongDecoder(bitsPerPixel, left, right, rectangle, info.byteOrder);
            }
        } else if (bitsPerSampleArray.length == 3
                && (bitsPerSampleArray[0] & 65535) == 16
                && (bitsPerSampleArray[1] & 65535) == 16
                && (bitsPerSampleArray[2] & 65535) == 16) {
            if (info.predictor == 2) {
                row = new DeltaRgb48LongDecoder(bitsPerPixel, left, right, rectangle, info.byteOrder);
            } else {
                row = new Rgb48ToLongDecoder(bitsPerPixel, left, right, rectangle, info.byteOrder);
            }
        }

        // Unsupported layouts fail here with the bits-per-sample values listed and separated by
        // commas, instead of reaching the generic check in createConverter.
        if (row == null) {
            String message = "Unsupported bits per sample (";
            for (int i = 0; i < bitsPerSampleArray.length; i++) {
                message = StringFormatter.appendInt(message, bitsPerSampleArray[i]);
                if (i < bitsPerSampleArray.length - 1) {
                    message = StringFormatter.concat(message, ", ");
                }
            }

            message = StringFormatter.concat(message, ").");
            throw new TiffImageException(message);
        }

        return row;
    }

    /**
     * Picks a converter for photometric 5 data and passes info.memoryStream to each row; alpha
     * storage 1 and 2 have no generic fallback, so other bit layouts return null and
     * createConverter throws.
     */
    private TiffPixelBuffer createExtraSamplesConverter(TiffImageInfo info, Rectangle rectangle) {
        AbstractScanlineConverter row = null;
        int[] bitsPerSampleArray = info.bitsPerSample;
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int sourceHeight = this.tiled ? this.tileLength : this.height;
        // Alpha storage 1 with four or more channels is supported only when the first four
        // channels are 8 bits.
        if (info.alphaStorage == 1 && bitsPerSampleArray.length >= 4) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 32
                    && bitsPerPixel % 8 == 0
                    && (bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8
                    && (bitsPerSampleArray[3] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new CmykaDeltaRow(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                } else {
                    row = new CmykaRow(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                }
            }
        } else if (info.alphaStorage == 0 && bitsPerSampleArray.length >= 4) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 32
                    && bitsPerPixel % 8 == 0
                    && (bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8
                    && (bitsPerSampleArray[3] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new CmykDeltaRow(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                } else {
                    row = new StreamRowBase(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                }
            } else {
                double[] scales = computeChannelScales(bitsPerSampleArray);
                row = new ChannelConvertedArgbRow(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
            }
        } else if (info.alphaStorage == 2 && bitsPerSampleArray.length > 4) {
            if ((bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8
                    && (bitsPerSampleArray[3] & 65535) == 8
                    && (bitsPerSampleArray[4] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new CodecPixelDecoder(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                } else {
                    row = new PlanarYCbCrDecoder(info.memoryStream, info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                }
            }
        }

        return row;
    }

    /**
     * Chosen for photometric 8; only alpha storage 0 with at least three channels is accepted, and
     * any other case returns null.
     */
    private TiffPixelBuffer createRgb24Converter(TiffImageInfo info, Rectangle rectangle) {
        AbstractScanlineConverter row = null;
        int[] bitsPerSampleArray = info.bitsPerSample;
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int sourceHeight = this.tiled ? this.tileLength : this.height;
        if (bitsPerSampleArray.length >= 3 && info.alphaStorage == 0) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 24
                    && bitsPerPixel % 8 == 0
                    && (bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new DeltaRgb24Row(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                } else {
                    row = new Rgb24Row(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle);
                }
            } else {
                double[] scales = computeChannelScales(bitsPerSampleArray);
                row = new ChannelConvertedRow(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
            }
        }

        return row;
    }

    /**
     * Chosen for photometric 6 under the same layout rules as createRgb24Converter, except that
     * each row also receives the whole info object.
     */
    private TiffPixelBuffer createRgbaConverter(TiffImageInfo info, Rectangle rectangle) {
        YCbCrConverterBase row = null;
        int[] bitsPerSampleArray = info.bitsPerSample;
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int sourceHeight = this.tiled ? this.tileLength : this.height;
        if (bitsPerSampleArray.length >= 3 && info.alphaStorage == 0) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 24
                    && bitsPerPixel % 8 == 0
                    && (bitsPerSampleArray[0] & 65535) == 8
                    && (bitsPerSampleArray[1] & 65535) == 8
                    && (bitsPerSampleArray[2] & 65535) == 8) {
                if (info.predictor == 2) {
                    row = new DifferentialYCbCrDecoder(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle, info);
                } else {
                    row = new InterleavedYCbCrDecoder(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle, info);
                }
            } else {
                double[] scales = computeChannelScales(bitsPerSampleArray);
                row = new ChannelConvertedYCbCrRow(info.bitsPerPixel, sourceWidth, sourceHeight, rectangle, info, TiffColorConverterBase.createChannelConverter(info, bitsPerSampleArray, scales));
            }
        }

        return row;
    }

    /**
     * Builds the floating-point gray row for sample format 3, taking bits per pixel from the frame
     * and byte order from the current options; the final flag is true only for photometric 1.
     */
    private TiffPixelBuffer createRawConverter(Rectangle rectangle, int photometric) {
        int sourceWidth = this.tiled ? this.tileWidth : this.width;
        int sourceHeight = this.tiled ? this.tileLength : this.height;
        return new FloatGrayRow(this.frame.getFrameOptions().getBitsPerPixel(), sourceWidth, sourceHeight, rectangle, this.options.getByteOrder(), photometric == 1);
    }

    /**
     * Returns per-channel factors that map each channel's maximum sample value to 255.
     */
    protected static double[] computeChannelScales(int[] bitsPerSampleArray) {
        double[] scales = new double[bitsPerSampleArray.length];
        for (int index = 0; index < scales.length; index++) {
            // For example, 5 bits gives 255 / 31, about 8.23, and 8 bits gives 1.0.
            scales[index] = 255.0 / ((1 << bitsPerSampleArray[index]) - 1);
        }
        return scales;
    }

    /**
     * Predictor 2 selects the ByteBitChannelPacker variant; either one is returned as the
     * SampleSource that the generic rows read samples from.
     */
    private static SampleSource createChannelConverter(TiffImageInfo metadata, int[] bitsPerSampleArray, double[] scales) {
        BitChannelPacker result;
        if (metadata.predictor == 2) {
            result = new ByteBitChannelPacker(bitsPerSampleArray, scales);
        } else {
            result = new BitChannelPacker(bitsPerSampleArray, scales);
        }
        return result;
    }
}
