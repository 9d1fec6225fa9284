/*
 * Holds TIFF encoding options as a set of tag objects, each kept in tagMap under its numeric id
 * and in tagList in insertion order. Every typed getter and setter is a thin wrapper that reads or
 * writes one tag through the private read and write helpers. Writes go through getOrCreateTag,
 * which reuses a stored tag of the same data type or drops one of another type, and then through
 * addTag, which keeps the map and the list in step. Some setters depend on others, so call order
 * matters: setBitsPerSample also writes the samples-per-pixel tag, and setColorMap and
 * setColorSpace need bits per sample set first. checkConsistency cross-checks photometric
 * interpretation, bit depths, color map and compression, and either throws (validate) or returns
 * false (isValid).
 */
package com.belvovio.signature.internal.imaging.options;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff.AlphaType;
import com.belvovio.signature.internal.c.a.b.internal.tiff.Compression2;
import com.belvovio.signature.internal.c.a.b.internal.tiff.DitherMethod;
import com.belvovio.signature.internal.c.a.b.internal.tiff.FaxEncodingOptions;
import com.belvovio.signature.internal.c.a.b.internal.tiff.FillOrder;
import com.belvovio.signature.internal.c.a.b.internal.tiff.NewSubfileType;
import com.belvovio.signature.internal.codecs.api.base.internal.tiff.Orientation;
import com.belvovio.signature.internal.codecs.api.base.internal.tiff.PhotometricInterpretation;
import com.belvovio.signature.internal.c.a.b.internal.tiff.PlanarConfiguration;
import com.belvovio.signature.internal.c.a.b.internal.tiff.Predictor;
import com.belvovio.signature.internal.c.a.b.internal.tiff.ResolutionUnit2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.tiff.datatypes.AsciiStringValue;
import com.belvovio.signature.internal.tiff.datatypes.TiffByteType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffLongType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffRationalType;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;
import com.belvovio.signature.internal.tiff.datatypes.UndefinedByteArrayValue;
import com.belvovio.signature.internal.tiff.datatypes.UnsupportedValue;
import com.belvovio.signature.internal.codecs.api.base.internal.factories.ByteTypeFactory;
import com.belvovio.signature.internal.codecs.api.base.internal.factories.AsciiTypeFactory;
import com.belvovio.signature.internal.codecs.api.base.internal.factories.LongTypeFactory;
import com.belvovio.signature.internal.codecs.api.base.internal.factories.RationalTypeFactory;
import com.belvovio.signature.internal.codecs.api.base.internal.factories.ShortTypeFactory;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.codecs.api.base.internal.runtime.TypeKind;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.codecs.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPacker;
import com.belvovio.signature.internal.codecs.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette;
import com.belvovio.signature.internal.codecs.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptionsBase2;
import com.belvovio.signature.internal.codecs.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageTransform;

/**
 * Tiff image options, kept as a set of tiff tags keyed by tag id.
 *
 */
public class TiffOptions2 extends ImageOptionsBase2 {
    /**
     * Lookup side of the store, used by getTag, hasTag and every reader. It must hold exactly the
     * objects in tagList, which addTag and removeTag keep true by updating both collections.
     */
    private final Dictionary2<Integer, TiffDataType2> tagMap = new Dictionary2<Integer, TiffDataType2>();
    /**
     * Same tag objects as tagMap, in first-insertion order. getTags returns this order and
     * getTagCount counts from it. A tag that is removed and added again, as happens when its data
     * type changes, moves to the end.
     */
    private final GenericList<TiffDataType2> tagList = new GenericList<TiffDataType2>();

    /**
     * Returned by getByteOrder. Only the two-argument constructor and setByteOrder change it; the
     * copy and array constructors leave this initial value in place.
     */
    private int byteOrder = 18761;
    /**
     * Passed to ColorPalette by createColorPalette. It is set only by setColorSpace, from the
     * palette's isEmpty(), when a non-empty palette is written.
     */
    private boolean hasAlpha;

    /**
     * Builds defaults from a preset number. Photometric 0 is written first, so every preset starts
     * with a photometric tag that later steps may overwrite. Presets that set bit depths also get
     * the samples-per-pixel tag through setBitsPerSample; for example, {8,8,8} gives 3. A preset
     * value not listed leaves only the photometric tag, so compression reads back as its default
     * of 1.
     */
    public TiffOptions2(int preset, int byteOrder) {
        setPhotometricInterpretation(0);
        switch (preset) {
            case 1:
                setCompression(5);
                break;
            case 2:
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                // The fourth 8-bit sample is declared as an extra sample with value 2. This keeps
                // bit depths and extra samples in agreement for the four-sample layouts here and
                // in preset 13.
                setExtraSamples(2);
                break;
            case 4:
                setCompression(3);
                break;
            case 5:
                setCompression(4);
                break;
            case 6:
                setCompression(8);
                break;
            case 7:
                setCompression(8);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 8: // ccitt rle
                setCompression(2);
                break;
            case 9:
                setCompression(7);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 10:
                setCompression(7);
                setPhotometricInterpretation(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 13:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            default:
                break;
        }

        // Assigned after the switch. None of the setters above read this field, so the order only
        // serves to store the caller's value.
        this.byteOrder = byteOrder;
    }

    /**
     * Passes the same value the field starts with.
     */
    public TiffOptions2(int preset) {
        this(preset, 18761);
    }

    /**
     * Duplicates only the source's tags. Byte order and hasAlpha are not taken from the source,
     * and no preset defaults are written, so any tag the source lacks reads back as the getter
     * default.
     */
    public TiffOptions2(TiffOptions2 options) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        if (options.tagList != null) {
            // The snapshot array makes copyTags add copies in the source's list order, which
            // becomes this instance's list order.
            TiffDataType2[] tags = options.tagList.toArray(new TiffDataType2[0]);
            copyTags(tags);
        }
    }

    /**
     * Initializes a new instance.
     *
     * @param tags The tags.
     */
    public TiffOptions2(TiffDataType2[] tags) {
        // Elements are not null-checked here; copyTags calls copy() on each one, so a null element
        // fails with a NullPointerException. Duplicate ids follow addTag: the later copy replaces
        // the earlier one in place.
        if (tags == null) {
            throw new ArgumentNullException2("tags");
        }

        copyTags(tags);
    }

    /**
     * Gets a value indicating whether this instance is valid.
     *
     * @return {@code true} if this instance is valid; otherwise, {@code false}.
     */
    public boolean isValid() {
        // Runs the same checks as validate, but each failure becomes a false result instead of an
        // ErrorCodeException.
        return checkConsistency(true);
    }

    /// <summary>
    /// Gets the Artist that created the image.
    /// </summary>
    public String getArtist() {
        // readString yields null when no ASCII tag is stored under this id; the same holds for
        // every string getter below.
        return readString(315);
    }

    public void setArtist(String artist) {
        writeStringTag(315, artist);
    }

    /**
     * Determines whether [contains the specified tag code].
     *
     * @param tagCode The tag code.
     * @return {@code true} if [contains the specified tag code]; otherwise, {@code false}.
     */
    public boolean hasTag(int tagCode) {
        return tagMap.containsKey(tagCode);
    }


    public int getByteOrder() {
        return byteOrder;
    }

    public void setByteOrder(int value) {
        byteOrder = value;
    }

    /// <summary>
    /// Gets or sets the number of bits per component.
    /// Default is 1.
    /// </summary>


    public int[] getBitsPerSample() {
        // Stored values are returned as they are, except when the tag is shorter than the
        // samples-per-pixel count under photometric 2 (labelled Rgb in checkConsistency). An
        // absent tag counts as one 1-bit sample.
        int[] baseValue = readInts(258);
        if (baseValue == null) {
            baseValue = new int[]{1};
        } else if (baseValue.length < (getSamplesPerPixel() & 0xffff)
                && getPhotometricInterpretation() == 2) {
            // Widens the array to the samples-per-pixel count, keeping the stored values at the
            // front. Example: stored {8,8,8}, samples per pixel 4 and an extra-samples tag with
            // one value give {8,8,8,8}. Without a short extra-samples tag, the added slot stays 0.
            int[] extVal = new int[(getSamplesPerPixel() & 0xffff)];
            System.arraycopy(baseValue, 0, extVal, 0, baseValue.length);
            int extraSamplesLength = 0;
            TiffDataType2 extraSamplesTag = getTag(338);
            if (TypeHelper.isInstance(extraSamplesTag, TiffShortType2.class)) {
                TiffShortType2 extraSamplesShortTag = TypeHelper.tryCast(extraSamplesTag, TiffShortType2.class);
                extraSamplesLength = extraSamplesShortTag.getValues() != null ? extraSamplesShortTag.getValues().length : 0;
            }

            // extra samples get 8 bits each
            for (int i = extraSamplesLength; i > 0; i--) {
                // Counting down from extraSamplesLength fills the last extraSamplesLength slots of
                // the widened array; for length 4 with one extra sample, slot 3 is set.
                extVal[extVal.length - i] = 8;
            }

            return extVal;
        }

        return baseValue;
    }

    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // An empty array is rejected because the samples-per-pixel tag written below would then be
        // 0.
        if (value.length == 0) {
            throw new ArgumentOutOfRangeException2("value", "At least single array value must be specified.");
        }

        writeIntTag(258, value);
        // Keeps samples per pixel equal to the number of bit depths; the null type argument skips
        // the enum check. Setting {8,8,8,8} therefore also sets samples per pixel to 4, which
        // setColorMap, setMaxSampleValue and the other length checks then use.
        setCheckedIntTag(277, null, (int) (value.length & 0xffff));
    }


    public int getCompression() {
        // An absent tag means compression 1. The mask keeps the result in the unsigned 16-bit
        // range.
        return (int) (readIntOrDefault(259, 1) & 0xffff);
    }

    public void setCompression(int value) {
        // A value not defined by the Compression2 enum is rejected with
        // ArgumentOutOfRangeException2 before any tag changes.
        setCheckedIntTag(259, TypeHelper.typeOf(Compression2.class), (int) value);
    }

    /**
     * Gets the Copyright Notice.
     */
    public String getCopyright() {
        return readString(33432);
    }

    public void setCopyright(String value) {
        writeStringTag(33432, value);
    }


    /**
     * Gets the color map.
     */
    public int[] getColorMap() {
        return readInts(320);
    }

    public void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // Checked against the samples-per-pixel tag, which setBitsPerSample writes. Bits per
        // sample must therefore be set with a single entry before a color map is written.
        if ((getSamplesPerPixel() & 0xffff) != 1) {
            throw new InvalidOperationException2("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        }

        // Sum of all bit depths. With no bits-per-sample tag this is 1, which requires a map of 6
        // entries.
        int bps = getBitsPerPixel();
        if (bps != 0) {
            // The required length is three planes of 2^bps entries: 4 bits give 3 * 16 = 48, and 8
            // bits give 768.
            int colorCount = (int) (3 * MathUtil.pow(2, bps));
            if (value.length != colorCount) {
                throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
            }

            writeIntTag(320, value);
        } else {
            throw new InvalidOperationException2("TiffImageException: The bits per sample are not defined.");
        }
    }

    /// <summary>
    /// Gets or sets the color palette built from the color map.
    /// </summary>
    @Override
    public IndexedPalette getColorSpace() {
        return createColorPalette();
    }

    @Override
    public void setColorSpace(IndexedPalette value) {
        if (value != null && value.getCount() != 0) {
            // Each entry from getIndices is read as a packed 0xRRGGBB color.
            int[] pal = value.getIndices();
            int count = value.getCount();
            int bps = getBitsPerPixel();
            int colorCount = 0;
            if (bps != 0) {
                // One plane per channel, each 2^bps long; 8 bits per pixel give 256 entries per
                // plane and a 768-entry table.
                colorCount = (int) MathUtil.pow(2, bps);
            } else {
                throw new InvalidOperationException2(
                        "TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            int[] table = new int[3 * colorCount];
            // Palette entries beyond the plane size are dropped. Slots with no palette entry stay
            // 0 in all three planes.
            count = MathUtil.min(count, colorCount);
            for (int i = 0; i < count; i++) {
                int color = pal[i];
                // Splits the packed color: 0x336699 gives r = 0x33, g = 0x66, b = 0x99.
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                // Planar layout: for index i, red goes at i, green at i + colorCount and blue at i
                // + 2 * colorCount, which is how createColorPalette reads the map back. The byte
                // cast followed by the mask keeps each value in 0..255.
                table[i] = (byte) r & 0xFF;
                table[i + colorCount] = (byte) g & 0xFF;
                table[i + 2 * colorCount] = (byte) b & 0xFF;
            }

            // Goes through setColorMap, so its samples-per-pixel check applies. The table length
            // always equals the required 3 * 2^bps here.
            setColorMap(table);
            // Set only after setColorMap succeeds, so a rejected map leaves hasAlpha unchanged.
            hasAlpha = value.isEmpty();
        } else {
            // A null or empty palette removes the color map tag instead of writing one.
            removeTag(320);
        }
    }


    public String getDateTime() {
        return readString(306);
    }

    public void setDateTime(String value) {
        writeStringTag(306, value);
    }

    /**
     * Gets the name of the document from which this image was scanned.
     */
    public String getDocumentName() {
        return readString(269);
    }

    public void setDocumentName(String value) {
        writeStringTag(269, value);
    }


    public int getExtraSamples() {
        // Only the first value of the extra-samples tag is returned; the result is 0 when the tag
        // is absent.
        return ((int) readIntOrDefault(338, 0)) & 0xffff;
    }

    public void setExtraSamples(int value) {
        setCheckedIntTag(338, TypeHelper.typeOf(AlphaType.class), (int) value);
    }


    public int getCellWidth() {
        return ((int) readIntOrDefault(266, 1)) & 0xffff;
    }

    public void setCellWidth(int value) {
        setCheckedIntTag(266, TypeHelper.typeOf(FillOrder.class), (int) value);
    }


    public int[] getHalftoneHints() {
        return readInts(321);
    }

    public void setHalftoneHints(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // Exactly two values are required; any other length throws without touching the tag.
        if (value.length == 2) {
            writeIntTag(321, value);
        } else {
            throw new ArgumentOutOfRangeException2("value", "Halftone hints array length must be equal to 2.");
        }
    }

    public String getImageDescription() {
        return readString(270);
    }

    public void setImageDescription(String value) {
        writeStringTag(270, value);
    }

    /// <summary>
    ///Gets the set of inks.
    /// </summary>

    public String getInkNames() {
        return readString(333);
    }

    public void setInkNames(String value) {
        writeStringTag(333, value);
    }


    /**
     * Gets the manufacturer of the scanner, video digitizer, or other type of imaging device used to produce this image.
     */
    public String getMake() {
        return readString(271);
    }

    public void setMake(String value) {
        writeStringTag(271, value);
    }

    public int[] getMaxSampleValue() {
        int[] baseValue = readInts(281);
        if (baseValue == null) {
            // With no stored maximum, each default is the largest value its bit depth can hold,
            // 2^bps - 1: 8 bits give 255 and 1 bit gives 1. The length follows getBitsPerSample,
            // including any widening it does.
            int[] bps = getBitsPerSample();
            baseValue = new int[bps.length];
            for (int i = 0; i < bps.length; i++) {
                baseValue[i] = TypeHelper.toUInt16(
                        TypeHelper.toInt32(MathUtil.pow(2, TypeHelper.toDouble(bps[i], 8)), 14) - 1, 9);
            }
        }

        return baseValue;
    }

    public void setMaxSampleValue(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // The length must match samples per pixel, which setBitsPerSample keeps equal to the
        // number of bit depths.
        if (value.length == TypeHelper.toUInt16(getSamplesPerPixel(), 8)) {
            writeIntTag(281, value);
        } else {
            throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the samples per pixel count.");
        }
    }

    /// <summary>
    /// Gets the minimum component value used.
    /// </summary>
    public int[] getMinSampleValue() {
        int[] baseValue = readInts(280);
        if (baseValue == null) {
            // The default is one 0 per sample.
            baseValue = new int[getSamplesPerPixel()];
        }

        return baseValue;
    }

    public void setMinSampleValue(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length == TypeHelper.toUInt16(getSamplesPerPixel(), 8)) {
            writeIntTag(280, value);
        } else {
            throw new ArgumentOutOfRangeException2("value", "The array length must correspond to the samples per pixel count.");
        }
    }

    public String getModel() {
        return readString(272);
    }

    public void setModel(String value) {
        writeStringTag(272, value);
    }

    /**
     * Gets or sets the orientation of the image.
     */
    public int getOrientation() {
        // Reads as 1 when the tag is absent.
        return TypeHelper.toUInt16(readIntOrDefault(274, 1), 8);
    }

    public void setOrientation(int value) {
        setCheckedIntTag(274, TypeHelper.typeOf(Orientation.class), (int) value);
    }


    public String getPageName() {
        return readString(285);
    }

    public void setPageName(String value) {
        writeStringTag(285, value);
    }


    public int[] getPageNumber() {
        return readInts(297);
    }

    public void setPageNumber(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length == 2) {
            writeIntTag(297, value);
        } else {
            throw new ArgumentOutOfRangeException2("value", "Expected 2 values in the array: PageNumber[0] is the page number and PageNumber[1] is the total number of pages in the document.");
        }
    }


    public int getPhotometricInterpretation() {
        // An absent tag reads as 0. Unlike most short getters here, the value is not narrowed to
        // 16 bits.
        return (int) readIntOrDefault(262, 0);
    }

    public void setPhotometricInterpretation(int value) {
        setCheckedIntTag(262, TypeHelper.typeOf(PhotometricInterpretation.class), (int) value);
    }

    public int getPlanarConfiguration() {
        return TypeHelper.toUInt16(readIntOrDefault(284, 1), 8);
    }

    public void setPlanarConfiguration(int value) {
        setCheckedIntTag(284, TypeHelper.typeOf(PlanarConfiguration.class), (int) value);
    }

    public int getResolutionUnit() {
        // Reads as 2 when the tag is absent.
        return TypeHelper.toUInt16(readIntOrDefault(296, 2), 8);
    }

    public void setResolutionUnit(int value) {
        setCheckedIntTag(296, TypeHelper.typeOf(ResolutionUnit2.class), (int) value);
    }

    public long getRowsPerStrip() {
        // When the tag is absent, the default is 4294967295, the largest unsigned 32-bit value.
        return readLongOrDefault(278, 4294967295L);
    }

    public void setRowsPerStrip(long value) {
        // Byte storage is not tried here, so 16 is stored as a short tag and 100000 as a long tag.
        writeLongs(278, new long[]{value}, false);
    }

    public int[] getSampleFormat() {
        int[] baseValue = readInts(339);
        if (baseValue == null) {
            // The default is one entry of 1 per sample.
            int[] sampleFormat = new int[getSamplesPerPixel()];
            for (int i = 0; i < sampleFormat.length; i++) {
                sampleFormat[i] = 1;
            }

            return sampleFormat;
        }

        int[] res = new int[baseValue.length];
        for (int i = 0; i < baseValue.length; i++) {
            // Each stored value passes through toInt32 into a new array.
            res[i] = TypeHelper.toInt32(baseValue[i], 8);
        }
        return res;
    }

    public void setSampleFormat(int[] value) {
        // checkArrayLength rejects any length other than samples per pixel before anything is
        // written.
        DotNetArray sampleFormat = DotNetArray.fromIntArray(value);
        checkArrayLength(sampleFormat, TypeHelper.toInt32(getSamplesPerPixel(), 8),
                "samples per pixel.");

        // The values are copied into a fresh int array, which is then stored as a short tag.
        int[] converted = new int[sampleFormat.getLength()];
        for (int i = 0; i < value.length; i++) {
            converted[i] = value[i];
        }

        writeIntTag(339, converted);
    }


    public int getSamplesPerPixel() {
        // Not masked; an absent tag reads as 1.
        return readIntOrDefault(277, 1);
    }


    public long[] getSMaxSampleValue() {
        // An absent tag yields one 4294967295 per sample.
        return readLongsOrDefault(341, 4294967295L,
                TypeHelper.toInt32(getSamplesPerPixel(), 8));
    }

    public void setSMaxSampleValue(long[] value) {
        DotNetArray sampleMaxValue = DotNetArray.fromLongArray(value);
        checkArrayLength(sampleMaxValue, TypeHelper.toInt32(
                getSamplesPerPixel(), 8), "samples per pixel.");
        // Byte storage is allowed here, so values that are all at most 255 are stored as a byte
        // tag. readLongs still reads them back as longs.
        writeLongs(341, value, true);
    }

    public long[] getSMinSampleValue() {
        // An absent tag yields zeros, one per sample.
        return readLongsOrDefault(340, 0, TypeHelper.toInt32(getSamplesPerPixel(), 8));
    }

    public void setSMinSampleValue(long[] value) {
        DotNetArray sampleMaxValue = DotNetArray.fromLongArray(value);
        checkArrayLength(sampleMaxValue, TypeHelper.toInt32(getSamplesPerPixel(), 8), "samples per pixel.");
        writeLongs(340, value, true);
    }

    /**
     * Gets the name and release of the software used to create the image.
     */
    public String getSoftware() {
        return readString(305);
    }

    public void setSoftware(String value) {
        writeStringTag(305, value);
    }

    /**
     * Gets the byte counts of the strips.
     */
    public long[] getStripByteCounts() {
        // Null when the tag is absent. readLongs accepts byte, short or long storage, so values
        // that writeLongs stored in the smallest type read back unchanged.
        return readLongs(279);
    }

    public void setStripByteCounts(long[] value) {
        writeLongs(279, value, false);
    }

    public long[] getStripOffsets() {
        return readLongs(273);
    }

    public void setStripOffsets(long[] value) {
        writeLongs(273, value, false);
    }

    public long getSubfileType() {
        // Only a long-type tag is read; setSubfileType writes one after checking the value against
        // NewSubfileType.
        return TypeHelper.toUInt32(readLongTagOrDefault(254, 0), 10);
    }

    public void setSubfileType(long value) {
        setCheckedLongTag(254, TypeHelper.typeOf(NewSubfileType.class), value);
    }

    public String getTargetPrinter() {
        return readString(337);
    }

    public void setTargetPrinter(String value) {
        writeStringTag(337, value);
    }

    public int getThreshholding() {
        return TypeHelper.toUInt16(readIntOrDefault(263, 1), 8);
    }

    public void setThreshholding(int value) {
        setCheckedIntTag(263, TypeHelper.typeOf(DitherMethod.class), (int) value);
    }

    public int getTotalPages() {
        // The second page-number entry holds the total. The result is 0 when the tag is absent,
        // not short-typed, or holds fewer than two values.
        int result = 0;
        TiffShortType2 tag = TypeHelper.tryCast(getTag(297),
                TiffShortType2.class);
        if (tag != null && tag.getValues() != null && tag.getValues().length > 1) {
            result = tag.getValues()[1];
        }

        return result;
    }

    public LongRational getXPosition() {
        return readRational(286);
    }

    public void setXPosition(LongRational value) {
        // The null type argument means any rational is accepted. A null value is written as a
        // one-element array holding null; the tag is not removed.
        setCheckedRationalTag(286, null, value);
    }

    @Override
    public ImageTransform getTransform() {
        return super.getTransform();
    }

    @Override
    public void setTransform(ImageTransform value) {
        // Stores the transform in the base class, then copies its resolutions into the two
        // resolution tags.
        super.setTransform(value);
        if (value != null) {
            // Each resolution is converted with toUInt32 and stored over a denominator of 1, so
            // 300 becomes 300/1.
            setXResolution(new LongRational(TypeHelper.toUInt32(value.getHorizontalResolution(), 14), 1));
            setYResolution(new LongRational(TypeHelper.toUInt32(value.getVerticalResolution(), 14), 1));
        } else {
            // Clearing the transform writes null rationals through the resolution setters, so both
            // tags stay present.
            setXResolution((LongRational) null);
            setYResolution((LongRational) null);
        }
    }

    /**
     * Gets the horizontal resolution of the image pixels.
     */
    public LongRational getXResolution() {
        return readRational(282);
    }

    public void setXResolution(LongRational value) {
        setCheckedRationalTag(282, null, value);
    }

    /// <summary>
    /// Gets the y position of the image.
    /// </summary>
    public LongRational getYPosition() {
        return readRational(287);
    }

    public void setYPosition(LongRational value) {
        setCheckedRationalTag(287, null, value);
    }


    public LongRational getYResolution() {
        return readRational(283);
    }

    public void setYResolution(LongRational value) {
        setCheckedRationalTag(283, null, value);
    }

    public long getT4Options() {
        // Reads as 0 when no long-type tag is stored.
        return TypeHelper.toUInt32(readLongTagOrDefault(292, 0), 10);
    }

    public void setT4Options(long value) {
        setCheckedLongTag(292, TypeHelper.typeOf(FaxEncodingOptions.class),
                value);
    }

    public int getPredictor() {
        return TypeHelper.toUInt16(readIntOrDefault(317, 1), 8);
    }

    public void setPredictor(int value) {
        setCheckedIntTag(317, TypeHelper.typeOf(Predictor.class), (int) value);
    }

    public long getImageLength() {
        // Reads as 0 when absent. readLongOrDefault takes the first element of any array-valued
        // tag, so a length stored as a short reads back too.
        return readLongOrDefault(257, 0);
    }

    public void setImageLength(long value) {
        // A value up to 65535 is stored as a short tag; a larger one is stored as a long tag.
        writeLongs(257, new long[]{value}, false);
    }

    public long getImageWidth() {
        return readLongOrDefault(256, 0);
    }

    public void setImageWidth(long value) {
        writeLongs(256, new long[]{value}, false);
    }

    public byte[] getIccProfile() {
        byte[] baseValue = null;
        TiffDataType2 type = getTag(34675);
        // Only an undefined-byte tag yields bytes; any other type under this id gives null.
        if (type != null && type instanceof UndefinedByteArrayValue) {
            baseValue = ((UndefinedByteArrayValue) type).getBytes();
        }

        return baseValue;
    }

    public TiffDataType2[] getTags() {

        // A new array in list order; changing it does not add or remove tags here.
        return tagList.toArray(new TiffDataType2[0]);
    }

    public void setTags(TiffDataType2[] value) {
        // Both collections are cleared first, so a null value leaves no tags. If an element is
        // null, addTag throws after the clear, keeping only the elements before it.
        this.tagList.clear();
        tagMap.clear();
        if (value != null) {
            for (int i = 0; i < value.length; i++) {
                TiffDataType2 r = value[i];
                addTag(r);
            }
        }
    }

    public int getTagCount() {
        // countTags skips unsupported and invalid tags, so the result can be lower than
        // getTags().length.
        int result = countTags(tagList.toArray(new TiffDataType2[0]));

        return result;
    }

    public int getBitsPerPixel() {
        int result = 0;

        int[] bps = getBitsPerSample();
        if (bps != null) {
            for (int i = 0; i < bps.length; i++) {
                // Sums the bit depths: {8,8,8} gives 24, and the default {1} gives 1.
                result += TypeHelper.toInt32(bps[i], 8);
            }
        }

        return result;
    }

    /**
     * Removes the tag.
     *
     * @param tagName the tag name.
     * @return {@code true} if succeed
     * {@code false} if not
     */
    public boolean removeTag(int tagName) {
        boolean bResult = false;
        // An unknown id returns false and changes nothing.
        if (tagMap.containsKey(tagName)) {
            TiffDataType2 tag = tagMap.getItem(tagName);
            tagMap.removeKey(tagName);
            // Removing the tag from the list as well keeps getTags and getTagCount in step with
            // the map.
            tagList.removeItem(tag);
            bResult = true;
        }

        return bResult;
    }

    public void validate() {
        // Throws ErrorCodeException at the first failing check; the boolean result is discarded.
        checkConsistency(false);
    }

    public void addTags(TiffDataType2[] tagsToAdd) {
        if (tagsToAdd == null) {
            throw new ArgumentNullException2("tagsToAdd");
        }

        // Tags are added one by one, so a null element throws after the earlier elements have
        // already been added.
        for (int i = 0; i < tagsToAdd.length; i++) {
            TiffDataType2 tag = tagsToAdd[i];
            addTag(tag);
        }
    }

    /**
     * Adds the tag.
     *
     * @param tagToAdd The tag to add.
     */
    public void addTag(TiffDataType2 tagToAdd) {
        if (tagToAdd == null) {
            throw new ArgumentNullException2("tagToAdd");
        }

        // The list holds each id once, at the position of its first insertion. A new object for
        // a known id takes the old one's place in the list as well as in the map.
        if (!tagMap.containsKey(tagToAdd.getTagId())) {
            tagList.addItem(tagToAdd);
        } else {
            // Looked up before the map entry is overwritten below, so the old object can still be
            // found in the list by identity.
            TiffDataType2 old = tagMap.getItem(tagToAdd.getTagId());
            TiffDataType2[] items = tagList.toArray(new TiffDataType2[0]);
            tagList.clear();
            for (TiffDataType2 item : items) {
                tagList.addItem(item == old ? tagToAdd : item);
            }
        }

        // Runs for both new and known ids; for a known id it replaces the map entry after the list
        // swap.
        tagMap.setItem(tagToAdd.getTagId(), tagToAdd);
    }

    /**
     * Gets the tag.
     *
     * @param tagName the tag name.
     * @return The tag value.
     */
    public TiffDataType2 getTag(int tagName) {
        TiffDataType2 baseValue = null;
        // Returns null when the id is absent.
        if (tagMap.containsKey(tagName)) {
            baseValue = tagMap.getItem(tagName);
        }

        return baseValue;
    }

    /**
     * Counts the tags.
     *
     * @param tags the tags.
     * @return int result
     */
    public static int countTags(TiffDataType2[] tags) {
        int result = 0;
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                TiffDataType2 tag = tags[i];
                // Null entries and unsupported values are skipped first, so isValid is only called
                // on non-null supported tags.
                if (tag != null && !TypeHelper.isInstance(tag, UnsupportedValue.class)) {
                    if (tag.isValid()) {
                        result++;
                    }
                }
            }
        }

        return result;
    }

    private IndexedPalette createColorPalette() {
        IndexedPalette result = null;

        int[] pal = getColorMap();
        if (pal != null) {
            boolean isStore16bit = false;
            // A single entry above 255 marks the whole map as 16-bit.
            for (int i = 0; i < pal.length; i++) {
                if (TypeHelper.toUInt16(pal[i], 8) > 255) {
                    isStore16bit = true;
                    break;
                }
            }

            int[] palette;
            if (isStore16bit) {
                // keep the high byte of 16-bit entries
                palette = new int[pal.length];
                for (int i = 0; i < palette.length; i++) {
                    // 0xFF00 becomes 0xFF and 0x1234 becomes 0x12. Every entry is converted,
                    // including those already below 256.
                    palette[i] = TypeHelper.toUInt16((TypeHelper.toUInt16(pal[i], 8) >>
                            8) & 0xff, 9);
                }
            } else {
                palette = pal;
            }

            // Each plane is one third of the map, so a 768-entry map yields 256 colors. When the
            // length is not divisible by 3, the leftover entries are ignored.
            int lenght = palette.length / 3;
            if (lenght > 0) {
                int[] colors = new int[lenght];
                for (int i = 0; i < colors.length; i++) {
                    // Reads the planar layout that setColorSpace writes: red at i, green at i +
                    // lenght, blue at i + 2 * lenght.
                    colors[i] = ColorPacker.packRgb(TypeHelper.toInt32(palette[i],
                            8), TypeHelper.toInt32(palette[i +
                            lenght], 8), TypeHelper.toInt32(
                            palette[i + lenght * 2], 8));
                }

                // No palette is built when the map has fewer than 3 entries, and the method
                // returns null.
                result = new ColorPalette(colors, hasAlpha);
            }
        }

        return result;
    }

    private void checkArrayLength(DotNetArray array, int len, String postfix) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        // The message ends with the postfix; the callers here pass "samples per pixel.".
        if (array.getLength() != len) {
            throw new ArgumentOutOfRangeException2("array",
                    StringHelper.concat(new String[]{"The array length is not valid. Expected length equal to ", postfix}));
        }
    }

    /// <summary>
    /// Reads the longs.
    /// </summary>
    /// <param name="tag">The tag.</param>
    /// <returns>
    /// the values, or null if the tag holds no array
    /// </returns>
    private long[] readLongs(int tag) {
        long[] baseValue = null;
        TiffDataType2 value = getTag(tag);
        // Any tag whose value is a DotNetArray qualifies, whatever its element type; each element
        // is widened through toUInt32.
        if (value != null && TypeHelper.isInstance(value.getValue(), DotNetArray.class)) {
            DotNetArray data = TypeHelper.tryCast(value.getValue(), DotNetArray.class);
            baseValue = new long[data.getLength()];
            for (int i = 0; i < data.getLength(); i++) {
                baseValue[i] = TypeConverter.toUInt32(data.getValue(i));
            }
        }

        return baseValue;
    }

    private long[] readLongsOrDefault(int tag, long defaultValue, int baseLen) {
        long[] result = readLongs(tag);
        // The default is filled in only when readLongs found no array. A stored array of another
        // length is returned as it is.
        if (result == null) {
            result = new long[baseLen];
            for (int i = 0; i < result.length; i++) {
                result[i] = defaultValue;
            }
        }

        return result;
    }

    // writes the values as byte, short or long tag, the smallest type that holds the maximum
    private void writeLongs(int tag, long[] value, boolean tryByteWriting) {
        long max = 0;
        // Finds the largest value compared as unsigned 32-bit; for {10, 300, 7} the maximum is
        // 300. An empty array leaves it at 0.
        for (int i = 0; i < value.length; i++) {
            if (TypeHelper.toUInt32(value[i], 10) > TypeHelper.toUInt32(max,
                    10)) {
                max = value[i];
            }
        }

        long v = max;
        // With byte writing allowed and a maximum of at most 255, as in {10, 200}, the values go
        // to a byte tag. {10, 300} falls through to a short tag, and {70000} goes to a long tag.
        if (tryByteWriting && TypeHelper.toUInt32(v, 10) <= 255) {
            byte[] results = new byte[value.length];
            for (int i = 0; i < value.length; i++) {
                results[i] = TypeHelper.toByte(value[i], 10);
            }

            TiffDataType2 type = getTag(tag);
            // A tag of another data type under the same id is removed first, so the rewritten tag
            // is appended at the end of the tag list.
            if (type != null && type.getTagType() != 1) {
                removeTag(tag);
            }

            writeByteTag(tag, results);
        } else if (TypeHelper.toUInt32(v, 10) <= TypeHelper.toUInt16(65535,
                8)) {
            int[] results = new int[value.length];
            for (int i = 0; i < value.length; i++) {
                results[i] = TypeHelper.toUInt16(value[i], 10);
            }

            TiffDataType2 type = getTag(tag);
            if (type != null && type.getTagType() != 3) {
                removeTag(tag);
            }

            writeIntTag(tag, results);
        } else {
            TiffDataType2 type = getTag(tag);
            if (type != null && type.getTagType() != 4) {
                removeTag(tag);
            }

            writeLongTag(tag, value);
        }
    }

    private void copyTags(TiffDataType2[] tags) {
        // Each tag is added as its copy(), not as the passed object.
        for (TiffDataType2 tag : tags)
            addTag(tag.copy());
    }

    private void writeByteTag(int tag, byte[] value) {
        // Reuses a stored byte tag for this id if one exists, so addTag below keeps its list
        // position; otherwise a new tag is created and appended.
        TiffByteType2 baseValue
                = (TiffByteType2) getOrCreateTag(tag, new ByteTypeFactory());
        baseValue.setValues(value);

        addTag(baseValue);
    }

    private void writeIntTag(int tag, int[] value) {
        // Same pattern for short tags; every int-array setter ends here.
        TiffShortType2 baseValue
                = (TiffShortType2) getOrCreateTag(tag, new ShortTypeFactory());
        baseValue.setValues(value);

        addTag(baseValue);
    }

    private void writeLongTag(int tag, long[] value) {
        TiffLongType2 baseValue
                = (TiffLongType2) getOrCreateTag(tag, new LongTypeFactory());
        baseValue.setValues(value);

        addTag(baseValue);
    }

    private void writeRationalTag(int tag, LongRational[] value) {
        TiffRationalType baseValue
                = (TiffRationalType) getOrCreateTag(tag, new RationalTypeFactory());
        baseValue.setValues(value);

        addTag(baseValue);
    }

    private void setCheckedIntTag(int tag, TypeKind type, int value) {
        // A null type skips the enum check, as setBitsPerSample does for the samples-per-pixel
        // tag; otherwise the value must be defined in the given enum.
        if (type != null && !EnumBase.isDefined(type,
                TypeHelper.boxInt(value))) {
            throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
        } else {
            // Stored as a single-value short tag, so each enum setter replaces any earlier list of
            // values.
            writeIntTag(tag, new int[]{value});
        }
    }

    private void setCheckedLongTag(int tag, TypeKind type, long value) {
        if (type != null && !EnumBase.isDefined(type,
                TypeHelper.boxLong(value))) {
            throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
        } else {
            // Stored as a single-value long tag whatever its size.
            writeLongTag(tag, new long[]{value});
        }
    }

    private void setCheckedRationalTag(int tag, TypeKind type, LongRational value) {
        if (type != null && !EnumBase.isDefined(type, value)) {
            throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
        } else {
            // Stored as a one-element rational array; a null value becomes that single element.
            writeRationalTag(tag, new LongRational[]{value});
        }
    }

    private int[] readInts(int tag) {
        int[] baseValue = null;
        // Only short-typed tags are read. A tag stored as byte or long, such as one that
        // writeLongs wrote, yields null here.
        TiffShortType2 value
                = TypeHelper.tryCast(getTag(tag), TiffShortType2.class);
        if (value != null) {
            baseValue = value.getValues();
        }

        return baseValue;
    }

    private int readIntOrDefault(int tag, int defaultValue) {
        int result = defaultValue;
        TiffShortType2 value
                = TypeHelper.tryCast(getTag(tag), TiffShortType2.class);
        if (value != null && value.getValues() != null
                && value.getValues().length > 0) {
            // Only the first value is used.
            result = value.getValues()[0];
        }

        return result;
    }

    private long readLongTagOrDefault(int tag, long defaultValue) {
        long result = defaultValue;
        TiffLongType2 value
                = TypeHelper.tryCast(getTag(tag), TiffLongType2.class);
        if (value != null && value.getValues() != null
                && value.getValues().length > 0) {
            result = value.getValues()[0];
        }

        return result;
    }

    private long readLongOrDefault(int tag, long defaultValue) {
        // Accepts any array-valued tag and returns its first element widened as unsigned 32-bit.
        // An absent tag or an empty array gives the default.
        long baseValue = defaultValue;
        TiffDataType2 value = getTag(tag);
        if (value != null && value.getValue() != null
                && TypeHelper.isInstance(value.getValue(),
                DotNetArray.class)
                && TypeHelper.tryCast(value.getValue(),
                DotNetArray.class).getLength() > 0) {
            baseValue = TypeConverter.toUInt32(TypeHelper.tryCast(value.getValue(), DotNetArray.class).getValue(0));
        }

        return baseValue;
    }

    private void writeStringTag(int tag, String value) {
        AsciiStringValue baseValue
                = (AsciiStringValue) getOrCreateTag(tag, new AsciiTypeFactory());
        // The text goes to the reused or newly created tag, which addTag then registers.
        baseValue.setText(value);

        addTag(baseValue);
    }

    private LongRational readRational(int tag) {
        LongRational baseValue = null;
        TiffRationalType value
                = TypeHelper.tryCast(getTag(tag), TiffRationalType.class);
        if (value != null && value.getValues() != null
                && value.getValues().length > 0) {
            // Only the first rational is returned.
            baseValue = value.getValues()[0];
        }

        return baseValue;
    }

    private String readString(int tag) {
        String result = null;
        AsciiStringValue value
                = TypeHelper.tryCast(getTag(tag), AsciiStringValue.class);
        if (value != null) {
            result = value.getText();
        }

        return result;
    }

    /**
     * Gets or creates the tag; an existing tag of another data type is removed and replaced.
     *
     * @param tag     the tag.
     * @param factory the factory.
     * @return TiffDataType2 object
     */
    private TiffDataType2 getOrCreateTag(int tag, DecoderFactory factory) {
        // A tag is created on every call, even when the stored one is reused, so that the two data
        // types can be compared.
        TiffDataType2 created = factory.createTag(tag);
        TiffDataType2 value = null;
        if (tagMap.containsKey(tag)) {
            value = tagMap.getItem(tag);
            // A stored tag of another data type is dropped from both collections; the caller's
            // addTag then appends the new tag at the end of the list.
            if (value.getTagType() != created.getTagType()) {
                removeTag(tag);
                value = null;
            }
        }

        if (value == null) {
            value = created;
        }

        return value;
    }

    private boolean checkConsistency(boolean suppressExceptions) {
        // Runs in two phases: photometric against bit depths and color map, then compression; the
        // second phase runs only if the first passed. With suppressExceptions, a failure sets
        // false and leaves its switch; otherwise it throws ErrorCodeException.
        boolean result = true;

        // check bps and photometric
        int[] bps = getBitsPerSample();
        // bps comes from getBitsPerSample, so the checks count its entries rather than the
        // samples-per-pixel tag; an absent tag counts as one entry.
        int photoMtr = getPhotometricInterpretation();
        switch (photoMtr) {
            case 0: // MinIsWhite
            case 1: // MinIsBlack
                if (bps.length != 1) {
                    if (suppressExceptions) {
                        result = false;
                        // This break leaves the switch, which skips the remaining checks in the
                        // same case.
                        break;
                    }
                    throw new ErrorCodeException("The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                }
                break;
            case 2: // Rgb
                if (bps.length < 3) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }

                break;
            case 3: // Palette
                if (bps.length != 1) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException("The palette tiff images require samples per pixels to be equal 1.TiffOptionsError.PhotometricSppMismatch");
                }

                int[] cm;
                cm = getColorMap();
                if (cm == null) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException("The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                }

                // For palette images the map length must be 3 * 2^bps: bps[0] = 8 requires 768
                // entries, and 4 requires 48.
                int colorConst = TypeHelper.toInt32(3 * MathUtil.pow(2, TypeHelper.toDouble(bps[0], 8)), 14);
                if (cm.length != colorConst) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException("The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                }

                break;
            case 6: // YCbCr
                // YCbCr requires exactly three bit depths.
                if (bps.length != 3) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                }

                // check compression: Jpeg or old Jpeg
                if (!(getCompression() == 7
                        || getCompression() == 6)) {
                    if (suppressExceptions) {
                        result = false;
                        break;
                    }
                    throw new ErrorCodeException(StringHelper.concat(new String[]{"For  photometric ",
                            EnumBase.getName(PhotometricInterpretation.class, photoMtr),
                            " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }

                break;
            default:
                // Any photometric value not handled above fails.
                if (suppressExceptions) {
                    result = false;
                    break;
                }
                throw new ErrorCodeException(StringHelper.format("The Photometric={0} format is not supported at the moment.",
                        new Object[]{EnumBase.getName(PhotometricInterpretation.class, photoMtr)}));
        }

        if (result) {
            int compression = getCompression();
            switch (compression) {
                // CCITT compressions: bilevel images only
                case 2:
                case 3:
                case 4:
                case 32771:
                    // Checked in order: one sample, then photometric 0 or 1, then a bit depth of
                    // 1; only the first failure is reported. Preset 4 (compression 3, photometric
                    // 0, no bit depths, so {1}) passes all three.
                    if (bps.length != 1) {
                        if (suppressExceptions) {
                            result = false;
                        } else {
                            throw new ErrorCodeException(StringHelper
                                    .concat(new String[]{"For compression ",
                                            EnumBase.getName(Compression2.class, compression),
                                            " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"}));
                        }
                    } else if (photoMtr != 1
                            && photoMtr != 0) {
                        if (suppressExceptions) {
                            result = false;
                        } else {
                            throw new ErrorCodeException(StringHelper
                                    .concat(new String[]{"For compression ",
                                            EnumBase.getName(Compression2.class, compression),
                                            " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch"}));
                        }
                    } else if (TypeHelper.toUInt16(bps[0], 8) != 1) {
                        if (suppressExceptions) {
                            result = false;
                        } else {
                            throw new ErrorCodeException(StringHelper
                                    .concat(new String[]{"For compression ",
                                            EnumBase.getName(Compression2.class, compression),
                                            " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"}));
                        }
                    }

                    break;
                // These compressions accept any photometric and bit layout that passed the first
                // phase.
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;
                case 7: // Jpeg
                    // Jpeg accepts photometric 1, 2 or 6; palette (3) or MinIsWhite (0) fails.
                    if (photoMtr != 1
                            && photoMtr != 2
                            && photoMtr != 6) {
                        if (suppressExceptions) {
                            result = false;
                        } else {
                            throw new ErrorCodeException(StringHelper
                                    .concat(new String[]{"For compression ",
                                            EnumBase.getName(Compression2.class, compression),
                                            " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch"}));
                        }
                    }

                    break;
                // Any compression value not listed fails.
                default:
                    if (suppressExceptions) {
                        result = false;
                    } else {
                        throw new ErrorCodeException(StringHelper.format("The compression {0} is not supported at the moment.",
                                new Object[]{TypeHelper.boxInt(compression)}));
                    }
            }

        }

        return result;
    }
}
