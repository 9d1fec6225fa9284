/*
 * Builds converters that turn the raw, decompressed sample bytes of a TIFF image into packed
 * colors: 32-bit ARGB ints, or 64-bit values with 16 bits per channel. The choice depends on the
 * photometric value, the bits per sample, the extra sample count and the predictor in the options.
 * The outer class reads the block layout and the background color in its constructor, builds gray
 * and palette lookup tables, and blends partly transparent pixels over the background. Every
 * converter extends RasterDataConverter, which tracks the bit position in the image, skips data
 * outside the requested region, carries partial pixels between input buffers and calls the
 * subclass hooks reset, advanceState and convertBytes. Converters for predictor 2 data keep
 * running per-channel sums that restart at each row, and odd bit depths go through a bit-packed
 * quantizer.
 */
package com.belvovio.signature.internal.imaging.core.formats.internal.tiff6;

import com.belvovio.signature.internal.imaging.core.formats.internal.arrayutil.Array;
import com.belvovio.signature.internal.imaging.core.formats.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.imaging.core.formats.internal.arrayutil.Math;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.core.formats.internal.icc.IccProfile;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.ByteFilter;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.PixelSource;
import com.belvovio.signature.internal.imaging.core.formats.internal.raster2.BitReverseTable;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion.YCbCrToRgbConverter;

/**
 * Base for TIFF readers that convert the raw sample data of an image into color data.
 */
public abstract class TiffRasterWriter implements RasterImageHolder {
    /**
     * Options the block layout and background come from. createConverter and the factories take
     * their options as an argument, but the 16-bit converters read the byte order from this field,
     * so setOptions changes the byte order they use.
     */
    private TiffOptions2 options;
    private final int samplesPerPixel;
    private int width;
    private int height;

    // Set when the TileLength tag is present; the tile size is used instead of the image size then.
    protected boolean hasAlpha;
    /**
     * Tile width and length from tags 322 and 323, low 16 bits only. Every converter factory uses
     * them in place of the image width and height when hasAlpha is set, so a converter then walks
     * one tile rather than the whole image.
     */
    protected int tileWidth;
    protected int tileLength;
    /**
     * Offsets and byte counts of the data blocks. They start as the strip values from tags 273 and
     * 279 and are replaced by the tile values from tags 324 and 325 when the tag loop in the
     * constructor finds those tags.
     */
    protected long[] stripOffsets;
    protected long[] stripByteCounts;

    /**
     * Channels split out of backgroundColor. applyAlphaArgb and applyAlpha16 blend against them;
     * the background's own alpha byte is not part of the blend.
     */
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    private int backgroundColor;

    /**
     * Stored and returned by getBackground and setBackground; no code here reads it otherwise.
     */
    private ObjectReference inputRect;

    /**
     * Stored and returned by getForeground and setForeground; no code here reads it otherwise.
     */
    private ObjectReference outputRect;

    /**
     * Stored and returned by isTransparent and setTransparent; no conversion here depends on it.
     */
    private boolean premultiplied;

    /**
     * Frame returned by getImage and getFilter and set through setImage or setFilter.
     */
    private TiffFrame2 filter;

    /**
     * Validates the options, then reads the background color and the block layout before any
     * converter is built, since the factories depend on the tile fields set here.
     */
    protected TiffRasterWriter(TiffOptions2 options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }
        // A total of zero bits per pixel is rejected at once. Later code divides by the bit depth,
        // for example 8 / colorDepth in the lookup tables and the per-byte pixel counts in the
        // converters.
        if (options.getTotalBitsPerPixel() == 0) {
            throw new CodedException("The bits per sample are not defined.");
        }
        // The background is an ARGB int: 0xFF336699 gives red 0x33, green 0x66 and blue 0x99,
        // while the full value, alpha included, is kept for pixels that are fully transparent.
        this.backgroundColor = options.getMetadata2().getBackgroundColor();
        this.backgroundRed = (backgroundColor >> 16) & 255;
        this.backgroundGreen = (backgroundColor >> 8) & 255;
        this.backgroundBlue = backgroundColor & 255;

        this.samplesPerPixel = options.getCompression();

        this.options = options;

        // StripOffsets and StripByteCounts
        this.stripOffsets = options.getLongArrayTag(273);
        this.stripByteCounts = options.getLongArrayTag(279);

        // One pass over all tags; only the four tile tags change state, and a later duplicate of a
        // tag replaces the value of an earlier one.
        for (TiffDataType2 tag : getOptions().getTags()) {
            // TileOffsets
            if (tag.getTagId() == 324) {
                this.stripOffsets = getOptions().getLongArrayTag(324);
            }
            // TileByteCounts
            if (tag.getTagId() == 325) {
                this.stripByteCounts = getOptions().getLongArrayTag(325);
            }
            // TileWidth
            if (tag.getTagId() == 322) {
                int[] values = TypeHelper.cast(tag.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    // Only the low 16 bits of the first value are kept, so a stored 70000 becomes
                    // 4464 and a missing or empty value leaves the field at 0.
                    this.tileWidth = values[0] & 0xffff;
                }
            }
            // TileLength
            if (tag.getTagId() == 323) {
                int[] values = TypeHelper.cast(tag.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    this.tileLength = values[0] & 0xffff;
                    this.hasAlpha = true;
                }
            }

            this.width = width;
            this.height = height;
        }
    }

    /**
     * Returns the frame stored by setFilter; setImage stores its argument after TypeHelper.cast to
     * TiffFrame2, so both pairs of accessors share the one filter field.
     */
    public final RasterImageBase getImage() {
        return getFilter();
    }

    public final void setImage(RasterImageBase value) {
        this.setFilter(TypeHelper.cast(value, TiffFrame2.class));
    }

    /**
     * The background and foreground accessors only store and return references; nothing in the
     * conversion path reads them.
     */
    public final ObjectReference getBackground() {
        return this.inputRect;
    }

    public final void setBackground(ObjectReference value) {
        this.inputRect = value;
    }

    public final ObjectReference getForeground() {
        return this.outputRect;
    }

    public final void setForeground(ObjectReference value) {
        this.outputRect = value;
    }

    public final boolean isTransparent() {
        return this.premultiplied;
    }

    public final void setTransparent(boolean value) {
        this.premultiplied = value;
    }

    public final TiffFrame2 getFilter() {
        return this.filter;
    }

    public final void setFilter(TiffFrame2 value) {
        this.filter = value;
    }

    public final boolean isTiled() {
        return this.options.isKeepOriginal() && this.options.hasExtraSamples() && (this.options.getExtraSampleCount() == 1);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final TiffOptions2 getOptions() {
        return this.options;
    }

    public final void setOptions(TiffOptions2 value) {
        this.options = value;
    }

    public final int getSamplesPerPixel() {
        return this.samplesPerPixel;
    }

    /**
     * Delegates to countBits with the current options field, so the result follows setOptions.
     */
    public final int getBitsPerPixelCount() {
        return countBits(this.options);
    }

    /**
     * Returns the rows per strip clamped to the image length. The tag value is read as unsigned 32
     * bits, anything above Integer.MAX_VALUE becomes Integer.MAX_VALUE, and zero or any count
     * larger than the image length gives the image length itself.
     */
    public static int countBits(TiffOptions2 options) {
        int length = ((int) options.getImageLength());
        long strip = options.getRowsPerStrip();

        // Example: a RowsPerStrip of 0xFFFFFFFF with an image length of 100 becomes
        // Integer.MAX_VALUE here and then 100 on the next line; a value of 16 for the same image
        // stays 16, and 0 gives 100.
        int strips = (strip & 0xffffffffL) > Integer.MAX_VALUE ? Integer.MAX_VALUE : ((int) strip);
        return ((strips == 0) || (strips > length)) ? length : strips;
    }

    /**
     * Builds a table only for photometric 0 and 1 (gray) and 3 (palette). Every other value
     * returns null; createLutConverter rejects a null table, and the other converters never read
     * it.
     */
    public static int[][] createLookupTable(TiffOptions2 options) {
        int[][] lut = null;

        switch (options.getPhotometric()) {
            case 0: // WhiteIsZero
            case 1: // BlackIsZero
                lut = createGrayscaleLut(options);
                break;
            case 3: // Palette
                lut = createPaletteLut(options);
                break;
            default:
                break;
        }

        return lut;
    }

    /**
     * Dispatches on the photometric value to one factory. The region's getRegion result is what
     * each converter receives, and force16BitsPerColor switches RGB data to 64-bit output and
     * makes 16-bit palette data write 64-bit colors.
     */
    public final PixelSource createConverter(TiffOptions2 options, int[][] lut, Rect2 region, boolean force16BitsPerColor) {
        PixelSource converter = null;

        switch (options.getPhotometric()) {
            // A photometric value of -1 selects ShortRawConverter, which packs the raw bytes of
            // each pixel into an int without any color conversion; it always uses the full image
            // width and height.
            case -1:
                converter = new ShortRawConverter(options.getTotalBitsPerPixel(), this.width, this.height, region.getRegion());
                break;
            case 0: // WhiteIsZero
            case 1: // BlackIsZero
            case 3: // Palette
                converter = createLutConverter(options, lut, region.getRegion(), force16BitsPerColor);
                break;
            case 2: // RGB
                converter = force16BitsPerColor ? createRgb16Converter(options, region.getRegion()) : createRgbaConverter(options, region.getRegion());
                break;
            case 5: // Separated
                // Separated data that names its inks gets no converter and ends in the exception
                // below.
                if (options.getInkNames() == null) {
                    converter = createCmykConverter(options, region.getRegion());
                }
                break;
            case 6: // YCbCr
                converter = createRgbConverter(options, region.getRegion());
                break;
            case 8: // CIELab
                converter = createLabConverter(options, region.getRegion());
                break;
            default:
                break;
        }

        // Also reached when a factory finds no match and returns null, for example RGB data with
        // fewer than three channels, four-channel RGB with an extra sample count other than 0, 1
        // or 2, or CMYK with unsupported sample sizes.
        if (converter == null) {
            throw new CodedException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        }

        return converter;
    }

    /**
     * Blends each ARGB pixel in colorData[offset, offset + length) over the background in place.
     * Alpha 0 replaces the pixel with the full background value, alpha 255 leaves it as it is, and
     * any other alpha blends each channel and makes the pixel opaque.
     */
    protected void applyAlphaArgb(int[] colorData, int offset, int length) {
        int end = offset + length;

        for (int i = offset; i < end; i++) {
            // Alpha is the top byte; the shift sign-extends, so the mask with 0xff is what keeps
            // it in 0..255.
            int alpha = (colorData[i] >> 24) & 0xff;

            if (alpha == 0) {
                colorData[i] = this.backgroundColor;
            } else if (alpha != 255) {
                int red = (colorData[i] >> 16) & 0xff;
                int green = (colorData[i] >> 8) & 0xff;
                int blue = (colorData[i]) & 0xff;

                // Example: red 200 at alpha 128 over a background red of 255 gives 200 * 128 / 255
                // = 100 plus 255 * 127 / 255 = 127, so 227. Each term is floored, so the sum never
                // exceeds 255 and the byte cast with & 255 returns the same value.
                int nr = (byte) (((red * alpha) / 255) + ((this.backgroundRed * (255 - alpha)) / 255)) & 255;
                int ng = (byte) (((green * alpha) / 255) + ((this.backgroundGreen * (255 - alpha)) / 255)) & 255;
                int nb = (byte) (((blue * alpha) / 255) + ((this.backgroundBlue * (255 - alpha)) / 255)) & 255;
                int minValue = 0;
                int maxValue = 255;

                // Bounds each channel to 0..255 before packing; with inputs taken from bytes the
                // blend already stays in that range.
                nr = (nr >= minValue)
                        ? ((nr <= maxValue) ? nr : maxValue)
                        : minValue;
                ng = (ng >= minValue)
                        ? ((ng <= maxValue) ? ng : maxValue)
                        : minValue;
                nb = (nb >= minValue)
                        ? ((nb <= maxValue) ? nb : maxValue)
                        : minValue;

                // The blended pixel is written as fully opaque, since the background is treated as
                // a solid layer under it.
                colorData[i] = 0xff000000 | (nr) << 16 | (ng) << 8 | (nb);
            }
        }
    }

    /**
     * The same blend for 64-bit colors that hold four 16-bit channels, alpha in the top 16 bits
     * and then red, green and blue. The 8-bit background is widened to 16 bits first so that both
     * layers use the same scale.
     */
    protected void applyAlpha16(long[] colorData, int offset, int length) {
        int minValue = 0;
        int maxValue = 65535;
        int end = offset + length;

        // Repeats the byte in both halves, so 0x33 becomes 0x3333 and 0xFF becomes 0xFFFF, which
        // maps 8-bit white exactly to the 16-bit maximum.
        long backgroundRed = (this.backgroundRed << 8) | this.backgroundRed;
        long backgroundGreen = (this.backgroundGreen << 8) | this.backgroundGreen;
        long backgroundBlue = (this.backgroundBlue << 8) | this.backgroundBlue;

        // Opaque 64-bit background used for pixels whose alpha is 0; unlike the 8-bit version, the
        // background's own alpha byte is not carried over here.
        long backgroundColor = (long) 65535 << 48 | (backgroundRed) << 32 | (backgroundGreen) << 16 | (backgroundBlue);

        for (int i = offset; i < end; i++) {
            // The 16-bit alpha sits in bits 48..63; the arithmetic shift copies the sign bit, so
            // the mask with 65535 is needed to get 0..65535.
            long alpha = (colorData[i] >> 48) & 65535L;

            if (alpha == 0) {
                colorData[i] = backgroundColor;
            } else if (alpha != 65535) {
                long red = (colorData[i] >> 32) & 65535L;
                long green = (colorData[i] >> 16) & 65535L;
                long blue = colorData[i] & 65535L;

                // Example: red 40000 at alpha 32768 over a background red of 0x3333 (13107) gives
                // 40000 * 32768 / 65535 = 20000 plus 13107 * 32767 / 65535 = 6553, so 26553. The
                // products fit easily in a long.
                long nr = ((red * alpha) / 65535L) + ((backgroundRed * (65535L - alpha)) / 65535L);
                long ng = ((green * alpha) / 65535L) + ((backgroundGreen * (65535L - alpha)) / 65535L);
                long nb = ((blue * alpha) / 65535L) + ((backgroundBlue * (65535L - alpha)) / 65535L);

                nr = (nr >= minValue)
                        ? ((nr <= maxValue) ? nr : maxValue)
                        : minValue;
                ng = (ng >= minValue)
                        ? ((ng <= maxValue) ? ng : maxValue)
                        : minValue;
                nb = (nb >= minValue)
                        ? ((nb <= maxValue) ? nb : maxValue)
                        : minValue;

                // As in the 8-bit version, the blended pixel becomes fully opaque, with 0xFFFF in
                // the alpha field.
                colorData[i] = (long) 65535 << 48 | nr << 32 | ng << 16 | nb;
            }
        }
    }

    /**
     * Replaces each byte in buffer[offset, offset + length) by the entry of
     * BitReverseTable.REVERSED at the byte's unsigned value. With a length of 0 or less the buffer
     * is left as it is.
     */
    public static void invertBytes(byte[] buffer, int offset, int length) {
        while (length-- > 0) {
            buffer[offset] = BitReverseTable.REVERSED[buffer[offset] & 255];
            offset++;
        }
    }

    /**
     * Builds palette tables from the color map in the options. The map must exist and hold exactly
     * 2^bits entries; the converters treat each entry as a packed ARGB color.
     */
    public static int[][] createPaletteLut(TiffOptions2 options) {
        int colorDepth = options.getTotalBitsPerPixel();
        // Number of pixels packed in one byte: 8 for 1-bit data, 4 for 2-bit, 2 for 4-bit and 1
        // for 8-bit. For 16-bit data the block below sets it to one index per 16-bit value.
        int samplesPerEntry = 8 / colorDepth;
        int lookupEntries = 256;
        int colorMapShift = 8;

        // 16-bit indices span two bytes, so the expanded table has 65536 rows of one color each
        // and the shift base becomes 16.
        if (colorDepth == 16) {
            samplesPerEntry = 1;
            lookupEntries = 65536;
            colorMapShift = 16;
        }

        // 2^colorDepth as an int, for example 16 entries for 4-bit data or 256 for 8-bit data.
        int colorMapSize = TypeHelper.roundToInt(Math.pow(2d, (double) colorDepth), 14);
        TileData colorMap = options.getSourceInfo();

        // A palette image without a color map cannot be converted, so it fails here rather than in
        // a converter.
        if (colorMap == null) {
            throw new CodedException("The color map is not defined in the palettized image.");
        }

        // Rejects maps whose size does not match the bit depth, for example a 256-entry map with
        // 4-bit data.
        if (colorMap.getWidth() != colorMapSize) {
            throw new CodedException("Color map entries must contain 2**(bits per sample) values.");
        }

        // Palette colors come from the source info's offsets array and are copied into the tables
        // below.
        int[] palette = colorMap.getOffsets();
        int[][] lut;
        // Only depths that divide a byte evenly, plus 16, can be laid out per byte; any other
        // depth keeps the plain palette and is read through a quantizer.
        boolean reversed = (colorDepth == 1) || (colorDepth == 2) || (colorDepth == 4) || (colorDepth == 8) || (colorDepth == 16);

        // With the horizontal predictor each index is a sum that depends on the previous pixel, so
        // a byte cannot be mapped to colors up front; the predictor converters index the plain
        // palette in lut[0] one pixel at a time.
        if ((options.getPredictor() == 2) || !reversed) {
            lut = new int[1][];
            lut[0] = new int[colorMapSize];

            // Copy the palette to the first entry.
            for (int i = 0; i < colorMapSize; i++) {
                lut[0][i] = palette[i];
            }
        } else {
            lut = new int[lookupEntries][];

            // Rearrange the palette.
            int maxShift = (1 << colorDepth) - 1;

            // One row per possible byte value (or 16-bit value), each holding the colors of the
            // pixels packed in it, most significant bits first, so a converter maps a whole byte
            // with one lookup.
            for (int i = 0; i < lookupEntries; i++) {
                lut[i] = new int[samplesPerEntry];

                for (int j = 0; j < samplesPerEntry; j++) {
                    // Example for 2-bit data: byte 0xE4 is 11 10 01 00 in binary; for j = 0..3 the
                    // shift d is 6, 4, 2 and 0, so row 0xE4 holds palette[3], palette[2],
                    // palette[1] and palette[0]. For 16-bit data d is 0 and row i is just
                    // palette[i].
                    int d = colorMapShift - ((j + 1) * colorDepth);
                    lut[i][j] = palette[(i >> d) & maxShift];
                }
            }
        }

        return lut;
    }

    /**
     * Builds a gray ramp with 2^bits levels, black to white for BlackIsZero and white to black for
     * WhiteIsZero, then lays it out the same way as the palette tables so the same converters can
     * read it.
     */
    private static int[][] createGrayscaleLut(TiffOptions2 options) {
        int colorDepth = options.getTotalBitsPerPixel();
        int colorMapSize = TypeHelper.roundToInt(Math.pow(2d, (double) colorDepth), 14);
        int samplesPerEntry = 8 / colorDepth;
        double scale = 1d;
        int lookupEntries = 256;
        int colorMapShift = 8; // log2 of lookupEntries
        double start = 255;

        // 16-bit samples get 65536 entries; the scale of 257 maps the top value to 255 because
        // 65535 / 257 = 255, so entry j of a BlackIsZero ramp holds j / 257 before rounding.
        if (colorDepth == 16) {
            scale = 257d;
            samplesPerEntry = 1;
            lookupEntries = 65536;
            colorMapShift = 16;
            start = 65536;
        }

        int[] palette = new int[colorMapSize];
        // Example for 2-bit data: 4 entries and a step of 255 / 3 = 85, so the levels run 255,
        // 170, 85, 0 for WhiteIsZero, or 0, 85, 170, 255 once BlackIsZero flips the start and the
        // sign below.
        double step = -(255d * scale) / (colorMapSize - 1);

        // BlackIsZero
        if (options.getPhotometric() == 1) {
            // BlackIsZero starts from black and steps up; the default set above starts from white
            // and steps down.
            start = 0;
            step *= -1d;
        }

        // The level is kept as a running double, so rounding happens once per entry and rounding
        // errors do not add up along the ramp.
        double i = start;
        for (int j = 0; j < colorMapSize; j++) {
            // The running value is divided by the scale and has 0.5 added before
            // TypeHelper.roundToInt, giving an 8-bit level for both the 8-bit and the 16-bit
            // ramps.
            int c = TypeHelper.roundToInt(i / scale + 0.5d, 14);
            // The same level goes into red, green and blue, with opaque alpha.
            palette[j] = ((c << 8) | (c << 16) | (c) | 0xff000000);

            i += step;
        }

        int[][] lut;
        boolean reversed = (colorDepth == 1) || (colorDepth == 2) || (colorDepth == 4) || (colorDepth == 8) || (colorDepth == 16);
        // Same layout rule as createPaletteLut: predictor 2 data or a depth that does not divide a
        // byte keeps the plain ramp in lut[0].
        if ((options.getPredictor() == 2) || !reversed) {
            lut = new int[1][];
            lut[0] = palette;
        } else {
            lut = new int[lookupEntries][];

            // Rearrange the palette.
            int single = (1 << colorDepth) - 1;

            // Each possible byte (or 16-bit) value maps to the gray levels of the pixels packed in
            // it, most significant bits first, as in createPaletteLut.
            for (int entry = 0; entry < lookupEntries; entry++) {
                lut[entry] = new int[samplesPerEntry];

                for (int j = 0; j < samplesPerEntry; j++) {
                    int k = colorMapShift - ((j + 1) * colorDepth);
                    lut[entry][j] = palette[(entry >> k) & single];
                }
            }
        }

        return lut;
    }

    /**
     * Chooses the lookup-based converter for gray and palette data by bit depth and predictor. lut
     * must come from createLookupTable for the same options, since the converters expect either
     * the plain layout in lut[0] or the expanded per-byte layout.
     */
    private PixelSource createLutConverter(TiffOptions2 options, int[][] lut, Rect2 region, boolean force16BitsPerColor) {
        if (lut == null) {
            throw new ArgumentNullException2("lut");
        }

        RasterDataConverter converter = null;
        // When hasAlpha is set the converter walks a tile, so its row length and row count come
        // from the tile tags rather than from the image.
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.getHeight();

        // 16-bit data: with predictor 2 each index is a running sum looked up in the plain
        // palette; otherwise PaletteConverter16 reads one index per two bytes from the expanded
        // table, honoring the file's byte order and the 64-bit output flag.
        if (options.getTotalBitsPerPixel() == 16) {
            converter = options.getPredictor() == 2
                    ? new PaletteLsbConverter(options.getTotalBitsPerPixel(), width, height, lut[0], region.getRegion())
                    : new PaletteConverter16(options.getTotalBitsPerPixel(), width, height, lut, region.getRegion(), options.getByteOrder(), force16BitsPerColor);
        } else if ((options.getTotalBitsPerPixel() != 1) && (options.getTotalBitsPerPixel() != 2) && (options.getTotalBitsPerPixel() != 4) && (options.getTotalBitsPerPixel() != 8)) {
            // Depths that do not divide a byte, such as 3 or 5 bits, are unpacked by a quantizer
            // with a scale of 1, so each raw value comes out unchanged and is used directly as the
            // index into the ramp or palette.
            int[] channelBits = options.getBitsPerSample();

            // Only one channel can index a ramp or a palette; a multi-channel layout is rejected
            // with the channel count in the message.
            if (channelBits.length != 1) {
                throw new CodedException(ErrorText.concat(new String[] {"The grayscale color converter supports only single channel. Found ", Int32.toString(channelBits.length), " channels instead."}));
            }

            converter = new GrayscaleIccConverter(options.getTotalBitsPerPixel(), width, height, lut[0], region.getRegion(), createQuantizer(options, channelBits, new double[] {1d}));
        } else {
            // 1, 2, 4 and 8 bits: predictor 2 needs the running-index converter over the plain
            // palette, while other data maps whole bytes through the expanded table.
            converter = options.getPredictor() == 2
                    ? new PaletteBitConverter(options.getTotalBitsPerPixel(), width, height, lut[0], region.getRegion())
                    : new PaletteGenericConverter(options.getTotalBitsPerPixel(), width, height, lut, region.getRegion());
        }

        return converter;
    }

    /**
     * Chooses the converter with 8-bit-per-channel output for RGB data by channel count, extra
     * sample count, sample sizes and predictor. For each layout, predictor 2 selects the variant
     * that keeps running per-channel sums.
     */
    private PixelSource createRgbaConverter(TiffOptions2 options, Rect2 region) {
        RasterDataConverter converter = null;
        int[] channelSizes = options.getBitsPerSample();
        int totalBitsPerPixel = options.getTotalBitsPerPixel();
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.getHeight();

        // Four or more channels. An extra sample count of 1 is read as premultiplied alpha and
        // divided out; 0 or 2 treats the fourth channel as straight alpha; any other count leaves
        // the converter null.
        if (channelSizes.length >= 4) {
            if (options.getExtraSampleCount() == 1) {
                // 8-bit RGBA: the first four sample sizes are 8 and the pixel is a whole number of
                // bytes of at least 32 bits. Any channels after the fourth are stepped over
                // through bytesPerPixel.
                if ((totalBitsPerPixel >= 32) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                        ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8) &&
                        ((channelSizes[3] & 65535) == 8)) {
                    converter = options.getPredictor() == 2
                            ? new CmykAlphaConverter(totalBitsPerPixel, width, height, region.getRegion())
                            : new AlphaRgbaConverter(totalBitsPerPixel, width, height, region.getRegion());
                } else if ((totalBitsPerPixel == 64) && ((channelSizes[0] & 65535) == 16) &&
                        ((channelSizes[1] & 65535) == 16) && ((channelSizes[2] & 65535) == 16) &&
                        ((channelSizes[2] & 65535) == 16)) {
                    // 64-bit pixels with 16-bit samples are read in the file's byte order and
                    // scaled down to 8 bits, with the premultiplied alpha divided out.
                    converter = options.getPredictor() == 2
                            ? new Rgba64ScaledConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                            : new Rgb48ScaledConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
                } else {
                    // Any other bit layout is unpacked by the quantizer, with each channel scaled
                    // to 0..255 by computeScales before the alpha is divided out.
                    converter = new IccPixelAlphaConverter(totalBitsPerPixel, width, height, region.getRegion(), createQuantizer(options, channelSizes, computeScales(channelSizes)));
                }
            } else if ((options.getExtraSampleCount() == 2) || (options.getExtraSampleCount() == 0)) {
                // Same 8-bit test as above, but the fourth channel is copied as straight alpha
                // without dividing it out.
                if ((totalBitsPerPixel >= 32) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                        ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8) &&
                        ((channelSizes[3] & 65535) == 8)) {
                    converter = options.getPredictor() == 2
                            ? new RgbaPlanarConverter(totalBitsPerPixel, width, height, region.getRegion())
                            : new Rgb32Converter(totalBitsPerPixel, width, height, region.getRegion());
                } else if ((totalBitsPerPixel == 64) && ((channelSizes[0] & 65535) == 16) &&
                        ((channelSizes[1] & 65535) == 16) && ((channelSizes[2] & 65535) == 16) &&
                        ((channelSizes[3] & 65535) == 16)) {
                    converter = options.getPredictor() == 2
                            ? new Rgba64AccumConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                            : new Rgb48FloatConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
                } else {
                    // Other layouts go through the quantizer, which returns the channels in file
                    // order; the fourth is used as alpha as it is.
                    converter = new CmykaPixelConverter(totalBitsPerPixel, width, height, region.getRegion(), createQuantizer(options, channelSizes, computeScales(channelSizes)));
                }
            }
        } else if (channelSizes.length >= 3) {
            // Three channels give opaque output. The 8-bit branch allows extra bytes after the
            // third channel, while the 16-bit branch needs exactly 48 bits per pixel.
            if ((totalBitsPerPixel >= 24) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                    ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8)) {
                converter = options.getPredictor() == 2
                        ? new Rgb24PlanarConverter(totalBitsPerPixel, width, height, region.getRegion())
                        : new Rgb24Converter(totalBitsPerPixel, width, height, region.getRegion());
            } else if ((totalBitsPerPixel == 48) && ((channelSizes[0] & 65535) == 16) &&
                    ((channelSizes[1] & 65535) == 16) && ((channelSizes[2] & 65535) == 16)) {
                converter = options.getPredictor() == 2
                        ? new Rgb48AccumConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                        : new Rgb48RgbConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
            } else {
                // Three channels of other sizes are unpacked and scaled to 0..255 by the quantizer
                // and written as opaque RGB.
                converter = new IccPixelConverter(totalBitsPerPixel, width, height, region.getRegion(), createQuantizer(options, channelSizes, computeScales(channelSizes)));
            }
        }

        return converter;
    }

    /**
     * Builds converters that write 64-bit colors with 16 bits per channel. Only three or four
     * channels of exactly 16 bits are accepted; any other layout throws with the sample sizes
     * listed in the message.
     */
    private PixelSource createRgb16Converter(TiffOptions2 options, Rect2 region) {
        RasterDataConverter converter = null;
        int[] channelSizes = options.getBitsPerSample();
        int totalBitsPerPixel = options.getTotalBitsPerPixel();
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.height;

        // Four 16-bit channels. The byte order for all of these converters comes from the options
        // field, not from the argument.
        if ((channelSizes.length == 4) && ((channelSizes[0] & 65535) == 16) && ((channelSizes[1] & 65535) == 16) &&
                ((channelSizes[2] & 65535) == 16) && ((channelSizes[3] & 65535) == 16)) {
            // One extra sample means premultiplied alpha, which these converters divide out at
            // full 16-bit precision; otherwise the fourth channel is copied as is.
            if (options.getExtraSampleCount() == 1) {
                converter = options.getPredictor() == 2
                        ? new AlphaRgbaConverter2(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                        : new Rgba64ScaledRgbConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
            } else {
                converter = options.getPredictor() == 2
                        ? new Rgb48PlanarConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                        : new Rgb48Converter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
            }
        } else if ((channelSizes.length == 3) && ((channelSizes[0] & 65535) == 16) && ((channelSizes[1] & 65535) == 16) &&
                ((channelSizes[2] & 65535) == 16)) {
            // Three 16-bit channels produce opaque colors with 0xFFFF in the alpha field.
            converter = options.getPredictor() == 2
                    ? new Rgb48PlanarAlphaConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder())
                    : new Rgb48InterleavedConverter(totalBitsPerPixel, width, height, region.getRegion(), this.options.getByteOrder());
        }

        if (converter == null) {
            // Unsupported bits per sample.
            String bitsPerSamples = "Unsupported bits per sample (";
            // Builds, for example, "Unsupported bits per sample (8, 8, 8)." for an 8-bit RGB
            // image, listing each size separated by a comma.
            for (int i = 0; i < channelSizes.length; i++) {
                bitsPerSamples = ErrorText.append(bitsPerSamples, channelSizes[i]);
                if (i < channelSizes.length - 1) {
                    bitsPerSamples = ErrorText.concat(bitsPerSamples, ", ");
                }
            }
            String message = ErrorText.concat(bitsPerSamples, ").");
            throw new CodedException(message);
        }

        return converter;
    }

    /**
     * Chooses the CMYK converter from the extra sample count: 1 means associated alpha in the
     * fifth byte, 0 means plain CMYK and 2 means unassociated alpha. A layout that matches none of
     * the tests returns null, and createConverter then throws.
     */
    private PixelSource createCmykConverter(TiffOptions2 options, Rect2 region) {
        RasterDataConverter converter = null;
        int[] channelSizes = options.getBitsPerSample();
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.getHeight();

        if ((options.getExtraSampleCount() == 1) && (channelSizes.length >= 4)) {
            // CMYKA is supported only in 8 bits per channel format.
            int totalBitsPerPixel = options.getTotalBitsPerPixel();

            // Only 8-bit samples in a whole number of bytes get a converter here; other sizes with
            // associated alpha leave the converter null.
            if ((totalBitsPerPixel >= 32) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                    ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8) &&
                    ((channelSizes[3] & 65535) == 8)) {
                // Both converters receive the ICC profile; when it is present they keep the raw
                // CMYK values instead of converting them to RGB.
                converter = options.getPredictor() == 2
                        ? new AlphaPlanarConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion())
                        : new AlphaMaskConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion());
            }
        } else if ((options.getExtraSampleCount() == 0) && (channelSizes.length >= 4)) {
            // CMYK
            int totalBitsPerPixel = options.getTotalBitsPerPixel();

            // Plain CMYK with 8-bit samples; bytes after the fourth channel are stepped over
            // through bytesPerPixel.
            if ((totalBitsPerPixel >= 32) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                    ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8) &&
                    ((channelSizes[3] & 65535) == 8)) {
                converter = options.getPredictor() == 2
                        ? new CmykAlphaPlanarConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion())
                        : new CmykConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion());
            } else {
                // Plain CMYK with other sample sizes goes through the quantizer, scaled to 0..255
                // per channel. This branch is given the image width and height rather than the
                // tile size.
                converter = new CmykIccConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), this.width, this.height, region.getRegion(), createQuantizer(options, channelSizes, computeScales(channelSizes)));
            }
        } else if ((options.getExtraSampleCount() == 2) && (channelSizes.length > 4) && ((channelSizes[0] & 65535) == 8) &&
                ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8) &&
                ((channelSizes[3] & 65535) == 8) && ((channelSizes[4] & 65535) == 8)) {
            // CMYKA with an unassociated alpha channel.
            converter = options.getPredictor() == 2
                    ? new CmykaConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion())
                    : new CmykaIccConverter(options.getIccProfile(), options.getTotalBitsPerPixel(), width, height, region.getRegion());
        }

        // Null when the layout is unsupported; createConverter turns that into an exception.
        return converter;
    }

    /**
     * Handles only Lab data with at least three channels and no extra samples. 8-bit samples use
     * the direct converters; other sizes are unpacked by the quantizer. Anything else returns
     * null.
     */
    private PixelSource createLabConverter(TiffOptions2 options, Rect2 region) {
        RasterDataConverter converter = null;
        int[] channelSizes = options.getBitsPerSample();
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.getHeight();

        if ((channelSizes.length >= 3) && (options.getExtraSampleCount() == 0)) {
            int totalBitsPerPixel = options.getTotalBitsPerPixel();

            // 8-bit samples in a whole number of bytes; L is read unsigned and a and b as signed
            // bytes by the converters.
            if ((totalBitsPerPixel >= 24) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                    ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8)) {
                converter = options.getPredictor() == 2
                        ? new LabToRgbConverter(options.getTotalBitsPerPixel(), width, height, region.getRegion())
                        : new LabBaseConverter(options.getTotalBitsPerPixel(), width, height, region.getRegion());
            } else {
                // Other sample sizes go through the quantizer; like the CMYK quantizer branch, it
                // is given the image width and height.
                converter = new LabIccConverter(options.getTotalBitsPerPixel(), this.width, this.height, region.getRegion(), createQuantizer(options, channelSizes, computeScales(channelSizes)));
            }
        }

        return converter;
    }

    /**
     * Same selection rules as createLabConverter, applied to YCbCr data; the options are passed on
     * so the converter's base class can build its lookup table from them.
     */
    private PixelSource createRgbConverter(TiffOptions2 options, Rect2 region) {
        YCbCrToRgbConverter converter = null;
        int[] channelSizes = options.getBitsPerSample();
        int width = this.hasAlpha ? this.tileWidth : this.width;
        int height = this.hasAlpha ? this.tileLength : this.getHeight();

        if ((channelSizes.length >= 3) && (options.getExtraSampleCount() == 0)) {
            int totalBitsPerPixel = options.getTotalBitsPerPixel();

            if ((totalBitsPerPixel >= 24) && (totalBitsPerPixel % 8 == 0) && ((channelSizes[0] & 65535) == 8) &&
                    ((channelSizes[1] & 65535) == 8) && ((channelSizes[2] & 65535) == 8)) {
                converter = options.getPredictor() == 2
                        ? new YCbCrPlanarConverter(options.getTotalBitsPerPixel(), width, height, region.getRegion(), options)
                        : new YCbCrConverter(options.getTotalBitsPerPixel(), width, height, region.getRegion(), options);
            } else {
                // YCbCr with other sample sizes is unpacked and scaled to 0..255 by the quantizer
                // before the table lookups.
                converter = new IccRgbConverter(options.getTotalBitsPerPixel(), this.width, this.height, region.getRegion(), options, createQuantizer(options, channelSizes, computeScales(channelSizes)));
            }
        }

        return converter;
    }

    /**
     * Returns one factor per channel that maps the channel's largest raw value to 255, namely 255
     * / (2^bits - 1): 17 for 4-bit channels, about 0.249 for 10-bit and exactly 1 for 8-bit. Only
     * the low 16 bits of each size are used.
     */
    private double[] computeScales(int[] channelBits) {
        double[] scales = new double[channelBits.length];

        double scale = 255d;
        for (int i = 0; i < scales.length; i++) {
            scales[i] = 255d / (Math.pow(2d, channelBits[i] & 65535) - 1d);
        }

        return scales;
    }

    /**
     * Predictor 2 data needs BytePackedQuantizer, which adds each decoded value to the previous
     * pixel's value for the same channel; other data uses the plain BitPackedQuantizer.
     */
    private ByteFilter createQuantizer(TiffOptions2 options, int[] channelBits, double[] channelQuantizers) {
        BitPackedQuantizer quantizer = options.getPredictor() == 2
                ? new BytePackedQuantizer(channelBits, channelQuantizers)
                : new BitPackedQuantizer(channelBits, channelQuantizers);

        return quantizer;
    }

    /**
     * Copies the raw bytes of each pixel into one int, first byte in the top eight bits, without
     * color conversion.
     */
    private static class ShortRawConverter extends RasterDataConverter {
        // Packs the raw sample bytes of each pixel into an int value.
        protected final int bytesPerPixel;

        protected ShortRawConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region);

            // Whole bytes per pixel, from integer division of the bit count.
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = (int[]) colors;

            for (int i = 0; i < length; i++) {
                for (int j = 0; j < this.bytesPerPixel; j++) {
                    // The bytes are ORed in, so each target slot must start at zero. With three
                    // bytes per pixel the low byte stays untouched: bytes 0x12 0x34 0x56 give
                    // 0x12345600.
                    colorMap[startPos[0]] |= (buffer[startOffset++] & 255) << (24 - 8 * j);
                }

                // One output slot per pixel; the input offset has already moved past all of the
                // pixel's bytes.
                startPos[0]++;
            }
        }
    }

    private static class PaletteLsbConverter extends RasterDataConverter {
        // Converts 16bpp palette based images stored with the horizontal predictor.
        private final int[] lut;
        /**
         * Running palette index of the previous pixel in the row; reset clears it at each row
         * start, and it carries over between calls that continue the same row.
         */
        private int state;

        public PaletteLsbConverter(int bitsPerPixel, int width, int height, int[] palette, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            lut = palette;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            // Writes ints; the output array must be an int[] for this converter.
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // copy the array to a local variable to increase perfomance
            int[] l = lut;

            // Map colors from the palette.
            int index = state;

            for (int i = 0; i < length; i++) {
                // Reads two bytes low byte first, whatever the file's byte order, adds them to the
                // previous index and wraps at 65536: a previous index of 65535 plus 2 gives 1.
                index = ((index & 65535) + ((buffer[startOffset] & 255) | ((buffer[startOffset + 1] & 255) << 8))) & 65535;
                colorMap[startPos[0]++] = l[index & 65535];
                startOffset += 2;
            }

            // Saved so that the next call for the same row continues the running sum.
            state = index;
        }

        @Override
        protected void reset() {
            // Reset the pixel accumulator.
            this.state = 0;
        }

        /**
         * Runs the same sum without writing colors, so pixels skipped before the region move the
         * index exactly as they would when converted.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int index = this.state;

            for (int i = 0; i < length; i++) {
                index = ((index & 65535) + ((buffer[startOffset] & 255) | ((buffer[startOffset + 1] & 255) << 8))) & 65535;
                startOffset += 2;
            }

            this.state = index;
        }
    }

    private static class PaletteConverter16 extends RasterDataConverter {
        // Converts palette based images to color data.
        // Used for 16bpp palette based Tiff images.
        private final int[][] lut;
        /**
         * True when the file's byte order mark is the little-endian one; it decides which byte of
         * each index is the high byte.
         */
        private final boolean littleEndian;
        private final boolean flag;

        public PaletteConverter16(int bitsPerPixel, int width, int height, int[][] lut, Rect2 region, int byteOrder, boolean flag) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.lut = lut;
            // 0x4949 is the "II" (little endian) byte order mark.
            this.littleEndian = byteOrder == 18761;
            // When set, colors are written as 64-bit values with 16 bits per channel; otherwise as
            // 32-bit ARGB ints.
            this.flag = flag;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            // copy the array to a local variable to increase perfomance
            int[][] l = this.lut;
            boolean le = this.littleEndian;

            // The output array must be a long[] on this path and an int[] on the other.
            if (this.flag) {
                // Convert to 16 bits per channel (ARGB) colors
                long[] colorMap = TypeHelper.castArray(colors, long[].class);

                for (int i = 0; i < length; i++) {
                    // Indices follow the file's byte order: bytes 0x01 0x02 give 513 when
                    // little-endian and 258 when big-endian.
                    int index = le
                            ? ((buffer[startOffset] & 255) | ((buffer[startOffset + 1] & 255) << 8)) & 65535
                            : (((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255)) & 65535;
                    // Each row of the expanded 16-bit table holds one color, so color[0] is the
                    // pixel's ARGB value.
                    int[] color = l[index & 65535];

                    int alpha = (color[0] >> 24) & 255;
                    int red = (color[0] >> 16) & 255;
                    int green = (color[0] >> 8) & 255;
                    int blue = color[0] & 255;

                    // Each 8-bit channel is widened by repeating it, so 0x80 becomes 0x8080 and
                    // 0xFF becomes 0xFFFF; alpha goes to the top 16 bits.
                    colorMap[startPos[0]++] = (long) ((alpha << 8) | alpha) << 48 |
                            (long) ((red << 8) | red) << 32 |
                            (long) ((green << 8) | green) << 16 |
                            ((blue << 8) | blue);
                    startOffset += 2;
                }
            } else {
                // Convert to 8 bits per channel (ARGB) colors
                int[] colorMap = TypeHelper.castArray(colors, int[].class);

                for (int i = 0; i < length; i++) {
                    // Map colors from the palette.
                    int index = le
                            ? ((buffer[startOffset] & 255) | ((buffer[startOffset + 1] & 255) << 8)) & 65535
                            : (((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255)) & 65535;

                    // The color map is an 8-bit int ARGB array.
                    int[] color = l[index & 65535];

                    // The palette color is written unchanged, alpha included.
                    colorMap[startPos[0]++] = color[0];
                    startOffset += 2;
                }
            }
        }
    }

    private static class PaletteBitConverter extends RasterDataConverter {
        // Converts 1bpp, 2bpp, 4bpp and 8bpp palette based images stored with the horizontal predictor.
        private byte state;
        /**
         * Low bitsPerPixel bits set, 0x03 for 2-bit data. For 8-bit data it is 0xFF stored as the
         * byte -1, which is why it is always read back with & 255.
         */
        private final byte mask;
        private final int[] lut;

        public PaletteBitConverter(int bitsPerPixel, int width, int height, int[] palette, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            // The plain palette is used, since indices are running sums that must be computed
            // pixel by pixel.
            this.mask = (byte) ((1 << bitsPerPixel) - 1);
            this.lut = palette;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // Map colors from the palette.
            int bitsPerPixel = getBitsPerPixel();
            // Kept as a byte like the field; every use masks it with 255 first.
            byte mask = this.mask;

            // copy the array to a local variable to increase perfomance
            int[] l = lut;

            // Starts from the sum left by the previous call or by advanceState, so a row can be
            // split over several calls.
            byte index = state;
            int availPixels;

            for (; length > 0; length -= availPixels) {
                // Pixels left in the current byte: a 2-bit read starting at bit 4 has (8 - 4) / 2
                // = 2 pixels there, capped by the number still requested.
                availPixels = Math.min(length, (8 - startBitOffset) / bitsPerPixel);
                byte pixel = buffer[startOffset];

                for (int i = 1; i <= availPixels; i++) {
                    // Takes the i-th pixel of the byte counting from the high bits, adds it to the
                    // previous index and keeps the low bits. For 2-bit data, a state of 0 and byte
                    // 0x55 (01 01 01 01) give the indices 1, 2, 3 and 0.
                    index = (byte) ((byte) ((index & 255) + ((byte) (((pixel & 255) >> (8 - startBitOffset - (i * bitsPerPixel))) & (mask & 255)) & 255)) & 255 & (mask & 255));
                    colorMap[startPos[0]++] = l[index & 255];
                }

                // Prepare for next pass.
                startBitOffset += availPixels * bitsPerPixel;
                // When the byte is used up the read moves on to bit 0 of the next byte; otherwise
                // the bit offset just grows for the next pixels.
                if (startBitOffset == 8) {
                    startBitOffset = 0;
                    startOffset++;
                }
            }

            // The sum is kept for the next call in the same row.
            state = index;
        }

        @Override
        protected void reset() {
            state = 0;
        }

        /**
         * Same running sum as convertBytes without writing colors; used for pixels skipped left of
         * the region and for pixels replayed after a jump.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int bitsPerPixel = getBitsPerPixel();
            byte mask = this.mask;
            byte index = this.state;
            int availPixels;

            for (; length > 0; length -= availPixels) {
                availPixels = Math.min(length, (8 - startBitOffset) / bitsPerPixel);
                byte pixel = buffer[startOffset];

                for (int i = 1; i <= availPixels; i++) {
                    index = (byte) ((byte) ((index & 255) + ((byte) (((pixel & 255) >> (8 - startBitOffset - (i * bitsPerPixel))) & (mask & 255)) & 255)) & 255 & (mask & 255));
                }

                // Prepare for next pass.
                startBitOffset += availPixels * bitsPerPixel;
                if (startBitOffset == 8) {
                    startBitOffset = 0;
                    startOffset++;
                }
            }

            this.state = index;
        }
    }

    private static class GrayscaleIccConverter extends RasterDataConverter {
        // Converts single channel images with arbitrary bits per sample read through a bit quantizer.
        private final int[] lut;
        private final ByteFilter filter;

        /**
         * palette is the plain table in lut[0], indexed by each pixel's raw value.
         */
        public GrayscaleIccConverter(int bitsPerPixel, int width, int height, int[] palette, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            lut = palette;
            this.filter = filter;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            for (int i = 0; i < length; i++) {
                // The quantizer keeps its own bit offset, so the startBitOffset passed in is not
                // used here; the one-element array carries the byte offset into the call and the
                // advanced offset back.
                int[] pos = {startOffset};
                // Returns a new array with one byte per channel for this one pixel.
                byte[] origColors = this.filter.process(buffer, pos);
                startOffset = pos[0];

                // The color map is a 8-bit ARGB int array.
                colorMap[startPos[0]++] = lut[origColors[0] & 255];
            }
        }

        /**
         * Clears the quantizer's bit state, and for predictor data its running values, at a row
         * start.
         */
        @Override
        protected void reset() {
            filter.reset();
        }

        /**
         * Lets the quantizer account for skipped pixels, so its bit offset, and for predictor data
         * its running values, match the next read.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            this.filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    /**
     * Keeps no state between pixels, so it relies on the empty reset and advanceState of the base
     * class.
     */
    private static class PaletteGenericConverter extends RasterDataConverter {
        // Converts 1bpp, 2bpp, 4bpp and 8bpp palette based images using the expanded lookup table.
        private final int[][] lut;

        /**
         * palette is the expanded table: one row per byte value holding the colors of the pixels
         * packed in that byte.
         */
        public PaletteGenericConverter(int bitsPerPixel, int width, int height, int[][] palette, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            lut = palette;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            // Map colors from the palette.
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // Counts pixels written in this call; the loop ends once length pixels are done.
            int pixelPos = 0;

            while (pixelPos < length) {
                // Index, inside the byte's row, of the first pixel still to read: 4-bit data
                // starting at bit 4 begins with the byte's second pixel.
                int start = startBitOffset / getBitsPerPixel();
                // Pixels that remain in this byte, capped by the number still requested.
                int availPixels = Math.min(length - pixelPos, (8 - startBitOffset) / getBitsPerPixel());

                // The whole byte selects its row, so no shifting or masking is needed per pixel.
                int[] map = lut[buffer[startOffset] & 255];

                int index = start;
                for (int i = 0; i < availPixels; i++) {
                    colorMap[startPos[0]++] = map[index++];
                }

                pixelPos += availPixels;
                startBitOffset += (availPixels * getBitsPerPixel());
                // A fully used byte moves the read to bit 0 of the next one.
                if (startBitOffset == 8) {
                    startBitOffset = 0;
                    startOffset++;
                }
            }
        }
    }

    private static class IccRgbConverter extends YCbCrToRgbConverter {
        // Converts YCbCr images with arbitrary bits per sample read through a bit quantizer.
        private final ByteFilter filter;

        /**
         * The base class builds its YCbCr lookup table from the options; only the quantizer is
         * added here.
         */
        public IccRgbConverter(int bitsPerPixel, int width, int height, Rect2 region, TiffOptions2 options, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion(), options);

            this.filter = filter;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int minValue = 0;
            int maxValue = 255;

            // copy the array to a local variable to increase perfomance
            int[] l = this.lookupTable;

            // One pixel per quantizer call; the quantizer's channels are already scaled to 0..255,
            // as the table expects.
            for (int i = 0; i < length; i++) {
                int[] pos = {startOffset};
                byte[] origColors = this.filter.process(buffer, pos);
                startOffset = pos[0];

                // Use the YCbCr-to-RGB conversion table to speed up YCbCr conversion.
                byte y = origColors[0];
                byte cb = origColors[1];
                byte cr = origColors[2];

                // The table holds six 256-entry sections: Y terms at 0, 256 and 512, Cr terms at
                // 768 and 1280, Cb terms at 1024 and 1536. The summed terms are shifted right by
                // 16, so the entries carry 16 fractional bits.
                int r = (l[(y & 255) + 0] + l[(cr & 255) + 768]) >> 16;
                int g = (l[(y & 255) + 256] + l[(cb & 255) + 1024] + l[(cr & 255) + 1280]) >> 16;
                int b = (l[(y & 255) + 512] + l[(cb & 255) + 1536]) >> 16;
                // Sums can fall outside 0..255 for colors the RGB range cannot hold, so each
                // channel is clamped.
                r = r < minValue ? minValue : r > maxValue ? maxValue : r;
                g = g < minValue ? minValue : g > maxValue ? maxValue : g;
                b = b < minValue ? minValue : b > maxValue ? maxValue : b;

                // Output is always opaque; YCbCr has no alpha.
                colorMap[startPos[0]++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }

        /**
         * Clears the quantizer at each row start, which for predictor data restarts its running
         * values.
         */
        @Override
        protected void reset() {
            filter.reset();
        }

        /**
         * Moves the quantizer past skipped pixels without producing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            this.filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    private static class YCbCrPlanarConverter extends YCbCrToRgbConverter {
        // Converts 8 bits per channel YCbCr images stored with the horizontal predictor.
        private final int bytesPerPixel;
        /**
         * Running Y, Cb and Cr of the previous pixel, each wrapping at 256; reset clears them at
         * each row start.
         */
        private byte yState;
        private byte cbState;
        private byte crState;

        /**
         * bytesPerPixel is the whole pixel size, so bytes after the three channels are stepped
         * over.
         */
        public YCbCrPlanarConverter(int bitsPerPixel, int width, int height, Rect2 region, TiffOptions2 options) {
            super(bitsPerPixel, width, height, region.getRegion(), options);
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int minValue = 0;
            int maxValue = 255;

            // State of the machine.
            int y = this.yState & 255;
            int cb = this.cbState & 255;
            int cr = this.crState & 255;

            // copy the array to a local variable to increase perfomance
            int[] l = this.lookupTable;

            // Starts from the saved sums so a row can be split over several calls.
            for (int i = 0; i < length; i++) {
                // Each stored byte is a difference from the previous pixel: a previous Y of 250
                // plus a stored 10 gives 260, which wraps to 4.
                y = (byte) ((buffer[startOffset] & 255) + y) & 255;
                cb = (byte) ((buffer[startOffset + 1] & 255) + cb) & 255;
                cr = (byte) ((buffer[startOffset + 2] & 255) + cr) & 255;

                // Same fixed-point table lookup as the quantizer variant, applied to the running
                // sums rather than to the stored differences.
                int r = (l[y + 0] + l[cr + 768]) >> 16;
                int g = (l[y + 256] + l[cb + 1024] + l[cr + 1280]) >> 16;
                int b = (l[y + 512] + l[cb + 1536]) >> 16;
                r = r < minValue ? minValue : r > maxValue ? maxValue : r;
                g = g < minValue ? minValue : g > maxValue ? maxValue : g;
                b = b < minValue ? minValue : b > maxValue ? maxValue : b;

                colorMap[startPos[0]++] = 0xff000000 | r << 16 | g << 8 | b;
                // Steps by the whole pixel, so any bytes after the third channel are skipped.
                startOffset += this.bytesPerPixel;
            }

            // Save the machine state.
            this.yState = (byte) y;
            this.cbState = (byte) cb;
            this.crState = (byte) cr;
        }

        /**
         * Runs the sums over skipped pixels without converting them.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int y = this.yState & 255;
            int cb = this.cbState & 255;
            int cr = this.crState & 255;

            for (int i = 0; i < length; i++) {
                y = (byte) ((buffer[startOffset] & 255) + y) & 255;
                cb = (byte) ((buffer[startOffset + 1] & 255) + cb) & 255;
                cr = (byte) ((buffer[startOffset + 2] & 255) + cr) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the machine state.
            this.yState = (byte) y;
            this.cbState = (byte) cb;
            this.crState = (byte) cr;
        }

        /**
         * Called by the base class at the first pixel of each row, where the predictor restarts
         * from zero.
         */
        @Override
        protected void reset() {
            yState = 0;
            cbState = 0;
            crState = 0;
        }
    }

    private static class YCbCrConverter extends YCbCrToRgbConverter {
        // Converts 8 bits per channel YCbCr images.
        private final int bytesPerPixel;

        /**
         * bytesPerPixel comes from integer division of the bit count; the three channels are the
         * first three bytes of each pixel.
         */
        public YCbCrConverter(int bitsPerPixel, int width, int height, Rect2 region, TiffOptions2 options) {
            super(bitsPerPixel, width, height, region.getRegion(), options);

            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int minValue = 0;
            int maxValue = 255;

            for (int i = 0; i < length; i++) {
                byte y = buffer[startOffset];
                byte cb = buffer[startOffset + 1];
                byte cr = buffer[startOffset + 2];

                // The stored bytes are used directly with the same section offsets as the other
                // YCbCr converters; no state is kept.
                int r = (this.lookupTable[(y & 255) + 0] + this.lookupTable[(cr & 255) + 768]) >> 16;
                int g = (this.lookupTable[(y & 255) + 256] + this.lookupTable[(cb & 255) + 1024] + this.lookupTable[(cr & 255) + 1280]) >> 16;
                int b = (this.lookupTable[(y & 255) + 512] + this.lookupTable[(cb & 255) + 1536]) >> 16;
                r = r < minValue ? minValue : r > maxValue ? maxValue : r;
                g = g < minValue ? minValue : g > maxValue ? maxValue : g;
                b = b < minValue ? minValue : b > maxValue ? maxValue : b;

                colorMap[startPos[0]++] = 0xff000000 | r << 16 | g << 8 | b;
                // Moves to the next pixel, skipping any extra bytes after Cr.
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class LabToRgbConverter extends LabBaseConverter {
        // Converts CIE Lab images stored with the horizontal predictor.
        // The L, a, b values are stored in the same channel (interleave format).
        private byte redState;
        /**
         * Running L, a and b sums of the previous pixel, kept in fields named after red, green and
         * blue; reset clears them.
         */
        private byte greenState;
        private byte blueState;

        /**
         * bytesPerPixel is inherited from LabBaseConverter and set by its constructor.
         */
        public LabToRgbConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State of the machine.
            int l = this.redState & 255;
            // a and b stay as bytes so their sums wrap at 256 and are later read as signed values.
            byte a = this.greenState;
            byte b = this.blueState;

            for (int i = 0; i < length; i++) {
                // Lab to RGB conversion.
                l = (byte) ((buffer[startOffset] & 255) + l) & 255;
                // L is summed as an unsigned byte and then scaled from 0..255 to 0..100: a sum of
                // 128 gives 50.196 plus 0.5, about 50.7 before rounding.
                byte l0 = TypeHelper.roundToByte(Double.valueOf(0.5 + (100.0 * l / 255.0)), 14);
                // a and b wrap as bytes and reach toArgb as signed values, so a stored sum of 0xF0
                // acts as -16.
                a = (byte) ((buffer[startOffset + 1] & 255) + (a & 255));
                b = (byte) ((buffer[startOffset + 2] & 255) + (b & 255));
                byte[] result = new byte[3];
                Array.copy(new byte[] {l0, a, b}, 0, result, 0, 3);
                // Uses the base class's Lab to XYZ to RGB math; the result is always opaque.
                int data = super.toArgb(result[0], result[1], result[2]);
                colorMap[startPos[0]++] = data;
                startOffset += this.bytesPerPixel;
            }

            // Save the machine state.
            this.redState = (byte) l;
            this.greenState = a;
            this.blueState = b;
        }

        /**
         * Clears the three sums at each row start.
         */
        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
        }

        /**
         * Holds a and b as unsigned ints but stores them back as bytes, so the saved bits are the
         * same as those convertBytes would leave.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int l = this.redState & 255;
            int a = this.greenState & 255;
            int b = this.blueState & 255;

            for (int i = 0; i < length; i++) {
                l = (byte) ((buffer[startOffset] & 255) + l) & 255;
                a = (byte) ((buffer[startOffset + 1] & 255) + a) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the machine state.
            this.redState = (byte) l;
            this.greenState = (byte) a;
            this.blueState = (byte) b;
        }
    }

    private static class LabBaseConverter extends RasterDataConverter {
        // Converts CIE Lab images.
        // The L, a, b values are stored in the same channel (interleave format).
        protected final int bytesPerPixel;
        /**
         * Result of convertToXyz, read by toArgb straight after; each call replaces the array.
         */
        private double[] xyz;

        /**
         * bytesPerPixel is whole bytes per pixel; L, a and b are the first three bytes.
         */
        public LabBaseConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            for (int i = 0; i < length; i++) {
                // Lab to RGB conversion; the L value is scaled to [0, 100] in place.
                buffer[startOffset] = TypeHelper.roundToByte(Double.valueOf(0.5 + (100.0 * (buffer[startOffset] & 255) / 255.0)), 14);

                // The scaled L from the buffer and the raw a and b form the pixel passed to
                // toArgb.
                byte[] pixelData = new byte[3];
                Array.copy(new byte[] {buffer[startOffset], buffer[startOffset + 1], buffer[startOffset + 2]}, 0, pixelData, 0, 3);

                // a and b are signed bytes, -128..127, widened to double with their sign.
                int argb = toArgb(pixelData[0], pixelData[1], pixelData[2]);
                colorMap[startPos[0]++] = argb;
                startOffset += this.bytesPerPixel;
            }
        }

        /**
         * Runs convertToXyz and then xyzToArgb on its result. Callers pass L already scaled to
         * 0..100 and a and b as signed values.
         */
        protected int toArgb(double l, double a, double b) {
            convertToXyz(l, a, b);
            return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
        }

        /**
         * Inverts the Lab nonlinearity: Y comes from L, X and Z are offset from it by a / 500 and
         * b / 200, each is cubed when the cube is above the small threshold and mapped linearly
         * otherwise, and the three results are then multiplied by fixed per-axis factors.
         */
        private void convertToXyz(double l, double a, double b) {
            // Example: L 100 with a and b 0 makes all three variables 1, so each cube is 1 and the
            // result is the three factors themselves, which xyzToArgb turns into about white.
            double varY = (l + 16.0) / 116.0;
            double varX = a / 500.0 + varY;
            double varZ = varY - b / 200.0;
            double y;
            // Below the threshold the cube is too flat near zero, so the linear segment is used
            // instead.
            if (Math.pow(varY, 3.0) > 0.008856) {
                y = Math.pow(varY, 3.0);
            } else {
                y = (varY - 0.13793103448275862) / 7.787;
            }
            double x;
            if (Math.pow(varX, 3.0) > 0.008856) {
                x = Math.pow(varX, 3.0);
            } else {
                x = (varX - 0.13793103448275862) / 7.787;
            }
            double z;
            if (Math.pow(varZ, 3.0) > 0.008856) {
                z = Math.pow(varZ, 3.0);
            } else {
                z = (varZ - 0.13793103448275862) / 7.787;
            }

            // A new array is made on each call and read by toArgb.
            this.xyz = new double[] {95.047 * x, 100.0 * y, 108.883 * z};
        }

        /**
         * Scales XYZ to 0..1, applies a fixed 3x3 matrix, applies a power curve with exponent 1 /
         * 2.4 above a small threshold and a linear slope below it, and then scales to 0..255,
         * clamps and packs an opaque ARGB value.
         */
        private int xyzToArgb(double x, double y, double z) {
            double varX = x / 100.0;
            double varY = y / 100.0;
            double varZ = z / 100.0;

            // For the white example the red row gives 3.2406 * 0.95047 - 1.5372 - 0.4986 *
            // 1.08883, which is about 1.0, so red ends near 255.
            double r = 3.2406 * varX + -1.5372 * varY + -0.4986 * varZ;
            double g = -0.9689 * varX + 1.8758 * varY + 0.0415 * varZ;
            double b = 0.0557 * varX + -0.204 * varY + 1.057 * varZ;

            double red;
            if (r > 0.0031308) {
                red = 1.055 * Math.pow(r, 0.4166666666666667) - 0.055;
            } else {
                red = 12.92 * r;
            }
            double green;
            if (g > 0.0031308) {
                green = 1.055 * Math.pow(g, 0.4166666666666667) - 0.055;
            } else {
                green = 12.92 * g;
            }
            double blue;
            if (b > 0.0031308) {
                blue = 1.055 * Math.pow(b, 0.4166666666666667) - 0.055;
            } else {
                blue = 12.92 * b;
            }

            // Channels are still doubles here; out-of-range Lab values can give results below 0 or
            // above 1 before this scaling.
            red = red * 255.0;
            green = green * 255.0;
            blue = blue * 255.0;

            // Clamps the top end before rounding, so the packed value never spills into the next
            // channel.
            if (red >= 255.0) {
                red = 255.0;
            }
            if (green >= 255.0) {
                green = 255.0;
            }
            if (blue >= 255.0) {
                blue = 255.0;
            }

            // Negative channels, from colors outside the RGB range, become 0.
            if (red < 0.0) {
                red = 0.0;
            }
            if (green < 0.0) {
                green = 0.0;
            }
            if (blue < 0.0) {
                blue = 0.0;
            }
            // Alpha is always 0xFF; the three channels are rounded and packed in red, green, blue
            // order.
            return 0xff000000 | (TypeHelper.roundToInt(red, 14) << 16) | (TypeHelper.roundToInt(green, 14) << 8) | TypeHelper.roundToInt(blue, 14);
        }
    }

    private static class LabIccConverter extends RasterDataConverter {
        // Converts CIE Lab images with arbitrary bits per sample read through a bit quantizer.
        private final ByteFilter filter;
        /**
         * Scratch result passed from convertToXyz to toArgb, as in LabBaseConverter.
         */
        private double[] xyz;

        /**
         * Unlike the direct Lab converters, this one keeps no running sums of its own; predictor
         * sums, if any, are kept by the quantizer.
         */
        public LabIccConverter(int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.filter = filter;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // Each step reads one pixel through the quantizer, which already applied the channel
            // scales from computeScales.
            for (int i = 0; i < length; i++) {
                int[] pos = {startOffset};
                // The quantizer moves the byte offset itself through the one-element array.
                byte[] origColors = this.filter.process(buffer, pos);
                startOffset = pos[0];

                // Lab to RGB conversion.
                origColors[0] = TypeHelper.roundToByte(Double.valueOf(0.5 + (100.0 * (origColors[0] & 255) / 255.0)), 14);

                // The copy goes to toArgb, which reads only the first three values; a and b are
                // passed as signed bytes.
                byte[] pixelData = new byte[origColors.length];
                Array.copy(origColors, 0, pixelData, 0, origColors.length);
                int argb = toArgb(pixelData[0], pixelData[1], pixelData[2]);
                colorMap[startPos[0]++] = argb;
            }
        }

        @Override
        protected void reset() {
            filter.reset();
        }

        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            this.filter.update(buffer, startOffset, startBitOffset, length);
        }

        /**
         * Repeats the math of LabBaseConverter, since this class extends RasterDataConverter
         * directly; a change to one copy must be made in the other as well.
         */
        private int toArgb(double l, double a, double b) {
            convertToXyz(l, a, b);
            return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
        }

        private void convertToXyz(double l, double a, double b) {
            double varY = (l + 16.0) / 116.0;
            double varX = a / 500.0 + varY;
            double varZ = varY - b / 200.0;
            double y;
            if (Math.pow(varY, 3.0) > 0.008856) {
                y = Math.pow(varY, 3.0);
            } else {
                y = (varY - 0.13793103448275862) / 7.787;
            }
            double x;
            if (Math.pow(varX, 3.0) > 0.008856) {
                x = Math.pow(varX, 3.0);
            } else {
                x = (varX - 0.13793103448275862) / 7.787;
            }
            double z;
            if (Math.pow(varZ, 3.0) > 0.008856) {
                z = Math.pow(varZ, 3.0);
            } else {
                z = (varZ - 0.13793103448275862) / 7.787;
            }

            this.xyz = new double[] {95.047 * x, 100.0 * y, 108.883 * z};
        }

        private int xyzToArgb(double x, double y, double z) {
            double varX = x / 100.0;
            double varY = y / 100.0;
            double varZ = z / 100.0;

            double r = 3.2406 * varX + -1.5372 * varY + -0.4986 * varZ;
            double g = -0.9689 * varX + 1.8758 * varY + 0.0415 * varZ;
            double b = 0.0557 * varX + -0.204 * varY + 1.057 * varZ;

            double red;
            if (r > 0.0031308) {
                red = 1.055 * Math.pow(r, 0.4166666666666667) - 0.055;
            } else {
                red = 12.92 * r;
            }
            double green;
            if (g > 0.0031308) {
                green = 1.055 * Math.pow(g, 0.4166666666666667) - 0.055;
            } else {
                green = 12.92 * g;
            }
            double blue;
            if (b > 0.0031308) {
                blue = 1.055 * Math.pow(b, 0.4166666666666667) - 0.055;
            } else {
                blue = 12.92 * b;
            }

            red = red * 255.0;
            green = green * 255.0;
            blue = blue * 255.0;

            if (red >= 255.0) {
                red = 255.0;
            }
            if (green >= 255.0) {
                green = 255.0;
            }
            if (blue >= 255.0) {
                blue = 255.0;
            }

            if (red < 0.0) {
                red = 0.0;
            }
            if (green < 0.0) {
                green = 0.0;
            }
            if (blue < 0.0) {
                blue = 0.0;
            }
            return 0xff000000 | (TypeHelper.roundToInt(red, 14) << 16) | (TypeHelper.roundToInt(green, 14) << 8) | TypeHelper.roundToInt(blue, 14);
        }
    }

    private static class AlphaMaskConverter extends RasterDataConverter {
        // Converts CMYKA images with an associated alpha channel.
        // With a color profile the raw CMYK values are kept.
        protected final int bytesPerPixel;
        /**
         * When set, pixels are passed on as raw CMYK values instead of being converted to RGB.
         */
        private IccProfile iccProfile = null;

        /**
         * bytesPerPixel must be at least 5, because the alpha sample is read from the fifth byte
         * of each pixel.
         */
        public AlphaMaskConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // The profile decides the output format for the whole call, not per pixel.
            if (this.iccProfile != null) {
                for (int i = 0; i < length; i++) {
                    // The alpha sample is the fifth byte, after C, M, Y and K.
                    int alpha = buffer[startOffset + 4] & 255;

                    if (alpha == 0) {
                        // Transparent pixel
                        colorMap[startPos[0]++] = 255;
                    } else {
                        double factor = 255d / alpha;

                        // Raw C, M, Y and K packed from the high byte down; the alpha value itself
                        // is not stored in this output.
                        int cmyk = (buffer[startOffset] & 255) << 24 | (buffer[startOffset + 1] & 255) << 16
                                | (buffer[startOffset + 2] & 255) << 8 | buffer[startOffset + 3] & 255;
                        colorMap[startPos[0]++] = cmyk;
                    }

                    startOffset += this.bytesPerPixel;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    // Without a profile, alpha is still read from the fifth byte and decides how
                    // the color is scaled.
                    int alpha = buffer[startOffset + 4] & 255;

                    if (alpha == 0) {
                        // Transparent pixel
                        colorMap[startPos[0]++] = 0;
                    } else {
                        int c = buffer[startOffset] & 255;
                        int m = buffer[startOffset + 1] & 255;
                        int y = buffer[startOffset + 2] & 255;
                        int k = buffer[startOffset + 3] & 255;

                        // Dividing by alpha instead of 255 undoes the associated alpha. C 128 and
                        // K 0 at alpha 255 give 127 * 255 / 255 = 127, while C 0 and K 0 at alpha
                        // 128 give 65025 / 128 = 508, which is clamped to 255 below.
                        int r = ((255 - c) * (255 - k)) / alpha;
                        int g = ((255 - m) * (255 - k)) / alpha;
                        int b = ((255 - y) * (255 - k)) / alpha;

                        // Results above 255 occur whenever a color term exceeds its alpha, so each
                        // channel is clamped before packing.
                        if (r > 255) {
                            r = 255;
                        }
                        if (g > 255) {
                            g = 255;
                        }
                        if (b > 255) {
                            b = 255;
                        }

                        // Alpha goes to the top byte, so the output is straight ARGB with the
                        // associated alpha removed.
                        colorMap[startPos[0]++] = alpha << 24 | r << 16 | g << 8 | b;
                    }

                    // Steps by the whole pixel, skipping any bytes after the fifth.
                    startOffset += this.bytesPerPixel;
                }
            }
        }
    }

    private static class AlphaPlanarConverter extends AlphaMaskConverter {
        // Converts CMYKA images with an associated alpha channel stored with the horizontal predictor.
        private byte cyanState;
        /**
         * Running sums of the previous pixel for all five channels, each wrapping at 256; reset
         * clears them at each row start.
         */
        private byte magentaState;
        private byte yellowState;
        private byte blackState;
        private byte alphaState;
        /**
         * The same profile the base class holds, kept here so this override can pick its branch.
         */
        private IccProfile profile = null;

        public AlphaPlanarConverter(IccProfile profile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(profile, bitsPerPixel, width, height, region.getRegion());
            this.profile = profile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;

            // With a profile, only the CMYK sums are kept and packed raw; alpha is neither read
            // nor summed on this path.
            if (this.profile != null) {
                for (int i = 0; i < length; i++) {
                    // Each stored byte is a difference from the previous pixel's channel, wrapping
                    // at 256: a previous C of 200 plus a stored 100 gives 44.
                    c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                    m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                    y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                    k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;

                    colorMap[startPos[0]++] = c << 24 | m << 16 | y << 8 | k;
                    startOffset += this.bytesPerPixel;
                }
            } else {
                // Only this branch loads and updates the alpha sum.
                int alpha = this.alphaState & 255;
                for (int i = 0; i < length; i++) {
                    c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                    m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                    y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                    k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;
                    // Alpha is summed like the color channels; a sum of 0 gives a fully
                    // transparent 0 pixel.
                    alpha = (byte) ((buffer[startOffset + 4] & 255) + alpha) & 255;

                    if (alpha == 0) {
                        colorMap[startPos[0]++] = 0;
                    } else {
                        // Same division by alpha and clamping as the base class, applied to the
                        // running sums.
                        int r = ((255 - c) * (255 - k)) / alpha;
                        int g = ((255 - m) * (255 - k)) / alpha;
                        int b = ((255 - y) * (255 - k)) / alpha;

                        if (r > 255) {
                            r = 255;
                        }
                        if (g > 255) {
                            g = 255;
                        }
                        if (b > 255) {
                            b = 255;
                        }

                        colorMap[startPos[0]++] = alpha << 24 | r << 16 | g << 8 | b;
                    }

                    startOffset += this.bytesPerPixel;
                }
                // The alpha sum is saved only on this path, since the profile path does not
                // compute it.
                this.alphaState = (byte) alpha;
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
        }

        /**
         * Sums all five channels, alpha included, over skipped pixels, whether or not a profile is
         * set.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;
            int alpha = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;
                alpha = (byte) ((buffer[startOffset + 4] & 255) + alpha) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
            this.alphaState = (byte) alpha;
        }

        /**
         * Clears all five sums at each row start.
         */
        @Override
        protected void reset() {
            blackState = 0;
            cyanState = 0;
            magentaState = 0;
            yellowState = 0;
            alphaState = 0;
        }
    }

    private static class CmykaConverter extends RasterDataConverter {
        // Converts CMYKA images with an unassociated alpha channel stored with the horizontal predictor.
        private final int bytesPerPixel;
        /**
         * Running sums of the previous pixel for the five channels, each wrapping at 256.
         */
        private byte cyanState;
        private byte magentaState;
        private byte yellowState;
        private byte blackState;
        private byte alphaState;
        /**
         * Conversion with a profile is not supported for this layout; a non-null profile makes
         * convertBytes throw.
         */
        private IccProfile iccProfile = null;

        /**
         * bytesPerPixel is at least 5 for this layout, with alpha in the fifth byte.
         */
        public CmykaConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.iccProfile = iccProfile;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;
            int a = this.alphaState & 255;

            // Throws before any pixel is written or any state is saved, so the sums stay as they
            // were.
            if (this.iccProfile != null) {
                throw new NotSupportedException2("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            // Sums each channel, then converts the sums; the stored bytes are only differences.
            for (int i = 0; i < length; i++) {
                c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;
                a = (byte) ((buffer[startOffset + 4] & 255) + a) & 255;

                // Unassociated alpha: colors use (255 - C)(255 - K) / 255 and alpha is copied. C
                // 0, M 255, Y 0 and K 0 give red 255, green 0 and blue 255.
                int argb = a << 24 | ((255 - c) * (255 - k)) / 255 << 16 | ((255 - m) * (255 - k)) / 255 << 8
                        | ((255 - y) * (255 - k)) / 255;
                colorMap[startPos[0]++] = argb;
                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
            this.alphaState = (byte) a;
        }

        @Override
        protected void reset() {
            cyanState = 0;
            magentaState = 0;
            yellowState = 0;
            blackState = 0;
            alphaState = 0;
        }

        /**
         * Sums all five channels over skipped pixels without converting them.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;
            int a = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;
                a = (byte) ((buffer[startOffset + 4] & 255) + a) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
            this.alphaState = (byte) a;
        }
    }

    private static class CmykaIccConverter extends RasterDataConverter {
        // Converts CMYKA images with an unassociated alpha channel.
        private final int bytesPerPixel;
        /**
         * As in CmykaConverter, a non-null profile makes convertBytes throw.
         */
        private IccProfile iccProfile = null;

        public CmykaIccConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // Fails before any pixel is written.
            if (this.iccProfile != null) {
                throw new NotSupportedException2("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            // Stateless: each pixel's bytes are used directly.
            for (int i = 0; i < length; i++) {
                int c = buffer[startOffset] & 255;
                int m = buffer[startOffset + 1] & 255;
                int y = buffer[startOffset + 2] & 255;
                int k = buffer[startOffset + 3] & 255;

                // Same formula as CmykaConverter without running sums; the fifth byte is copied
                // into the alpha byte.
                int argb = (buffer[startOffset + 4] & 255) << 24 | ((255 - c) * (255 - k)) / 255 << 16
                        | ((255 - m) * (255 - k)) / 255 << 8 | ((255 - y) * (255 - k)) / 255;
                colorMap[startPos[0]++] = argb;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class CmykAlphaPlanarConverter extends CmykConverter {
        // Converts CMYK images stored with the horizontal predictor.
        private byte cyanState;
        /**
         * Running CMYK sums of the previous pixel, each wrapping at 256; this layout has no alpha.
         */
        private byte magentaState;
        private byte yellowState;
        private byte blackState;
        /**
         * The same profile the base class holds, kept here so this override can pick its branch.
         */
        private IccProfile profile = null;

        public CmykAlphaPlanarConverter(IccProfile profile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(profile, bitsPerPixel, width, height, region.getRegion());
            this.profile = profile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;

            // The profile decides for the whole call whether sums are packed raw or converted to
            // RGB.
            if (this.profile != null) {
                for (int i = 0; i < length; i++) {
                    c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                    m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                    y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                    k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;

                    // With a profile, the summed CMYK values are packed raw, C in the top byte and
                    // K in the low byte.
                    colorMap[startPos[0]++] = c << 24 | m << 16 | y << 8 | k;
                    startOffset += this.bytesPerPixel;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                    m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                    y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                    k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;

                    // Without a profile the sums become opaque RGB: C 255 with K 0 gives red 0,
                    // and K 255 gives black whatever the other channels are.
                    int argb = 0xff000000 | ((255 - c) * (255 - k)) / 255 << 16 | ((255 - m) * (255 - k)) / 255 << 8
                            | ((255 - y) * (255 - k)) / 255;
                    colorMap[startPos[0]++] = argb;
                    startOffset += this.bytesPerPixel;
                }
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
        }

        @Override
        protected void reset() {
            cyanState = 0;
            magentaState = 0;
            yellowState = 0;
            blackState = 0;
        }

        /**
         * Sums the four channels over skipped pixels without converting them.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int c = this.cyanState & 255;
            int m = this.magentaState & 255;
            int y = this.yellowState & 255;
            int k = this.blackState & 255;

            for (int i = 0; i < length; i++) {
                c = (byte) ((buffer[startOffset] & 255) + c) & 255;
                m = (byte) ((buffer[startOffset + 1] & 255) + m) & 255;
                y = (byte) ((buffer[startOffset + 2] & 255) + y) & 255;
                k = (byte) ((buffer[startOffset + 3] & 255) + k) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.cyanState = (byte) c;
            this.magentaState = (byte) m;
            this.yellowState = (byte) y;
            this.blackState = (byte) k;
        }
    }

    private static class CmykConverter extends RasterDataConverter {
        // Converts CMYK images. With a color profile the raw CMYK values are kept.
        protected final int bytesPerPixel;
        /**
         * When set, the four CMYK bytes are passed through unchanged instead of being converted.
         */
        private IccProfile iccProfile = null;

        /**
         * bytesPerPixel is whole bytes per pixel; C, M, Y and K are the first four.
         */
        public CmykConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            if (this.iccProfile != null) {
                for (int i = 0; i < length; i++) {
                    // With a profile the four bytes are packed unchanged, C first, so the result
                    // is CMYK rather than ARGB.
                    int argb = (buffer[startOffset] & 255) << 24
                            | (buffer[startOffset + 1] & 255) << 16
                            | (buffer[startOffset + 2] & 255) << 8
                            | (buffer[startOffset + 3] & 255);
                    colorMap[startPos[0]++] = argb;
                    startOffset += this.bytesPerPixel;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    int c = buffer[startOffset] & 255;
                    int m = buffer[startOffset + 1] & 255;
                    int y = buffer[startOffset + 2] & 255;
                    int k = buffer[startOffset + 3] & 255;

                    // Opaque RGB from CMYK: all zeros give white, and K 255 gives black whatever
                    // C, M and Y are.
                    int argb = 0xff000000 | ((255 - c) * (255 - k)) / 255 << 16 | ((255 - m) * (255 - k)) / 255 << 8
                            | ((255 - y) * (255 - k)) / 255;
                    colorMap[startPos[0]++] = argb;
                    startOffset += this.bytesPerPixel;
                }
            }
        }
    }

    private static class CmykIccConverter extends RasterDataConverter {
        // Converts CMYK images with arbitrary bits per sample read through a bit quantizer.
        private final ByteFilter filter;
        /**
         * Null unless the six-argument constructor is used.
         */
        private IccProfile iccProfile = null;

        /**
         * This form leaves the profile null, so the converter always converts to RGB.
         */
        public CmykIccConverter(int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.filter = filter;
        }

        /**
         * With a non-null profile the quantized CMYK values are packed raw instead of being
         * converted.
         */
        public CmykIccConverter(IccProfile iccProfile, int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.filter = filter;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // The quantizer has already scaled each channel to 0..255 before either branch uses
            // it.
            if (this.iccProfile != null) {
                for (int i = 0; i < length; i++) {
                    int[] pos = {startOffset};
                    byte[] origColors = this.filter.process(buffer, pos);
                    startOffset = pos[0];

                    // Raw quantized CMYK packed from the high byte down.
                    int argb = (origColors[0] & 255) << 24
                            | (origColors[1] & 255) << 16
                            | (origColors[2] & 255) << 8
                            | (origColors[3] & 255);
                    colorMap[startPos[0]++] = argb;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    int[] pos = {startOffset};
                    byte[] origColors = this.filter.process(buffer, pos);
                    startOffset = pos[0];

                    byte c = origColors[0];
                    byte m = origColors[1];
                    byte y = origColors[2];
                    byte k = origColors[3];

                    // Same opaque CMYK to RGB formula as CmykConverter, applied to the quantized
                    // values.
                    int argb = 0xff000000
                            | ((255 - (c & 255)) * (255 - (k & 255)) / 255) << 16
                            | ((255 - (m & 255)) * (255 - (k & 255)) / 255) << 8
                            | ((255 - (y & 255)) * (255 - (k & 255)) / 255);
                    colorMap[startPos[0]++] = argb;
                }
            }
        }

        /**
         * Clears the quantizer at each row start.
         */
        @Override
        protected void reset() {
            filter.reset();
        }

        /**
         * Moves the quantizer past skipped pixels so the next read starts at the right bit.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    private static class CmykaPixelConverter extends RasterDataConverter {
        // Converts 4-channel RGBA images with arbitrary bits per sample read through a bit quantizer.
        private final ByteFilter filter;

        public CmykaPixelConverter(int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.filter = filter;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            for (int i = 0; i < length; i++) {
                int[] pos = {startOffset};
                byte[] origColors = filter.process(buffer, pos);
                startOffset = pos[0];
                // The quantizer returns channels in file order R, G, B, A, so channel 3 goes to
                // the alpha byte; the values are copied as they are, without dividing by alpha.
                int argb = (origColors[3] & 255) << 24
                        | (origColors[0] & 255) << 16
                        | (origColors[1] & 255) << 8
                        | (origColors[2] & 255);
                colorMap[startPos[0]++] = argb;
            }
        }

        /**
         * Clears the quantizer at each row start.
         */
        @Override
        protected void reset() {
            filter.reset();
        }

        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    private static class Rgb48PlanarConverter extends RasterDataConverter {
        // Converts 16 bits per channel RGBA images stored with the horizontal predictor to 64-bit colors.
        private final int bytesPerPixel;
        /**
         * Chosen from the byte order mark; decides which byte of each 16-bit sample is the high
         * byte.
         */
        private final boolean littleEndian;
        /**
         * Running 16-bit sums of the previous pixel, one per channel, each wrapping at 65536;
         * reset clears them.
         */
        private int redState;
        private int greenState;
        private int blueState;
        private int alphaState;

        /**
         * bytesPerPixel is 8 for this layout, two bytes for each of the four channels.
         */
        public Rgb48PlanarConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            // State of the machine.
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;
            boolean le = this.littleEndian;

            // Each pixel reads four 16-bit differences in the file's byte order and adds them to
            // the saved sums.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    // Little-endian puts the low byte first, so the bytes 0x34 0x12 read as
                    // 0x1234.
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // + binds tighter than &, so this is (sum + difference) mod 65536: 65000 plus 1000
                // gives 464.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;

                // Alpha sum in the top 16 bits, then red, green and blue; no value is scaled or
                // unpremultiplied.
                colorMap[startPos[0]++] = (long) currentA << 48 | (long) currentR << 32 | (long) currentG << 16 | currentB;
                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
            alphaState = 0;
        }

        /**
         * Runs the same sums over skipped pixels without writing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;
            boolean le = this.littleEndian;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;
                startOffset += this.bytesPerPixel;
            }

            // Save the state.
            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }
    }

    private static class RgbaPlanarConverter extends Rgb32Converter {
        // Converts 8 bits per channel RGBA images stored with the horizontal predictor.
        private byte redState;
        /**
         * Running byte sums of the previous pixel for R, G, B and A, each wrapping at 256.
         */
        private byte greenState;
        private byte blueState;
        private byte alphaState;

        /**
         * bytesPerPixel is inherited from Rgb32Converter.
         */
        public RgbaPlanarConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State of the machine.
            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;
            int a = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                // Byte differences are summed per channel; the alpha sum is written as it is, with
                // no division.
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;
                a = (byte) ((buffer[startOffset + 3] & 255) + a) & 255;

                // Packs the sums as straight ARGB, alpha in the top byte.
                colorMap[startPos[0]++] = a << 24 | r << 16 | g << 8 | b;
                startOffset += this.bytesPerPixel;
            }

            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
            this.alphaState = (byte) a;
        }

        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
            alphaState = 0;
        }

        /**
         * Sums all four channels over skipped pixels.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;
            int a = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;
                a = (byte) ((buffer[startOffset + 3] & 255) + a) & 255;
                startOffset += this.bytesPerPixel;
            }

            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
            this.alphaState = (byte) a;
        }
    }

    private static class Rgb48Converter extends RasterDataConverter {
        // Converts interleaved 16 bits per channel RGBA images to 64-bit colors.
        private final int bytesPerPixel;
        /**
         * Chosen from the byte order mark; decides which byte of each sample is the high byte.
         */
        private final boolean littleEndian;

        /**
         * bytesPerPixel is 8 for four 16-bit channels.
         */
        public Rgb48Converter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            boolean le = this.littleEndian;
            int r;
            int g;
            int b;
            int a;

            // Stateless: each pixel's four samples are read directly.
            for (int i = 0; i < length; i++) {
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // All four 16-bit channels are copied unchanged into one 64-bit color, alpha
                // first.
                colorMap[startPos[0]++] = (long) a << 48 | (long) r << 32 | (long) g << 16 | b;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class Rgb32Converter extends RasterDataConverter {
        // Converts interleaved 8 bits per channel RGBA images.
        protected final int bytesPerPixel;

        /**
         * bytesPerPixel is whole bytes per pixel; R, G, B and A are the first four bytes.
         */
        public Rgb32Converter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            for (int i = 0; i < length; i++) {
                // Bytes R, G, B, A become ARGB with the fourth byte on top: 10, 20, 30, 255 gives
                // 0xFF0A141E.
                int argb = (buffer[startOffset + 3] & 255) << 24
                        | (buffer[startOffset] & 255) << 16
                        | (buffer[startOffset + 1] & 255) << 8
                        | (buffer[startOffset + 2] & 255);
                colorMap[startPos[0]++] = argb;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class Rgb48FloatConverter extends RasterDataConverter {
        // Converts interleaved 16 bits per channel RGBA images to 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;

        /**
         * Reads four 16-bit channels and writes 32-bit ARGB.
         */
        public Rgb48FloatConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.littleEndian = byteOrder == 18761;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            // Stateless: each pixel is scaled on its own.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // Scales 0..65535 to 0..255: 65535 gives 255.5 before rounding and 32768 gives
                // about 128. Results above 255 are clamped below.
                int red = TypeHelper.roundToInt(r * f + 0.5F, 13);
                int green = TypeHelper.roundToInt(g * f + 0.5F, 13);
                int blue = TypeHelper.roundToInt(b * f + 0.5F, 13);
                int alpha = TypeHelper.roundToInt(a * f + 0.5F, 13);

                // Rounding after adding 0.5 can reach 256 at the top of the range, so each channel
                // is clamped.
                if (alpha > 255) {
                    alpha = 255;
                }

                if (red > 255) {
                    red = 255;
                }

                if (green > 255) {
                    green = 255;
                }

                if (blue > 255) {
                    blue = 255;
                }

                // Straight ARGB with the 16-bit alpha scaled down the same way as the colors.
                colorMap[startPos[0]++] = (alpha << 24) | (red << 16) | (green << 8) | blue;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class Rgb48ScaledConverter extends RasterDataConverter {
        // Converts premultiplied 16 bits per channel RGBA images to 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;

        /**
         * Reads premultiplied 16-bit RGBA and writes 32-bit ARGB with the alpha divided out.
         */
        public Rgb48ScaledConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.littleEndian = byteOrder == 18761;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            // Stateless: each pixel is unpremultiplied on its own.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // Unpremultiply the colors by alpha.
                int red;
                int green;
                int blue;
                // Dividing by alpha undoes the premultiplication: r 16384 at alpha 32768 uses a
                // factor of about 2 and gives about 32768, which is 128 in 8 bits. Alpha 0 keeps
                // the raw values.
                if (a != 0) {
                    float factor = 65535.0F / a;
                    red = TypeHelper.roundToInt(r * factor + 0.5, 14);
                    green = TypeHelper.roundToInt(g * factor + 0.5, 14);
                    blue = TypeHelper.roundToInt(b * factor + 0.5, 14);
                } else {
                    red = r;
                    green = g;
                    blue = b;
                }

                // Scales the unpremultiplied 16-bit values to 8 bits in the same way as the alpha.
                int red8 = TypeHelper.roundToInt(red * f + 0.5F, 13);
                int green8 = TypeHelper.roundToInt(green * f + 0.5F, 13);
                int blue8 = TypeHelper.roundToInt(blue * f + 0.5F, 13);
                int alpha8 = TypeHelper.roundToInt(a * f + 0.5F, 13);

                // A color larger than its alpha unpremultiplies above 65535 and scales above 255,
                // so every channel is clamped.
                if (alpha8 > 255) {
                    alpha8 = 255;
                }

                if (red8 > 255) {
                    red8 = 255;
                }

                if (green8 > 255) {
                    green8 = 255;
                }

                if (blue8 > 255) {
                    blue8 = 255;
                }

                colorMap[startPos[0]++] = (alpha8 << 24) | (red8 << 16) | (green8 << 8) | blue8;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class Rgb48RgbConverter extends RasterDataConverter {
        // Converts interleaved 16 bits per channel RGB images to opaque 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;

        /**
         * Reads three 16-bit channels and writes opaque 32-bit ARGB.
         */
        public Rgb48RgbConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.littleEndian = byteOrder == 18761;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            // Stateless: each pixel is scaled on its own.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                // 65535 gives 255.5 before rounding, so values are clamped to 255 below.
                int red = TypeHelper.roundToInt(r * f + 0.5F, 13);
                int green = TypeHelper.roundToInt(g * f + 0.5F, 13);
                int blue = TypeHelper.roundToInt(b * f + 0.5F, 13);

                if (red > 255) {
                    red = 255;
                }

                if (green > 255) {
                    green = 255;
                }

                if (blue > 255) {
                    blue = 255;
                }

                // Output is always opaque; bytes after the three channels are skipped through
                // bytesPerPixel.
                colorMap[startPos[0]++] = 0xff000000 | (red << 16) | (green << 8) | blue;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class IccPixelConverter extends RasterDataConverter {
        // Converts 3-channel RGB images with arbitrary bits per sample read through a bit quantizer.
        private final ByteFilter filter;

        /**
         * The quantizer unpacks each channel and scales it to 0..255 with computeScales.
         */
        public IccPixelConverter(int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.filter = filter;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // One pixel per quantizer call; the quantizer moves the byte offset.
            for (int i = 0; i < length; i++) {
                int[] pos = {startOffset};
                byte[] origColors = this.filter.process(buffer, pos);
                startOffset = pos[0];

                // The first three quantized values are packed as opaque RGB; any further channels
                // the quantizer returns are ignored.
                int argb = 0xff000000 | (origColors[0] & 255) << 16 | (origColors[1] & 255) << 8 | (origColors[2] & 255);
                colorMap[startPos[0]++] = argb;
            }
        }

        @Override
        protected void reset() {
            filter.reset();
        }

        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            this.filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    private static class Rgb48PlanarAlphaConverter extends RasterDataConverter {
        // Converts 16 bits per channel RGB images stored with the horizontal predictor to opaque 64-bit colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;
        private int redState;
        private int greenState;
        private int blueState;

        /**
         * bytesPerPixel is 6 for three 16-bit channels.
         */
        public Rgb48PlanarAlphaConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            // State of the machine.
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            // Fields are copied to locals for the loop and written back at the end.
            int bytesPerPixel = this.bytesPerPixel;
            boolean le = this.littleEndian;

            // Each pixel reads three 16-bit differences in the file's byte order and adds them to
            // the saved sums.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                // Sums wrap at 65536, as in the other 16-bit predictor converters.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;

                // Alpha is set to 0xFFFF, so the 64-bit output is opaque.
                colorMap[startPos[0]++] = 0xffff000000000000L | ((long) currentR << 32) | ((long) currentG << 16) | currentB;
                startOffset += bytesPerPixel;
            }

            // Save the state.
            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
        }

        /**
         * Runs the same sums over skipped pixels without writing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            boolean le = this.littleEndian;
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int bytesPerPixel = this.bytesPerPixel;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                startOffset += bytesPerPixel;
            }

            // Save the state.
            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
        }

        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class Rgb48AccumConverter extends RasterDataConverter {
        // Converts 16 bits per channel RGB images stored with the horizontal predictor to opaque 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running 16-bit sums of the previous pixel for R, G and B, each wrapping at 65536.
         */
        private int redState;
        private int greenState;
        private int blueState;

        /**
         * bytesPerPixel is 6 for three 16-bit channels.
         */
        public Rgb48AccumConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int bytesPerPixel = this.bytesPerPixel;
            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            // Reads differences, sums them, and scales only the output to 8 bits.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                // The full 16-bit sums are kept for the next pixel; only the written values are
                // scaled down.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;

                // Same 255 / 65535 scaling as the non-predictor converters, with clamping to 255
                // below.
                int red = TypeHelper.roundToInt(currentR * f + 0.5F, 13);
                int green = TypeHelper.roundToInt(currentG * f + 0.5F, 13);
                int blue = TypeHelper.roundToInt(currentB * f + 0.5F, 13);

                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }

                // Opaque output, since this layout has no alpha.
                colorMap[startPos[0]++] = 0xff000000 | red << 16 | green << 8 | blue;
                startOffset += bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
        }

        /**
         * Runs the sums over skipped pixels without scaling or writing.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            boolean le = this.littleEndian;
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
        }

        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class Rgb24PlanarConverter extends RasterDataConverter {
        // Converts 8 bits per channel RGB images stored with the horizontal predictor.
        private final int bytesPerPixel;
        /**
         * Running byte sums of the previous pixel for R, G and B, each wrapping at 256.
         */
        private byte redState;
        private byte greenState;
        private byte blueState;

        /**
         * bytesPerPixel is whole bytes per pixel; bytes after the third are stepped over.
         */
        public Rgb24PlanarConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;
            int bytesPerPixel = this.bytesPerPixel;

            // Starts from the saved sums so a row can continue over several calls.
            for (int i = 0; i < length; i++) {
                // Each stored byte is a difference: a previous R of 250 plus a stored 10 gives 4
                // after wrapping.
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;

                // Opaque output, since this layout has no alpha.
                colorMap[startPos[0]++] = 0xff000000 | r << 16 | g << 8 | b;
                startOffset += bytesPerPixel;
            }

            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
        }

        /**
         * Sums the three channels over skipped pixels without writing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;

            for (int i = 0; i < length; i++) {
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;
                startOffset += this.bytesPerPixel;
            }

            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
        }

        @Override
        protected void reset() {
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class Rgb48InterleavedConverter extends RasterDataConverter {
        // Reads interleaved 48bpp RGB images to opaque 64-bit colors.
        private final boolean littleEndian;
        /**
         * bytesPerPixel is 6 for three 16-bit channels.
         */
        private final int bytesPerPixel;

        /**
         * Reads 16-bit RGB in the file's byte order and writes opaque 64-bit colors.
         */
        public Rgb48InterleavedConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            // copy the field to a local variable to increase perfomance
            boolean le = this.littleEndian;
            int r;
            int g;
            int b;

            // Stateless: each pixel is read directly.
            for (int i = 0; i < length; i++) {
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                }

                // Alpha is set to 0xFFFF, so the output is opaque; the channels are copied
                // unchanged.
                colorMap[startPos[0]++] = 0xffff000000000000L | ((long) r << 32) | ((long) g << 16) | b;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class Rgb24Converter extends RasterDataConverter {
        // Converts interleaved 8 bits per channel RGB images.
        private final int bytesPerPixel;

        /**
         * bytesPerPixel is whole bytes per pixel; R, G and B are the first three bytes.
         */
        public Rgb24Converter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            for (int i = 0; i < length; i++) {
                // Packs the three bytes as opaque RGB; any bytes after the third, such as an extra
                // sample, are skipped by the bytesPerPixel step.
                int argb = 0xff000000 | (buffer[startOffset] & 255) << 16 | (buffer[startOffset + 1] & 255) << 8 | buffer[startOffset + 2] & 255;
                colorMap[startPos[0]++] = argb;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class IccPixelAlphaConverter extends RasterDataConverter {
        // Converts premultiplied RGBA images with arbitrary bits per sample read through a bit quantizer.
        private final double maxAlpha;
        /**
         * Quantizer that unpacks and scales all four channels to 0..255 before the alpha is
         * divided out.
         */
        private final ByteFilter filter;

        /**
         * The quantizer must report four channel sizes, since its table is read at index 3.
         */
        public IccPixelAlphaConverter(int bitsPerPixel, int width, int height, Rect2 region, ByteFilter filter) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.filter = filter;
            maxAlpha = (1 << (filter.getTable()[3] & 0xffff)) - 1;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // One pixel per quantizer call; the quantizer moves the byte offset.
            for (int i = 0; i < length; i++) {
                int[] pos = {startOffset};
                byte[] origColors = this.filter.process(buffer, pos);
                startOffset = pos[0];
                byte alpha = origColors[3];
                // Fully transparent pixels become 0, transparent black.
                if ((alpha & 255) == 0) {
                    colorMap[startPos[0]++] = 0;
                } else {
                    // Alpha and colors are already 8-bit, so multiplying by 255 / alpha undoes the
                    // premultiplication: color 64 at alpha 128 gives 64 * 255 / 128 = 127.5, plus
                    // 0.5 before rounding.
                    float factor = 255.0F / (alpha & 255);
                    // Each channel is rounded and clamped to 255, since a color above its alpha
                    // would scale past the byte range.
                    int r = TypeHelper.roundToInt((origColors[0] & 255) * factor + 0.5F, 13);
                    int g = TypeHelper.roundToInt((origColors[1] & 255) * factor + 0.5F, 13);
                    int b = TypeHelper.roundToInt((origColors[2] & 255) * factor + 0.5F, 13);
                    if (r > 255) {
                        r = 255;
                    }
                    if (g > 255) {
                        g = 255;
                    }
                    if (b > 255) {
                        b = 255;
                    }
                    if ((alpha & 255) > 255) {
                        alpha = -1;
                    }
                    // Straight ARGB with the quantized alpha on top.
                    colorMap[startPos[0]++] = (alpha & 255) << 24 | r << 16 | g << 8 | b;
                }
            }
        }

        /**
         * Clears the quantizer at each row start.
         */
        @Override
        protected void reset() {
            filter.reset();
        }

        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            filter.update(buffer, startOffset, startBitOffset, length);
        }
    }

    private static class Rgba64AccumConverter extends RasterDataConverter {
        // Converts 16 bits per channel RGBA images stored with the horizontal predictor to 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running 16-bit sums of the previous pixel for R, G, B and A, each wrapping at 65536.
         */
        private int redState;
        private int greenState;
        private int blueState;
        private int alphaState;

        /**
         * bytesPerPixel is 8 for four 16-bit channels.
         */
        public Rgba64AccumConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        /**
         * Reads 16-bit differences, sums them, and writes 8-bit straight ARGB.
         */
        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;
            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // The sums wrap at 65536; the next pixel builds on these full values, not on the
                // scaled ones.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;

                // Each sum is scaled to 8 bits with the 255 / 65535 factor and clamped to 255
                // below.
                int red = TypeHelper.roundToInt(currentR * f + 0.5F, 13);
                int green = TypeHelper.roundToInt(currentG * f + 0.5F, 13);
                int blue = TypeHelper.roundToInt(currentB * f + 0.5F, 13);
                int alpha = TypeHelper.roundToInt(currentA * f + 0.5F, 13);

                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }
                if (alpha > 255) {
                    alpha = 255;
                }

                // Alpha is copied after scaling, with no division, since this layout uses straight
                // alpha.
                colorMap[startPos[0]++] = alpha << 24 | red << 16 | green << 8 | blue;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        /**
         * Runs the sums over skipped pixels without writing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            boolean le = this.littleEndian;
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        @Override
        protected void reset() {
            alphaState = 0;
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class Rgba64ScaledConverter extends RasterDataConverter {
        // Converts premultiplied 16 bits per channel RGBA images stored with the horizontal predictor
        // to 8 bits per channel colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running 16-bit sums of the previous pixel for R, G, B and A, each wrapping at 65536.
         */
        private int redState;
        private int greenState;
        private int blueState;
        private int alphaState;

        /**
         * bytesPerPixel is 8 for four 16-bit channels.
         */
        public Rgba64ScaledConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        /**
         * Sums the differences, divides the premultiplied alpha out of the sums and writes 8-bit
         * ARGB.
         */
        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;
            boolean le = this.littleEndian;
            // 255 / 65535
            float f = 0.0038910506F;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // The sums, not the stored differences, are the real channel values, so they are
                // what gets unpremultiplied.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;

                // Unpremultiply the colors by alpha.
                int red;
                int green;
                int blue;
                // A color sum of 16384 with an alpha sum of 32768 becomes about 32768 here and 128
                // after scaling; an alpha sum of 0 keeps the raw sums.
                if (currentA != 0) {
                    float factor = 65535.0F / currentA;
                    red = TypeHelper.roundToInt(currentR * factor + 0.5, 14);
                    green = TypeHelper.roundToInt(currentG * factor + 0.5, 14);
                    blue = TypeHelper.roundToInt(currentB * factor + 0.5, 14);
                } else {
                    red = currentR;
                    green = currentG;
                    blue = currentB;
                }

                // Scales to 8 bits and clamps each channel to 255 below, since a color larger than
                // its alpha goes past the range.
                int red8 = TypeHelper.roundToInt(red * f + 0.5F, 13);
                int green8 = TypeHelper.roundToInt(green * f + 0.5F, 13);
                int blue8 = TypeHelper.roundToInt(blue * f + 0.5F, 13);
                int alpha8 = TypeHelper.roundToInt(currentA * f + 0.5F, 13);

                if (red8 > 255) {
                    red8 = 255;
                }
                if (green8 > 255) {
                    green8 = 255;
                }
                if (blue8 > 255) {
                    blue8 = 255;
                }
                if (alpha8 > 255) {
                    alpha8 = 255;
                }

                // Straight 8-bit ARGB.
                colorMap[startPos[0]++] = alpha8 << 24 | red8 << 16 | green8 << 8 | blue8;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        /**
         * Runs the sums over skipped pixels without unpremultiplying or writing.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            boolean le = this.littleEndian;
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        @Override
        protected void reset() {
            alphaState = 0;
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class AlphaRgbaConverter2 extends RasterDataConverter {
        // Converts premultiplied 16 bits per channel RGBA images stored with the horizontal predictor
        // to unpremultiplied 64-bit colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running 16-bit sums of the previous pixel for R, G, B and A, each wrapping at 65536.
         */
        private int redState;
        private int greenState;
        private int blueState;
        private int alphaState;

        /**
         * bytesPerPixel is 8 for four 16-bit channels.
         */
        public AlphaRgbaConverter2(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        /**
         * Sums the differences, divides the premultiplied alpha out, and keeps 16 bits per channel
         * in a 64-bit output.
         */
        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;
            boolean le = this.littleEndian;

            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                // Sums wrap at 65536; the saved sums, not the unpremultiplied values, carry over
                // to the next pixel.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;

                int red;
                int green;
                int blue;
                // The output keeps 16 bits per channel, so unpremultiplied colors are clamped at
                // 65535 rather than scaled to 8 bits.
                if (currentA != 0) {
                    float factor = 65535.0F / currentA;
                    red = TypeHelper.roundToInt(currentR * factor + 0.5, 14);
                    green = TypeHelper.roundToInt(currentG * factor + 0.5, 14);
                    blue = TypeHelper.roundToInt(currentB * factor + 0.5, 14);
                    if (red > 65535) {
                        red = 65535;
                    }
                    if (green > 65535) {
                        green = 65535;
                    }
                    if (blue > 65535) {
                        blue = 65535;
                    }
                } else {
                    red = currentR;
                    green = currentG;
                    blue = currentB;
                }

                // The alpha sum is copied; only the colors are unpremultiplied.
                colorMap[startPos[0]++] = (long) currentA << 48 | (long) red << 32 | (long) green << 16 | blue;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        /**
         * Runs the sums over skipped pixels without writing colors.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            boolean le = this.littleEndian;
            int currentR = this.redState;
            int currentG = this.greenState;
            int currentB = this.blueState;
            int currentA = this.alphaState;

            for (int i = 0; i < length; i++) {
                // The samples are read as signed shorts here. After masking the sum with 65535 the
                // result is the same as in convertBytes, since sign extension changes only bits
                // above the low 16.
                short r;
                short g;
                short b;
                short a;
                if (le) {
                    r = (short) (((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255));
                    g = (short) (((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255));
                    b = (short) (((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255));
                    a = (short) (((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255));
                } else {
                    r = (short) (((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255));
                    g = (short) (((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255));
                    b = (short) (((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255));
                    a = (short) (((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255));
                }

                // Wrapping sums, identical in their low 16 bits to those of convertBytes.
                currentR = currentR + r & 65535;
                currentG = currentG + g & 65535;
                currentB = currentB + b & 65535;
                currentA = currentA + a & 65535;
                startOffset += this.bytesPerPixel;
            }

            this.redState = currentR;
            this.greenState = currentG;
            this.blueState = currentB;
            this.alphaState = currentA;
        }

        @Override
        protected void reset() {
            alphaState = 0;
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class CmykAlphaConverter extends AlphaRgbaConverter {
        // Converts premultiplied 8 bits per channel RGBA images stored with the horizontal predictor.
        private byte redState;
        /**
         * Running byte sums of the previous pixel for R, G, B and A, each wrapping at 256.
         */
        private byte greenState;
        private byte blueState;
        private byte alphaState;

        /**
         * bytesPerPixel is inherited from AlphaRgbaConverter.
         */
        public CmykAlphaConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());
        }

        /**
         * Sums the differences per channel, then divides the premultiplied alpha out of the sums.
         */
        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // State
            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;
            int a = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                // The four sums are independent, so the order in which they are updated does not
                // change any result.
                a = (byte) ((buffer[startOffset + 3] & 255) + a) & 255;
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;

                // Correct the pixel with descaling and alpha extraction.
                double f = 0d;

                // Alpha 0 leaves the factor at 0, so the colors become 0 and the whole pixel is 0,
                // transparent black.
                if (a != 0) {
                    f = 255d / a;
                }

                // Each color sum is multiplied by 255 / alpha and rounded after adding 0.5; values
                // above 255 are clamped below.
                int apixel = TypeHelper.roundToInt(r * f + 0.5d, 14);
                int bpixel = TypeHelper.roundToInt(g * f + 0.5d, 14);
                int cpixel = TypeHelper.roundToInt(b * f + 0.5d, 14);

                if (apixel > 255) {
                    apixel = 255;
                }
                if (bpixel > 255) {
                    bpixel = 255;
                }
                if (cpixel > 255) {
                    cpixel = 255;
                }

                // Straight ARGB with the alpha sum on top.
                colorMap[startPos[0]++] = a << 24 | (apixel << 16) | (bpixel << 8) | cpixel;
                startOffset += this.bytesPerPixel;
            }

            // Save the state
            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
            this.alphaState = (byte) a;
        }

        /**
         * Sums all four channels over skipped pixels without converting them.
         */
        @Override
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
            int r = this.redState & 255;
            int g = this.greenState & 255;
            int b = this.blueState & 255;
            int a = this.alphaState & 255;

            for (int i = 0; i < length; i++) {
                a = (byte) ((buffer[startOffset + 3] & 255) + a) & 255;
                r = (byte) ((buffer[startOffset] & 255) + r) & 255;
                g = (byte) ((buffer[startOffset + 1] & 255) + g) & 255;
                b = (byte) ((buffer[startOffset + 2] & 255) + b) & 255;

                startOffset += this.bytesPerPixel;
            }

            // Save the state
            this.redState = (byte) r;
            this.greenState = (byte) g;
            this.blueState = (byte) b;
            this.alphaState = (byte) a;
        }

        @Override
        protected void reset() {
            alphaState = 0;
            redState = 0;
            greenState = 0;
            blueState = 0;
        }
    }

    private static class Rgba64ScaledRgbConverter extends RasterDataConverter {
        // Converts premultiplied 16 bits per channel RGBA images to unpremultiplied 64-bit colors.
        private final int bytesPerPixel;
        private final boolean littleEndian;

        /**
         * bytesPerPixel is 8 for four 16-bit channels.
         */
        public Rgba64ScaledRgbConverter(int bitsPerPixel, int width, int height, Rect2 region, int byteOrder) {
            super(bitsPerPixel, width, height, region.getRegion());
            this.bytesPerPixel = bitsPerPixel / 8;
            this.littleEndian = byteOrder == 18761;
        }

        /**
         * Divides the premultiplied alpha out of 16-bit RGBA and keeps 16 bits per channel in a
         * 64-bit output.
         */
        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            long[] colorMap = TypeHelper.castArray(colors, long[].class);

            boolean le = this.littleEndian;

            // Stateless: each pixel is unpremultiplied on its own.
            for (int i = 0; i < length; i++) {
                int r;
                int g;
                int b;
                int a;
                if (le) {
                    r = ((buffer[startOffset + 1] & 255) << 8) | (buffer[startOffset] & 255);
                    g = ((buffer[startOffset + 3] & 255) << 8) | (buffer[startOffset + 2] & 255);
                    b = ((buffer[startOffset + 5] & 255) << 8) | (buffer[startOffset + 4] & 255);
                    a = ((buffer[startOffset + 7] & 255) << 8) | (buffer[startOffset + 6] & 255);
                } else {
                    r = ((buffer[startOffset] & 255) << 8) | (buffer[startOffset + 1] & 255);
                    g = ((buffer[startOffset + 2] & 255) << 8) | (buffer[startOffset + 3] & 255);
                    b = ((buffer[startOffset + 4] & 255) << 8) | (buffer[startOffset + 5] & 255);
                    a = ((buffer[startOffset + 6] & 255) << 8) | (buffer[startOffset + 7] & 255);
                }

                int red;
                int green;
                int blue;
                // Multiplying by 65535 / alpha undoes the premultiplication; alpha 0 keeps the raw
                // channels.
                if (a != 0) {
                    float factor = 65535.0F / a;
                    red = TypeHelper.roundToInt(r * factor + 0.5, 14);
                    green = TypeHelper.roundToInt(g * factor + 0.5, 14);
                    blue = TypeHelper.roundToInt(b * factor + 0.5, 14);
                } else {
                    red = r;
                    green = g;
                    blue = b;
                }

                // Alpha is copied; only the colors change.
                int alpha = a;
                if (red > 65535) {
                    red = 65535;
                }
                if (green > 65535) {
                    green = 65535;
                }
                if (blue > 65535) {
                    blue = 65535;
                }

                // Colors are clamped to 65535 first, so no channel spills into the next 16-bit
                // field.
                colorMap[startPos[0]++] = (long) alpha << 48 | (long) red << 32 | (long) green << 16 | blue;
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class AlphaRgbaConverter extends RasterDataConverter {
        // Converts premultiplied 8 bits per channel RGBA images to unpremultiplied colors.
        protected final int bytesPerPixel;

        /**
         * bytesPerPixel is whole bytes per pixel, at least 4, with alpha in the fourth byte.
         */
        public AlphaRgbaConverter(int bitsPerPixel, int width, int height, Rect2 region) {
            super(bitsPerPixel, width, height, region.getRegion());

            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length) {
            // Unpremultiply alpha.
            int[] colorMap = TypeHelper.castArray(colors, int[].class);

            // Stateless: each pixel is unpremultiplied on its own.
            for (int i = 0; i < length; i++) {
                // Get the alpha value.
                byte alpha = buffer[startOffset + 3];

                // Fully transparent pixels become 0, transparent black.
                if ((alpha & 255) == 0) {
                    colorMap[startPos[0]++] = 0;
                } else {
                    // Correct the pixel with descaling and alpha extraction.
                    double factor = 255d / (alpha & 255);

                    // Color 64 at alpha 128 gives 64 * 255 / 128 = 127.5, plus 0.5 before
                    // rounding; values above 255 are clamped below.
                    int r = TypeHelper.roundToInt((buffer[startOffset] & 255) * factor + 0.5d, 14);
                    int g = TypeHelper.roundToInt((buffer[startOffset + 1] & 255) * factor + 0.5d, 14);
                    int b = TypeHelper.roundToInt((buffer[startOffset + 2] & 255) * factor + 0.5d, 14);

                    if (r > 255) {
                        r = 255;
                    }
                    if (g > 255) {
                        g = 255;
                    }
                    if (b > 255) {
                        b = 255;
                    }

                    // Straight ARGB with the stored alpha on top.
                    colorMap[startPos[0]++] = (alpha & 255) << 24 | (r << 16) | (g << 8) | b;
                }

                // Steps by the whole pixel, skipping any bytes after the fourth.
                startOffset += this.bytesPerPixel;
            }
        }
    }

    private static class BytePackedQuantizer extends BitPackedQuantizer {
        // Bit quantizer that accumulates each channel value (horizontal predictor).
        private final byte[] pendingBytes;

        /**
         * Holds one running value per channel, the last value produced for it; reset clears them
         * together with the bit state.
         */
        public BytePackedQuantizer(int[] channelBits, double[] channelQuantizers) {
            super(channelBits, channelQuantizers);
            this.pendingBytes = new byte[channelBits.length];
        }

        /**
         * Clears the running values first, then the bit state in the base class.
         */
        @Override
        public void reset() {
            for (int i = 0; i < this.pendingBytes.length; i++) {
                this.pendingBytes[i] = 0;
            }

            super.reset();
        }

        @Override
        protected int getPending(int channel) {
            // process adds this value to each new quantized value and setPending stores the
            // result, giving a running sum per channel that wraps at 256.
            return this.pendingBytes[channel] & 255;
        }

        @Override
        protected void setPending(int channel, byte pending) {
            // Stores the running value that the next pixel of the same channel builds on.
            this.pendingBytes[channel] = pending;
        }

        /**
         * Unlike the base version, this consumes the bits of the skipped pixels, because the
         * running values depend on every pixel in the row.
         */
        @Override
        public void update(byte[] buffer, int startOffset, int startBitOffset, int length) {
            // The start offset is passed as a one-element array, since process moves it as it
            // reads.
            int[] p = {startOffset};

            // A null output array makes process read and sum without writing any color.
            process(null, buffer, p, startBitOffset, length);

            startOffset = p[0];
        }
    }

    private static class BitPackedQuantizer implements ByteFilter {
        // Reads channels of arbitrary bit size and scales them to 8-bit values.
        private final int[] channelBits;
        /**
         * Per-channel scale factors, one for each entry of channelBits, applied to each raw value.
         */
        private final double[] channelQuantizers;
        /**
         * Sum of the channel sizes, the number of bits in one pixel, for example 12 for three
         * 4-bit channels.
         */
        private int totalBits;
        /**
         * Number of valid bits at the low end of bitBuffer not yet assigned to a channel.
         */
        private int bitCount;
        /**
         * Holds bits read from the input, most recently read bits lowest.
         */
        private int bitBuffer;
        /**
         * Bit position inside the current byte where the next single-pixel process call starts.
         */
        private int bitOffset;

        /**
         * channelBits and channelQuantizers must have the same length; the quantizer returns one
         * byte per channel.
         */
        public BitPackedQuantizer(int[] channelBits, double[] channelQuantizers) {
            // Mismatched lengths are rejected before any field is set.
            if (channelBits.length != channelQuantizers.length) {
                throw new ArgumentException2("The channelBits and channelConversionFunction lengths are different.");
            }

            // Only the low 16 bits of each channel size are used below.
            this.channelBits = channelBits;
            this.channelQuantizers = channelQuantizers;

            // Precompute the total amount of bits available in a pixel.
            for (int i = 0; i < channelBits.length; i++) {
                this.totalBits += channelBits[i] & 65535;
            }
        }

        /**
         * Returns the channel sizes as given; IccPixelAlphaConverter reads the alpha size from
         * index 3.
         */
        public final int[] getTable() {
            return this.channelBits;
        }

        /**
         * Drops any partly read bits and restarts at bit 0; called at each row start.
         */
        public void reset() {
            this.bitCount = 0;
            this.bitBuffer = 0;
            this.bitOffset = 0;
        }

        /**
         * Reads one pixel, starting at the saved bit offset, and returns a new array of its
         * quantized channels. startOffset[0] moves to the byte that holds the next unread bit.
         */
        public final byte[] process(byte[] buffer, int[] startOffset) {
            byte[] local = new byte[this.channelBits.length];

            // One pixel of totalBits bits; the saved bit offset, not the converter's, marks where
            // it starts.
            process(local, buffer, startOffset, this.bitOffset, 1);

            return local;
        }

        /**
         * Only moves the bit offset past length pixels; bitBuffer and bitCount stay as they are.
         */
        public void update(byte[] buffer, int startOffset, int startBitOffset, int length) {
            // Example: 12-bit pixels, 3 skipped, starting at bit 4 give (36 + 4) % 8 = 0, so the
            // next read starts at a byte boundary.
            this.bitOffset = (int) (((long) length * this.totalBits + startBitOffset) % 8L);
        }

        /**
         * Hooks for BytePackedQuantizer; here nothing is added to the quantized values and nothing
         * is stored.
         */
        protected int getPending(int channel) {
            return 0;
        }

        protected void setPending(int channel, byte pending) {
        }

        /**
         * Reads length pixels of packed bits, most significant bit first, one byte at a time, and
         * converts each channel's raw value to a byte through its scale. origColors may be null
         * when only the position and running values need to move.
         */
        protected final void process(byte[] origColors, byte[] buffer, int[] startOffset, int startBitOffset, int length) {
            // Keeps the bits of the current byte at and after startBitOffset: starting at bit 3
            // the mask is 0x1F.
            int mask = (1 << (8 - startBitOffset)) - 1;
            // Input bits still to consume in this call; the loops stop reading once it reaches
            // zero.
            int leftBits = (int) ((long) length * this.totalBits);

            // One pass of the outer loop decodes one pixel, channel by channel.
            while (leftBits > 0) {
                int i = 0;
                while (i < this.channelBits.length) {
                    // Size of the current channel in bits.
                    int component = this.channelBits[i] & 65535;

                    // Fill the buffer with enough bits to read the channel's value.
                    while (this.bitCount < component) {
                        // Makes room for the unread bits of the current byte and appends them
                        // below the older bits.
                        this.bitBuffer <<= 8 - startBitOffset;
                        this.bitBuffer |= buffer[startOffset[0]] & 255 & mask;

                        // Takes no more bits than remain for the requested pixels, so reading
                        // never runs past them.
                        int availBits = Math.min(8 - startBitOffset, leftBits);

                        // When the read ends inside the byte, the bits after it are shifted out
                        // again: starting at bit 0 with 5 bits wanted shifts right by 3.
                        if (startBitOffset + availBits < 8) {
                            this.bitBuffer >>= 8 - startBitOffset - availBits;
                        }

                        this.bitCount += availBits;
                        leftBits -= availBits;
                        startBitOffset += availBits;

                        // Byte used up: the next byte starts at bit 0 with a full mask, and the
                        // mask recalculation below is skipped.
                        if (startBitOffset == 8) {
                            startBitOffset = 0;
                            mask = 255;
                            startOffset[0]++;
                            continue;
                        }

                        // The byte is only partly used, so the next read of it keeps just the bits
                        // after the new offset.
                        mask = (1 << (8 - startBitOffset)) - 1;
                    }

                    // Extracts as many channels as the buffered bits allow; the update part reads
                    // the next channel's size only when the loop goes on.
                    for (; this.bitCount >= component; component = this.channelBits[i] & 65535) {
                        // Takes the oldest component bits, just above the bitCount - component
                        // newer ones: with 12 bits buffered, a 4-bit channel takes bits 11..8.
                        int v = this.bitBuffer >> (this.bitCount - component) & ((1 << component) - 1);

                        // Scales the raw value, adds the channel's pending value (zero here, the
                        // previous sum in BytePackedQuantizer) and keeps the low byte: a 4-bit
                        // value of 10 with scale 17 gives 170.5 before rounding.
                        byte b = (byte) (TypeHelper.roundToInt(this.channelQuantizers[i] * v + 0.5, 14) + getPending(i));
                        // Stores the new value as the channel's running value.
                        setPending(i, b);

                        // Skipped pixels pass a null array and are not written.
                        if (origColors != null) {
                            origColors[i] = b;
                        }

                        // Advance to the next component.
                        i++;
                        // The channel's bits are consumed from the buffer count.
                        this.bitCount -= component;

                        // Reached the end of the pixel.
                        if (i == this.channelBits.length) {
                            break;
                        }
                    }
                }
            }

            // Saved so the next pixel starts in the middle of the last byte if that byte was only
            // partly used.
            this.bitOffset = startBitOffset;
        }
    }

    /**
     * Walks packed rows of pixels, tracks where in the image the next bit lies, keeps only pixels
     * inside the region and hands runs of complete pixels to convertBytes. Partial pixels and
     * unwritten whole pixels are kept as pending data between calls; reset and advanceState let
     * subclasses keep per-row state.
     */
    public abstract static class RasterDataConverter implements PixelSource {
        private final int bitsPerSample;
        private final int width;
        private final int height;
        /**
         * Bits per row rounded up to a whole byte, so each row starts on a byte boundary: 10
         * pixels of 1 bit give 16.
         */
        private final long rowStrideBits;
        /**
         * Unused bits at the end of each row, 6 in that example and 0 when the row fills whole
         * bytes.
         */
        private final long rowPadBits;
        /**
         * Data left from the last input: either a copied partial pixel, or the caller's own buffer
         * when whole pixels could not be written; null when nothing is pending.
         */
        private byte[] pendingBytes;
        /**
         * For a copied partial pixel this is its length; when the caller's buffer is kept it is
         * that buffer's end offset, read together with pendingStart.
         */
        private int pendingLength;
        /**
         * Index in pendingBytes where the pending data begins: 0 for a copy, the unread offset for
         * a kept buffer.
         */
        private int pendingStart;
        /**
         * Bit position inside the first pending byte.
         */
        private int pendingBitOffset;
        /**
         * Number of pending bits; at least bitsPerSample means whole pixels wait for readRow.
         */
        private long pendingBits;
        /**
         * Count of input bytes still to discard before any conversion.
         */
        private int skipBits;
        /**
         * Bit position alignRegion is moving toward; it equals bitPosition while the position lies
         * inside the region.
         */
        private long seekLimit;
        private Rect2 region = new Rect2();
        /**
         * Sum of the endOffset values passed to readInto.
         */
        private int size;
        /**
         * Bit position of the next unread pixel, counted from the start of the image, row padding
         * included.
         */
        private long bitPosition;

        /**
         * width and height here are those of the data being walked, the tile size for tiled
         * images.
         */
        protected RasterDataConverter(int bitsPerSample, int width, int height, Rect2 region) {
            this.width = width;
            this.height = height;

            // Computed in long, so wide rows of deep pixels do not overflow.
            long rowBits = (long) this.width * bitsPerSample;
            this.rowPadBits = (8L - rowBits % 8L) % 8L;
            this.rowStrideBits = (rowBits + 7L) / 8L * 8L;

            this.bitsPerSample = bitsPerSample;
            // The region is copied into a field of its own through copyTo.
            region.copyTo(this.region);
            // Number of bytes to skip before the first row of the region.
            this.skipBits = (int) (this.region.getTop() * this.rowStrideBits / 8L);
        }

        /**
         * Returns the column and row of bitPosition: with a stride of 16 bits and 1 bit per pixel,
         * bit 37 gives row 2, column 5.
         */
        public final IntPoint getBuffer() {
            int row = (int) (this.bitPosition / this.rowStrideBits);
            int column = (int) (this.bitPosition % this.rowStrideBits / this.bitsPerSample);

            return new IntPoint(column, row);
        }

        /**
         * The running input total kept by readInto.
         */
        public final int size() {
            return this.size;
        }

        protected final int getBitsPerPixel() {
            return this.bitsPerSample;
        }

        /**
         * True whenever pending data exists, including a partial pixel that readRow cannot yet
         * write.
         */
        public final boolean hasMore() {
            return this.pendingBytes != null;
        }

        /**
         * Writes pixels kept from the last readInto call when the output ran out of space. The
         * caller must call it until no whole pixel remains before passing new input to readInto.
         */
        public final void readRow(Object colors, int endPos, int[] startPos) {
            // A copied partial pixel has fewer bits than one pixel and is left for readInto to
            // complete.
            if (this.pendingBytes != null && this.pendingBits >= this.bitsPerSample) {
                convertRegion(colors, endPos, startPos, this.pendingBytes, this.pendingStart, this.pendingLength);
            }
        }

        /**
         * Moves to pixel (x, y) and cancels any skip: x 3, y 2 with a 16-bit stride and 4 bits per
         * pixel give bit 44.
         */
        public final void setRange(int x, int y) {
            this.bitPosition = y * this.rowStrideBits + (long) x * this.bitsPerSample;
            this.skipBits = 0;
        }

        /**
         * Moves to the start of a row and sets the bytes to discard up to the region's top row.
         * For a row at or below the top the count is zero or negative, and readInto ignores it.
         */
        public final void skip(int row) {
            this.bitPosition = row * this.rowStrideBits;
            // Example: region top 5, row 2 and a 16-bit stride give (5 - 2) * 16 / 8 = 6 bytes.
            this.skipBits = (int) (((long) this.region.getTop() - row) * this.rowStrideBits / 8L);
        }

        /**
         * Consumes buffer[0, endOffset): discards skipped bytes, completes a pending partial
         * pixel, then converts the rest into colors from startPos[0] up to endPos.
         */
        public final void readInto(byte[] buffer, int endOffset, Object colors, int endPos, int[] startPos) {
            if (colors == null) {
                throw new ArgumentNullException2("colors");
            }
            // At least one free output slot is required.
            if (endPos - startPos[0] <= 0) {
                throw new ArgumentOutOfRangeException2("colors", "Cannot fill colors. Check the incoming array.");
            }
            if (endOffset < 0) {
                throw new ArgumentOutOfRangeException2("endOffset", "Expected positive integer.");
            }

            // Input is always read from offset 0; endOffset marks its end.
            int startOffset = 0;

            // Throw away the skipped bytes.
            if (this.skipBits > 0) {
                // Discards up to skipBits bytes from the start of this input; the rest of the
                // count carries over to the next call. Pending data is not touched in a call that
                // skips.
                int availBytes = Math.min(endOffset, this.skipBits);
                startOffset += availBytes;

                // The position moves by whole bytes, so after skipping it is byte-aligned.
                this.bitPosition += (long) (availBytes * 8);
                this.skipBits -= availBytes;
            } else if (this.pendingBytes != null) {
                // Deal with the unfinished data from previous passes.
                if (this.pendingBits >= this.bitsPerSample) {
                    // Whole pixels are still pending from an earlier buffer and must be written
                    // through readRow before new input is accepted.
                    throw new XmpBaseException(
                            "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }

                // Append as many input bytes as needed to complete one pixel.
                long neededBytes = (this.bitsPerSample - this.pendingBits + 7L) / 8L;
                // The missing bits are rounded up to bytes: a 24-bit pixel with 8 bits pending
                // needs 2 more bytes, fewer if this input is shorter.
                long availBytes = Math.min((long) endOffset - startOffset, neededBytes);
                long newLength = this.pendingLength + availBytes;
                // The partial pixel is grown into a new array so the caller's buffer is not kept.
                byte[] pendingData = new byte[(int) newLength];

                int i;
                // Copy the pending data first ...
                for (i = 0; i < this.pendingLength; i++) {
                    pendingData[i] = this.pendingBytes[i];
                }

                // ... and then the missing bytes from the input array.
                for (; i < newLength; i++) {
                    // Each copied input byte is consumed from this buffer and added to the pending
                    // length.
                    pendingData[i] = buffer[startOffset++];
                    this.pendingLength++;
                }

                this.pendingBytes = pendingData;
                // Counted in whole bytes; a pixel that started mid-byte has its pending bits
                // counted from the start offset.
                this.pendingBits += availBytes * 8L;

                // Only a pixel that is now complete is handled here; otherwise the grown copy
                // waits for more input.
                if (availBytes == neededBytes) {
                    // Row and column of the pending pixel, from the saved position.
                    int y = (int) (this.bitPosition / this.rowStrideBits);
                    int x = (int) (this.bitPosition % this.rowStrideBits / this.bitsPerSample);
                    int bitsCount = (int) (this.pendingBits / this.bitsPerSample);
                    int availPixels;

                    // Row-based regions take pixels up to the row end, other regions only up to
                    // the region's right edge.
                    if (this.region.isRowBased()) {
                        availPixels = Math.min(this.width - x, bitsCount);
                    } else {
                        availPixels = Math.min(this.region.getRight() - x, bitsCount);
                    }

                    // Reset the state at the first pixel of a row.
                    if (x == 0) {
                        // The pixel starts a new row, so predictor state restarts before it is
                        // used.
                        reset();
                    }

                    // Pixels left of the region only move the predictor state; nothing is written
                    // for them.
                    if (x < this.region.getLeft()) {
                        // Only advance the state for the pixels left of the region.
                        int count = Math.min(this.region.getLeft() - x, availPixels);
                        advanceState(pendingData, this.pendingStart, this.pendingBitOffset, count);
                        this.bitPosition += (long) count * this.bitsPerSample;
                    } else {
                        // Converts at most the free output slots.
                        int count = Math.min(availPixels, endPos - startPos[0]);
                        convertBytes(colors, startPos, pendingData, this.pendingStart, this.pendingBitOffset, count);

                        // Check if the end of row is reached.
                        if (x + count == this.width) {
                            // The next row starts after the padding, so the position jumps to that
                            // row's start instead of adding the pixel count.
                            y++;
                            this.bitPosition = y * this.rowStrideBits;
                        } else {
                            this.bitPosition += (long) count * this.bitsPerSample;
                        }
                    }

                    // The last input byte is only partially consumed.
                    if (this.bitPosition % 8L > 0L) {
                        // Steps back one byte so the normal walk below rereads the byte that still
                        // holds bits of the next pixel.
                        startOffset--;
                    }

                    // The pending pixel is finished, so all pending state is cleared.
                    this.pendingBytes = null;
                    this.pendingStart = 0;
                    this.pendingLength = 0;
                    this.pendingBitOffset = 0;
                    this.pendingBits = 0L;
                }
            }

            // Fill the user data array using data from the 'buffer' source array.
            if (startOffset < endOffset) {
                // The rest of this input goes through the normal region walk.
                convertRegion(colors, endPos, startPos, buffer, startOffset, endOffset);
            }

            // Grows by endOffset even when part of the input was skipped.
            this.size += endOffset;
        }

        /**
         * Hook called at the first pixel of each row and before replayed pixels; stateless
         * converters keep this empty version.
         */
        protected void reset() {
        }

        /**
         * Hook for pixels that are read but not written, such as those left of the region;
         * predictor converters run their sums here.
         */
        protected void advanceState(byte[] buffer, int startOffset, int startBitOffset, int length) {
        }

        /**
         * Writes length pixels, starting at buffer[startOffset] bit startBitOffset, into colors
         * from startPos[0], moving startPos[0] forward by length.
         */
        protected abstract void convertBytes(Object colors, int[] startPos, byte[] buffer, int startOffset, int startBitOffset, int length);

        /**
         * Walks the input from bitPosition, converting runs of whole pixels until the input or the
         * output runs out, then keeps what is left as pending data.
         */
        private void convertRegion(Object colors, int endPos, int[] startPos, byte[] buffer, int startOffset, int endOffset) {
            // Row and column of the next pixel, from the current position.
            int y = (int) (this.bitPosition / this.rowStrideBits);
            int x = (int) (this.bitPosition % this.rowStrideBits / this.bitsPerSample);

            // Outside of the image nothing is converted and the pending data is dropped.
            if (y < this.height && x < this.width) {
                // Where the next pixel starts inside buffer[startOffset].
                int bitOffset = (int) (this.bitPosition % 8L);
                long bitCount;

                // bitCount is the number of unread input bits; the loop stops when less than one
                // pixel remains or the output is full.
                for (bitCount = ((long) endOffset - startOffset) * 8L - bitOffset; bitCount >= this.bitsPerSample && startPos[0] < endPos; bitCount = ((long) endOffset - startOffset) * 8L - bitOffset) {
                    int availPixels = 0;

                    if (this.region.isRowBased()) {
                        // Read the rest of the row in a single pass.
                        availPixels = Math.min(this.width - x, (int) (bitCount / this.bitsPerSample));
                    } else {
                        // For a region that is not row-based, alignRegion first moves past data
                        // outside the region.
                        int[] offsetRef = {startOffset};
                        int[] xRef = {x};
                        int[] yRef = {y};
                        // alignRegion can move the byte offset, the column, the row and
                        // bitPosition, so all are copied back.
                        alignRegion(buffer, offsetRef, bitCount, xRef, yRef);
                        startOffset = offsetRef[0];
                        x = xRef[0];
                        y = yRef[0];

                        // Conversion happens only once the position is inside the region, which
                        // alignRegion marks by making seekLimit equal to bitPosition.
                        if (this.bitPosition == this.seekLimit) {
                            bitOffset = (int) (this.bitPosition % 8L);
                            // The bit offset is read again because the skip may have ended inside
                            // a byte.
                            availPixels = countAvailable(startOffset, endOffset, bitOffset, x);
                        }
                    }

                    // At most the free output slots.
                    int count = Math.min(availPixels, endPos - startPos[0]);

                    if (count > 0) {
                        // Reset the state at the very first pixel.
                        if (x == 0) {
                            // Each row starts with fresh predictor state.
                            reset();
                        }

                        // convertBytes moves startPos[0] forward by count.
                        convertBytes(colors, startPos, buffer, startOffset, bitOffset, count);

                        // Moves the byte offset over the converted bits: three 4-bit pixels from
                        // bit 4 move (12 + 4) / 8 = 2 bytes.
                        startOffset += (int) (((long) count * this.bitsPerSample + bitOffset) / 8L);
                        x += count;
                        this.bitPosition += (long) count * this.bitsPerSample;

                        // Go to the next row on the boundary, skipping the row padding.
                        if (x == this.width) {
                            // The row is finished; the next pixel is column 0 of the next row.
                            x = 0;
                            y++;

                            // The last pixel ended inside a byte whose remainder is padding, so
                            // the offset moves past that byte and the position skips the pad bits.
                            if (this.rowPadBits > 0L) {
                                startOffset++;
                                this.bitPosition += this.rowPadBits;
                            }
                        }
                    }

                    // Bit offset of the next pixel for the loop condition and the next conversion.
                    bitOffset = (int) (this.bitPosition % 8L);
                }

                // Store the remaining data to be used by the next pass.
                storePending(buffer, startOffset, endOffset, bitOffset, bitCount, x, y);
            } else {
                // Past the last row or column nothing more is converted, so pending data is
                // dropped.
                this.pendingBytes = null;
                this.pendingLength = 0;
                this.pendingStart = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0L;
            }
        }

        /**
         * Moves the position forward over data outside the region, as far as this input allows,
         * and replays the predictor state for pixels skipped inside a region row.
         */
        private void alignRegion(byte[] buffer, int[] startOffset, long bitCount, int[] x, int[] y) {
            if (this.region.containsPoint(x[0], y[0])) {
                // Inside the region, the limit equals the position, which convertRegion reads as
                // ready to convert.
                this.seekLimit = this.bitPosition;
            } else {
                // A limit was reached, find the next position inside the region.
                if (this.bitPosition >= this.seekLimit) {
                    // Picks the next position inside the region: its top-left corner while above
                    // it, the image end once below it or past the right edge of its last row, its
                    // left edge in the current row, or the next row's left edge.
                    if (y[0] < this.region.getTop()) {
                        this.seekLimit = this.region.getTop() * this.rowStrideBits + this.region.getLeft() * this.bitsPerSample;
                    } else if (y[0] >= this.region.getBottom()) {
                        this.seekLimit = this.height * this.rowStrideBits;
                    } else if (x[0] < this.region.getLeft()) {
                        this.seekLimit = y[0] * this.rowStrideBits + this.region.getLeft() * this.bitsPerSample;
                    } else if (y[0] + 1 == this.region.getBottom()) {
                        this.seekLimit = this.height * this.rowStrideBits;
                    } else {
                        this.seekLimit = (y[0] + 1) * this.rowStrideBits + this.region.getLeft() * this.bitsPerSample;
                    }
                }

                // Skip whole rows up to the seek limit.
                long possibleBits = Math.min(this.bitPosition + bitCount / this.rowStrideBits * this.rowStrideBits, this.seekLimit);
                // possibleBits moves by the whole rows this input holds, capped at the limit;
                // remainingBits is what is left of the input after that.
                long remainingBits = bitCount - (possibleBits - this.bitPosition);

                // If the rest of the input reaches past the current row end, the position moves to
                // that row end first, still capped at the limit.
                if (possibleBits % this.rowStrideBits + remainingBits >= this.rowStrideBits) {
                    long rowEnd = Math.min(possibleBits + (this.rowStrideBits - possibleBits % this.rowStrideBits),
                            this.seekLimit);
                    // The bits up to the row end are taken from the remainder.
                    remainingBits -= rowEnd - possibleBits;
                    possibleBits = rowEnd;
                }

                // Skip whole pixels up to the seek limit.
                long newPosition = Math.min(possibleBits + remainingBits / this.bitsPerSample * this.bitsPerSample, this.seekLimit);
                // New row and column: with a 32-bit stride and 8-bit pixels, position 72 gives row
                // 2, column 1.
                int newY = (int) (newPosition / this.rowStrideBits);
                int newX = (int) (newPosition % this.rowStrideBits / this.bitsPerSample);
                // Bytes crossed, counted from the byte that holds the old position to the byte
                // that holds the new one.
                int skippedBytes = (int) (newPosition / 8L - this.bitPosition / 8L);
                startOffset[0] += skippedBytes;

                // Advance the state over the skipped pixels of a row inside the region.
                if (newY >= this.region.getTop() && newY < this.region.getBottom() && newX < this.region.getRight() && newX > 0) {
                    // After moving to a new row, the state is rebuilt from that row's first byte
                    // over newX pixels; within the same row it continues from the old position.
                    if (y[0] < newY) {
                        // Bytes from the row start to the new position, used to find where the row
                        // begins in this buffer.
                        int rowBytes = (int) ((newPosition - newY * this.rowStrideBits) / 8L);
                        reset();
                        advanceState(buffer, startOffset[0] - rowBytes, 0, newX);
                    } else {
                        // A skip that starts at column 0 starts a row, so the state restarts
                        // before the replay.
                        if (x[0] == 0) {
                            reset();
                        }

                        // Replays the pixels between the old and the new column, from the old bit
                        // offset.
                        advanceState(buffer, startOffset[0] - skippedBytes, (int) (this.bitPosition % 8L), newX - x[0]);
                    }
                }

                // Writes the new position back for convertRegion.
                x[0] = newX;
                y[0] = newY;
                this.bitPosition = newPosition;
            }
        }

        /**
         * Whole pixels left in the input, but not past the region's right edge: 10 bytes from bit
         * 0 with 8-bit pixels at x 5 and a right edge of 8 give 3.
         */
        private int countAvailable(long startOffset, long endOffset, long bitOffset, int x) {
            return Math.min((int) (((endOffset - startOffset) * 8L - bitOffset) / this.bitsPerSample),
                    this.region.getRight() - x);
        }

        /**
         * Decides what is kept for the next call: nothing, a copy of a partial pixel, or a
         * reference to the caller's buffer when whole pixels remain because the output was full.
         */
        private void storePending(byte[] buffer, int startOffset, int endOffset, int bitOffset, long bitCount, int x, int y) {
            // All input was used, so nothing is pending.
            if (endOffset == startOffset) {
                // No data left.
                this.pendingBytes = null;
                this.pendingLength = 0;
                this.pendingStart = 0;
                this.pendingBitOffset = 0;
                this.pendingBits = 0L;
            } else if (bitCount < this.bitsPerSample) {
                // Outside the region with only a partial pixel left: the rest of the row is
                // discarded through skipBits instead of being kept.
                if (!this.region.isRowBased() && !this.region.containsPoint(x, y)
                        && (y < this.region.getTop() || y >= this.region.getBottom() || x >= this.region.getRight())) {
                    // Skip the remaining bytes in the row.
                    this.bitPosition += bitCount;
                    // Bytes from the current position to the end of the row: a 32-bit stride at
                    // bit 72 gives (32 - 8) / 8 = 3.
                    this.skipBits = (int) ((this.rowStrideBits - this.bitPosition % this.rowStrideBits) / 8L);

                    this.pendingBytes = null;
                    this.pendingLength = 0;
                    this.pendingStart = 0;
                    this.pendingBitOffset = 0;
                    this.pendingBits = 0L;
                } else {
                    // Copy the incomplete pixel data for the next pass.
                    this.pendingLength = (int) ((long) endOffset - startOffset);
                    // Copied, so the next readInto can append new bytes to it.
                    this.pendingBytes = new byte[this.pendingLength];

                    for (int i = 0; i < this.pendingLength; i++) {
                        this.pendingBytes[i] = buffer[startOffset++];
                    }

                    // A copy always begins at index 0; the bit offset gives where its first pixel
                    // starts.
                    this.pendingStart = 0;
                    this.pendingBitOffset = bitOffset;
                    this.pendingBits = bitCount;
                }
            } else if (bitCount >= this.bitsPerSample) {
                // Whole pixels remain; keep a reference to the input buffer.
                this.pendingLength = endOffset;
                // The caller's buffer itself is kept, so it must stay unchanged until readRow has
                // written the remaining pixels.
                this.pendingBytes = buffer;
                this.pendingStart = startOffset;
                this.pendingBitOffset = bitOffset;
                this.pendingBits = bitCount;
            }
        }
    }
}
