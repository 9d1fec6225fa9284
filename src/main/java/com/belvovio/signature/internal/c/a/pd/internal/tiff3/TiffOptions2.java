package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ByteDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.LongArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.IfdPointerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.StringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.RawEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.GrayscaleEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.LongList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.ExifIfdPointer;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ArrayTagValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ByteTagValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnsignedLongArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.IfdPointerValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.RationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.StringTagValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.CompressionType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.ExtraSamplesType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.FillOrderType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.OrientationType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.PhotometricInterpretation;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.PlanarConfigType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.ResolutionUnitType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.SubfileType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.ThresholdingType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.Predictor;
import com.belvovio.signature.internal.c.a.pd.internal.imagefactory.TagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.containers.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * TIFF specific image creation options.
 *
 */
public class TiffOptions2 extends ImageOptions {
    /**
     * The tags by ID.
     */
    private final GroupList<TiffTag> tagMap = new GroupList<TiffTag>();
    /**
     * The tags in insertion order.
     */
    private final ObjectList<TiffTag> tagList = new ObjectList<TiffTag>();
    /**
     * The array cache for lengthy long tags.
     */
    private final GroupList<long[]> longArrayCache = new GroupList<long[]>();
    /**
     * The byte order ("II", little-endian, by default).
     */
    private int byteOrder = 0x4949;
    /**
     * The compact palette.
     */
    private boolean compactPalette;
    /**
     * The optimized.
     */
    private boolean optimized = false;
    /**
     * The whitePoint.
     */
    private final Color2 whitePoint = Color2.getWhite();
    /**
     * The maxDataSize.
     */
    private int maxDataSize = 100 * 1024 * 1024;
    /**
     * The fillOrder.
     */
    private int fillOrder = 1;
    /**
     * The cacheValid.
     */
    private boolean cacheValid = false;
    /**
     * The quality.
     */
    private int quality;
    /**
     * The alphaEnabled.
     */
    private boolean alphaEnabled = false;

    /**
     * Initializes a new instance of the TiffOptions2 class.
     *
     * @param tiffExpectedFormat Type of the expected format.
     * @param byteOrder1           The byte order.
     */
    public TiffOptions2(int tiffExpectedFormat, int byteOrder1) {
        // Photometric is set before the switch so tag 262 always exists and getPhotometric never
        // falls back to getDefaultPlanar for these options. Formats that do not set it keep 0.
        setPhotometric(0);
        // Preset compression, photometric and sample layout for the expected format.
        switch (tiffExpectedFormat) {
            case 1:
                this.setCompression(5);
                break;
            case 2:
                this.setCompression(5);
                this.setPhotometric(2);
                // setBitsPerSample also writes tag 277 with the array length, so this sets three
                // samples per pixel as well.
                this.setBitsPerSample(new int[] {8, 8, 8});
                break;
            case 3:
                this.setCompression(5);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[] {8, 8, 8, 8});
                // Stores tag 338 as a single value next to four bits-per-sample entries.
                this.setExtraSamplesCount(2);
                break;
            case 4:
                this.setCompression(5);
                this.setPhotometric(5);
                this.setBitsPerSample(new int[] {8, 8, 8, 8});
                break;
            case 5:
                this.setCompression(3);
                break;
            case 6:
                this.setCompression(4);
                break;
            case 7:
                this.setCompression(8);
                break;
            case 8:
                this.setCompression(8);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[] {8, 8, 8});
                break;
            case 9:
            case 15:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[] {8, 8, 8, 8});
                this.setExtraSamplesCount(2);
                break;
            case 10:
                this.setCompression(2);
                break;
            case 11:
                this.setCompression(7);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[] {8, 8, 8});
                break;
            case 12:
                this.setCompression(7);
                this.setPhotometric(6);
                this.setBitsPerSample(new int[] {8, 8, 8});
                break;
            case 14:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[] {8, 8, 8});
                break;
            // Unlisted formats keep compression unset, so getCompression reports 1, with
            // photometric 0.
            default:
                break;
        }

        this.byteOrder = byteOrder1;
        // Every constructor except the copy constructor starts at quality 75, so quality is always
        // within 1..100 after construction.
        this.setQuality(75);
    }

    /**
     * Initializes a new instance of the TiffOptions2 class.
     *
     * @param expectedFormat Type of the expected format.
     */
    public TiffOptions2(int expectedFormat) {
        this(expectedFormat, 0x4949);
    }

    /**
     * Initializes a new instance of the TiffOptions2 class.
     *
     * @param options The options.
     */
    public TiffOptions2(TiffOptions2 options) {
        // Tags are deep-cloned through addTag, so later edits to this copy do not reach the source
        // tags.
        super(options);
        if (options.tagList != null) {
            this.addCopies(options.tagList.toArray(new TiffTag[0]));
        }
        this.byteOrder = options.byteOrder;
        this.compactPalette = options.compactPalette;
        this.optimized = options.optimized;
        // The white point is copied into this instance's own final Color2 rather than shared.
        options.whitePoint.CloneTo(this.whitePoint);
        this.maxDataSize = options.maxDataSize;
        this.fillOrder = options.fillOrder;
        // The long-array cache itself is not copied. Even with cacheValid true, the empty cache
        // makes getCachedLongs read each id afresh.
        this.cacheValid = options.cacheValid;
        if (options.getSource() != null) {
            this.setSource(options.getSource());
        }
        if (options.getResolutionSettings() != null) {
            // The overridden setter also rewrites tags 282 and 283 from these settings, replacing
            // the values cloned from the source tags.
            this.setResolutionSettings(options.getResolutionSettings());
        }
        if (options.getVectorRasterizationOptions() != null) {
            this.setVectorRasterizationOptions(options.getVectorRasterizationOptions());
        }
        if (options.getMultiPageOptions() != null) {
            this.setMultiPageOptions(options.getMultiPageOptions());
        }
        // The XMP object is shared with the source, not duplicated.
        this.xmpData = options.xmpData;
        this.setQuality(options.quality);
        this.alphaEnabled = options.alphaEnabled;
    }

    /**
     * Initializes a new instance of the TiffOptions2 class.
     *
     * @param tiffTags An array of <see cref="TiffTag"/> to be used for image options creation.
     */
    public TiffOptions2(TiffTag[] tiffTags) {
        if (tiffTags == null) {
            throw new ArgumentNullException("tags");
        }

        this.addCopies(tiffTags);
        this.setQuality(75);
    }

    /**
     * Counts the valid tags that are not array tag values.
     *
     * @param tiffTags The tags.
     * @return <see cref="System.Int32"/> number of tags.
     */
    public static int countValidTags(TiffTag[] tiffTags) {
        int tagsLength = 0;
        if (tiffTags != null) {
            for (TiffTag tag : tiffTags) {
                // Null entries, array tag values and tags reporting invalid are not counted. A
                // null array gives 0.
                if ((tag != null) && !TypeHelper.isInstance(tag, ArrayTagValue.class) && tag.isValid()) {
                    tagsLength++;
                }
            }
        }

        return tagsLength;
    }

    /**
     * A fill order of 0 selects the raw encoder whatever the compression is. Compression 7 picks
     * an encoder by photometric 1, 2 or 6. Every other combination uses ListUtil.
     */
    static StreamWriter2 createEncoder(
            TiffOptions2 options) {
        if (options.fillOrder == 0) {
            return new RawEncoder(options);
        } else {
            if (options.getCompression() == 7) {
                switch (options.getPhotometric()) {
                    case 1:
                        return new GrayscaleEncoder(options);
                    case 2:
                        return new Entity2(options);
                    case 6:
                        return new ColorSpaceBlock(options);
                    default:
                        break;
                }
            }

            return new ListUtil(options);
        }
    }

    /**
     * Gets or sets the fill order.
     * Default is 1.
     * If set to 0, raw(uncompressed) data will be generated.
     *
     * @return Fill order code.
     */
    public int getFillOrder() {
        return this.fillOrder;
    }

    public void setFillOrder(int value) {
        this.fillOrder = value;
    }

    /**
     * Gets or sets the maximum data buffer size to store data that contained in large objects.
     * By default 100Mb.
     *
     * @return <see cref="System.Int32"/> value.
     */
    @Deprecated
    public int getMaxDataSize() {
        return this.maxDataSize;
    }

    @Deprecated
    public void setMaxDataSize(int value) {
        // Zero or negative sizes are silently ignored, keeping the previous value (100 * 1024 *
        // 1024 = 104857600 by default).
        this.maxDataSize = value > 0 ? value : this.maxDataSize;
    }

    /**
     * Gets or sets a value indicating whether this <see cref="TiffOptions2"/> is optimized.
     *
     * @return <c>true</c> if optimized; otherwise, <c>false</c>.
     */
    public boolean isOptimized() {
        return this.optimized;
    }

    public void setOptimized(boolean value) {
        this.optimized = value;
    }

    /**
     * Gets or sets the white point.
     *
     * @return The white point <see cref="Color2"/>.
     */
    public Color2
    getWhitePoint() {
        // Returns the live instance, so changes to it change these options.
        return this.whitePoint;
    }

    public void setWhitePoint(
            Color2 value) {
        // Copies into the existing field. A null value throws NullPointerException.
        value.CloneTo(this.whitePoint);
    }

    /**
     * Gets or sets XMP data.
     */
    @Override
    public XmpMetadata getXmpData() {
        return this.xmpData;
    }

    @Override
    public void setXmpData(XmpMetadata value) {
        this.xmpData = value;
    }

    /**
     * Gets the value indicating whether set of tags is valid.
     *
     * @return <see cref="System.Boolean"/> value.
     */
    public boolean isValid() {
        return validateTags(true);
    }

    /**
     * Gets or sets the YCbCr subsampling.
     * Default value is [2,2].
     * YCbCrSubsampleVert shall always be less than or equal to YCbCrSubsampleHoriz.
     * YCbCrSubsampleHoriz and YCbCrSubsampleVert must each be set to 1, 2, or 4.
     *
     * @return An array of <see cref="System.Int32"/> is expected in form of double values - YCbCrSubsampleHoriz then YCbCrSubsampleVert.
     */
    public int[] getYCbCrSubsampling() {
        // Falls back to {2, 2} when tag 530 is absent. Values are compared as unsigned 16-bit and
        // must each be 1, 2 or 4, with vertical not above horizontal. For example, [4, 2] passes
        // and [2, 4] throws.
        int[] subsampling = this.getIntArrayTag(530);
        if (subsampling == null) {
            subsampling = new int[] {2, 2};
        }
        if (subsampling.length != 2) {
            throw new CodedException(
                    "Invalid field length. YCbCrSubsampling field must consist of two values.");
        }
        if ((((subsampling[0] & 0xFFFF) != 1) && ((subsampling[0] & 0xFFFF) != 2) && ((subsampling[0] & 0xFFFF)
                != 4)) || (((subsampling[1] & 0xFFFF) != 1) && ((subsampling[1] & 0xFFFF) != 2) && ((subsampling[1]
                & 0xFFFF) != 4))) {
            throw new CodedException(
                    StringUtils.format("Invalid YCbCrSubsampling value [{0},{1}]",
                            new Object[] {Integer.valueOf(subsampling[0]), Integer.valueOf(subsampling[1])}));
        }

        if ((subsampling[1] & 0xFFFF) > (subsampling[0] & 0xFFFF)) {
            throw new CodedException(
                    StringUtils.format(
                            "YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}",
                            new Object[] {Integer.valueOf(subsampling[1]), Integer.valueOf(subsampling[0])}));
        }

        return subsampling;
    }

    public void setYCbCrSubsampling(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // No range checks here. Invalid values are only reported by the getter.
        this.setIntTag(530, value);
    }

    /**
     * Gets or sets the coefficients for transformation between YCbCr or RGB color spaces.
     * The expected values order is Luma Red, Luma Green, Luma Blue.
     *
     * @return The YCbCr/RGB coefficients represented by array of <see cref="LongRational"/> values,
     * or null when the photometric interpretation is not YCbCr.
     */
    public LongRational[] getLumaCoefficients() {
        LongRational[] vals = null;
        // Only photometric 6 yields coefficients. Otherwise the result is null even when tag 529
        // is set.
        if (this.getPhotometric() == 6) {
            LongRational[] coeffs = this.getRationalTags(529);
            if (coeffs != null) {
                if (coeffs.length != 3) {
                    throw new CodedException(
                            "Invalid count of rational coefficient values. Must be equal to 3.");
                }

                vals = coeffs;
            } else {
                // Default coefficients used when tag 529 is absent: 0.299, 0.587 and 0.114.
                vals = new LongRational[] {new LongRational(299, 1000), new LongRational(
                        587, 1000),
                        new LongRational(114, 1000)};
            }
        }

        return vals;
    }

    public void setLumaCoefficients(LongRational[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.length != 3) {
            throw new CodedException(
                    "Invalid count of rational coefficient values. Must be equal to 3.");
        }

        this.setRationalTags(529, value);
    }

    /**
     * Gets a value indicating whether image was tiled.
     *
     * @return <c>true</c> if tiled; otherwise, <c>false</c>.
     */
    public boolean isTiled() {
        boolean result = false;
        // Tiled only when all four tile tags exist and both width and length values are non-empty
        // int arrays.
        if (this.hasTag(324) && this.hasTag(325) && this.hasTag(322)
                && this.hasTag(323)) {
            TiffTag tiles = this.getTag(322);
            int[] tileWidths = TypeHelper.tryCast(tiles.getValue(),
                    int[].class);
            if ((tileWidths != null) && (tileWidths.length != 0)) {
                tiles = this.getTag(323);
                int[] tileLengths = TypeHelper.tryCast(tiles.getValue(),
                        int[].class);

                result = (tileLengths != null) && (tileLengths.length != 0);
            }
        }

        return result;
    }

    /**
     * Gets or sets name of person who created the image.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getArtist() {
        return this.getStringTag(315);
    }

    public void setArtist(String value) {
        this.setStringTag(315, value);
    }

    /**
     * Determines whether set of tags contains custom tag by specified identifier.
     *
     * @param tagId The tag id.
     * @return <c>true</c> for success, <c>false</c> for fail.
     */
    public boolean hasTag(int tagId) {
        synchronized (this.tagMap) {
            return this.tagMap.containsKey(tagId);
        }
    }

    /**
     * Gets or sets the byte order of the TIFF document.
     *
     * @return Byte order.
     */
    public int getByteOrder() {
        return this.byteOrder;
    }

    public void setByteOrder(int value) {
        this.byteOrder = value;
    }

    /**
     * Gets the ICC profile data.
     *
     * @return Array of byte data represents an ICC profile for tiff.
     */
    public byte[] getIccProfileData() {
        return this.getByteArray(34675);
    }

    /**
     * Gets the TIFF Intercolor Profile as a Memory Stream.
     *
     * @return <see cref="MemoryStream2"/>, or null if there is no profile.
     */
    public MemoryStream2 getIccProfile() {
        MemoryStream2 profile = null;
        byte[] profileData = this.getByteArray(34675);
        if (profileData != null) {
            // Each call wraps a newly built byte array.
            profile = new MemoryStream2(profileData);
        }

        return profile;
    }

    public void setIccProfileData(byte[] value) {
        this.setByteTag(34675, value);
    }

    /**
     * Gets or sets value that indicates whether alpha channel is enabled during export operations.
     *
     * @return <see cref="System.Boolean"/> value.
     */
    public final boolean isAlphaEnabled() {
        return this.alphaEnabled;
    }

    public final void setAlphaEnabled(boolean value) {
        this.alphaEnabled = value;
    }

    /**
     * Gets or sets the bits per sample.
     * Not less than single integer value is expected.
     * Equals 1 by default.
     * If array not includes all samples numbers, it will be extended by 8 bits value.
     *
     * @return Array of <see cref="System.Int32"/> with bits count per channel.
     */
    public int[] getBitsPerSample() {
        int[] bits = this.getIntArrayTag(258);
        if (bits == null) {
            // Without tag 258 the result is {1}, never null.
            bits = new int[] {1};
        } else {
            // Padding applies only for photometric 2 or 6 when fewer entries than samples per
            // pixel are stored. The array grows to the sample count, and only the last extraLen
            // slots are set to 8. For example, {8, 8, 8} with 4 samples and one extra sample
            // becomes {8, 8, 8, 8}, while {8} with 3 samples and no extra samples becomes {8, 0,
            // 0}.
            if ((bits.length < (this.getSamplesPerPixel() & 0xFFFF)) && ((this.getPhotometric() == 2)
                    || (this.getPhotometric() == 6))) {
                int[] temp = new int[this.getSamplesPerPixel() & 0xFFFF];
                System.arraycopy(bits, 0, temp, 0, bits.length);
                TiffTag extraSamplesTag = this.getTag(338);

                int extraLen = 0;
                if (TypeHelper.isInstance(extraSamplesTag, ShortArrayValue.class)) {
                    ShortArrayValue extraSamples = TypeHelper.tryCast(
                            extraSamplesTag, ShortArrayValue.class);

                    if (extraSamples.getValues() != null) {
                        extraLen = extraSamples.getValues().length;
                    }
                }

                for (int i = extraLen; i > 0; i--) {
                    temp[temp.length - i] = 8;
                }

                bits = temp;
            }
        }

        return bits;
    }

    public void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length == 0) {
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        }

        this.setIntTag(258, value);
        // Samples per pixel (tag 277) always follows the bits-per-sample length. Passing a null
        // enum type skips the defined-value check.
        this.setDefinedIntTag(277, null, value.length & 0xFFFF);
    }

    /**
     * Gets or sets the extra samples.
     * At least single value is expected.
     * The length must not exceed the bits per sample length or the number of samples per pixel.
     *
     * @return Array of <see cref="System.Int32"/> with extra samples data.
     */
    public final int[] getExtraSamples() {
        int[] samples = this.getIntArrayTag(338);
        if (samples != null) {
            int[] bpsArr = this.getIntArrayTag(258);
            int length = samples.length;
            // Throws when bits per sample are absent or shorter than the extra samples, or when
            // the extra samples exceed the samples per pixel.
            if ((bpsArr == null) || (bpsArr.length < length) || (length > (this.getSamplesPerPixel() & 0xFFFF))) {
                throw new CodedException(
                        StringUtils.format(
                                "Invalid length of extra components. ExtraSamples.Length = {0}",
                                new Object[] {Integer.valueOf(length)}));
            }
        }

        return samples;
    }

    public void setExtraSamples(int[] value) {
        if (value == null) {
            // Null clears the tag, while an empty array is rejected.
            this.removeTag(338);
        } else {
            if (value.length == 0) {
                throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
            }

            this.setIntTag(338, value);
        }
    }

    /**
     * Gets the length of the extra samples array.
     *
     * @return <see cref="System.Int64"/> value.
     */
    public final long getExtraSamplesLength() {
        // Counts the entries of tag 338, giving 0 when the tag is absent.
        return this.getTagCountOf(338);
    }

    /**
     * Gets or sets a value indicating exporter compression for TIFF.
     * Default value is 1.
     *
     * @return The compression type.
     */
    public int getCompression() {
        return this.getIntOrDefault(259, 1) & 0xFFFF;
    }

    public void setCompression(int value) {
        this.setDefinedIntTag(259, TypeHelper.typeOf(CompressionType.class), value);
    }

    /**
     * Gets JPEG quality. Valid range is between 1 and 100.
     *
     * @return Returns the quality.
     */
    public final int getQuality() {
        return this.quality;
    }

    public final void setQuality(int value) {
        // Inclusive range 1..100.
        if (value > 100 || value < 1) {
            throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }

        this.quality = value;
    }

    /**
     * Gets or sets information about document copyright.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getCopyright() {
        return this.getStringTag(33432);
    }

    public void setCopyright(String value) {
        this.setStringTag(33432, value);
    }

    /**
     * Gets or sets the colormap. It can be specified for images with one sample per pixel only.
     * The array length must correspond to the formula 3 * (2**BitsPerSample).
     *
     * @return Array of <see cref="System.Int32"/>.
     */
    public int[] getColorMap() {
        return this.getIntArrayTag(320);
    }

    public void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // A color map requires exactly one sample per pixel.
        if ((this.getSamplesPerPixel() & 0xFFFF) != 1) {
            throw new CodedException(
                    "The color map may be defined for samples per pixel equal to 1 only.");
        }

        int bitsPerSample = this.getBitsPerPixel();
        if (bitsPerSample == 0) {
            throw new CodedException(
                    "The bits per sample are not defined.");
        }

        // Required length is 3 * 2^bits, for example 48 entries for 4 bits and 768 for 8 bits.
        // With the default bits {1} it is 6.
        int valuesLength =
                TypeHelper.toInt(3.0 * MathUtils.pow(2.0, bitsPerSample));
        if (value.length != valuesLength) {
            throw new ArgumentOutOfRangeException("value",
                    "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        this.setIntTag(320, value);
    }

    /**
     * Gets or sets the palette for palletized formats.
     * If set to null or color palette length equal to zero this means that no color palette is specified.
     *
     * @return The color palette <see cref="ColorPalette2"/>.
     */
    @Override
    public ImagePalette getPalette() {
        // Builds a new palette from tag 320 on every call. Returns null when there is no map or
        // fewer than 3 entries.
        return this.createPalette();
    }

    @Override
    public void setPalette(ImagePalette value) {
        // A null or empty palette removes the color map and leaves compactPalette unchanged.
        if ((value == null) || (value.getEntriesCount() == 0)) {
            this.removeTag(320);
        } else {
            int[] rgba = value.getArgb32Entries();
            int rgbaLength = value.getEntriesCount();
            int bpp = this.getBitsPerPixel();
            if (bpp == 0) {
                throw new CodedException(
                        "The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            // The map is planar: all reds, then all greens, then all blues, each block colorsCount
            // long. With bpp 2, red goes to 0..3, green to 4..7 and blue to 8..11. Alpha is
            // dropped. Entries beyond colorsCount are ignored, and missing ones stay 0.
            int colorsCount =
                    TypeHelper.toInt(MathUtils.pow(2.0, bpp));
            int[] bytes = new int[3 * colorsCount];
            int iterCount = MathUtils.min(rgbaLength, colorsCount);
            for (int i = 0; i < iterCount; i++) {
                int curc = rgba[i];
                int r = (curc >> 16) & 0xFF;
                int g = (curc >> 8) & 0xFF;
                int b = curc & 0xFF;
                bytes[i] = (int) ((byte) r) & 0xFF;
                bytes[i + colorsCount] = (int) ((byte) g) & 0xFF;
                bytes[i + (colorsCount * 2)] = (int) ((byte) b) & 0xFF;
            }

            this.setColorMap(bytes);
            // Set only after setColorMap succeeds, so a throw leaves the flag as it was.
            this.compactPalette = value.isCompactPalette();
        }
    }

    /**
     * Gets or sets date and time of image creation.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getDateTime() {
        return this.getStringTag(306);
    }

    public void setDateTime(String value) {
        this.setStringTag(306, value);
    }

    /**
     * Gets or sets the document name.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getDocumentName() {
        return this.getStringTag(269);
    }

    public void setDocumentName(String value) {
        this.setStringTag(269, value);
    }

    /**
     * Gets or sets the first extra samples value. Defaults to 0 when not set.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getExtraSamplesCount() {
        // Reads only the first value of tag 338, defaulting to 0.
        return this.getIntOrDefault(338, 0) & 0xFFFF;
    }

    public void setExtraSamplesCount(int value) {
        this.setDefinedIntTag(338,
                TypeHelper.typeOf(ExtraSamplesType.class), value);
    }

    /**
     * Gets a value indicating whether image has extra samples or not.
     *
     * @return <c>true</c> if has extra samples; otherwise, <c>false</c>.
     */
    public boolean hasExtraSamples() {
        // 0xFFFF serves as the absence marker, so a stored 0xFFFF also reads as no extra samples.
        return 0xFFFF != (this.getIntOrDefault(338, 0xFFFF) & 0xFFFF);
    }

    /**
     * Gets or sets the value of tag 266.
     * Default is 1.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getSubfileTypeValue() {
        return this.getIntOrDefault(266, 1) & 0xFFFF;
    }

    public void setSubfileTypeValue(int value) {
        this.setDefinedIntTag(266,
                TypeHelper.typeOf(FillOrderType.class), value);
    }

    /**
     * Gets the halftone hints.
     *
     * @return <see cref="System.Int32"/>[].
     */
    public int[] getHalftoneHints() {
        return this.getIntArrayTag(321);
    }

    /**
     * Sets the halftone hints.
     *
     * @param value <see cref="System.Int32"/>[] Two integer values.
     */
    public void setHalftoneHints(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Exactly two values are required.
        if (value.length != 2) {
            throw new ArgumentOutOfRangeException("value", "Halftone hints array length must be equal to 2.");
        }

        this.setIntTag(321, value);
    }

    /**
     * Gets or sets a string giving the title of the image.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getImageDescription() {
        return this.getStringTag(270);
    }

    public void setImageDescription(String value) {
        this.setStringTag(270, value);
    }

    /**
     * Gets or sets the list of inks used in a separated TIFF image.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getInkNames() {
        return this.getStringTag(333);
    }

    public void setInkNames(String value) {
        this.setStringTag(333, value);
    }

    /**
     * Gets or sets the scanner manufacturer's name.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getMake() {
        return this.getStringTag(271);
    }

    public void setMake(String value) {
        this.setStringTag(271, value);
    }

    /**
     * Gets or sets the per-sample values of tag 281.
     * Defaults to 2**BitsPerSample - 1 for each sample.
     *
     * @return <see cref="System.Int32"/>[].
     */
    public int[] getTransferRange() {
        int[] transferRange = this.getIntArrayTag(281);
        if (transferRange == null) {
            int[] bpsArr = this.getBitsPerSample();
            transferRange = new int[bpsArr.length];
            for (int i = 0; i < bpsArr.length; i++) {
                // Default per sample is 2^bits - 1 masked to 16 bits, for example 1 for 1 bit, 255
                // for 8 and 65535 for 16. The default is computed, not stored.
                transferRange[i] = (TypeHelper.toInt(MathUtils.pow(2.0, bpsArr[i] & 0xFFFFL)) - 1) & 0xFFFF;
            }
        }

        return transferRange;
    }

    public void setTransferRange(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Length must equal the current samples per pixel, so set bits per sample first.
        if (value.length != (this.getSamplesPerPixel() & 0xFFFF)) {
            throw new ArgumentOutOfRangeException("value",
                    "The array length must correspond to the samples per pixel count.");
        }

        this.setIntTag(281, value);
    }

    /**
     * Gets or sets the minimum component value used by the field.
     * Defaults to 0 for each sample.
     *
     * @return <see cref="System.Int32"/>[].
     */
    public int[] getMinSampleValue() {
        int[] minSample = this.getIntArrayTag(280);
        if (minSample == null) {
            minSample = new int[this.getSamplesPerPixel()];
        }

        return minSample;
    }

    public void setMinSampleValue(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.length != (this.getSamplesPerPixel() & 0xFFFF)) {
            throw new ArgumentOutOfRangeException("value",
                    "The array length must correspond to the samples per pixel count.");
        }

        this.setIntTag(280, value);
    }

    /**
     * Gets or sets the scanner model name/number.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getModel() {
        return this.getStringTag(272);
    }

    public void setModel(String value) {
        this.setStringTag(272, value);
    }

    /**
     * Gets or sets the orientation of the image with respect to the rows and columns.
     * The default is 1.
     *
     * @return <see cref="System.Int32"/> code.
     */
    public int getOrientation() {
        return this.getIntOrDefault(274, 1) & 0xFFFF;
    }

    public void setOrientation(int value) {
        this.setDefinedIntTag(274, TypeHelper.typeOf(OrientationType.class), value);
    }

    /**
     * Gets or sets the name of the page from which this image was scanned.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getPageName() {
        return this.getStringTag(285);
    }

    public void setPageName(String value) {
        this.setStringTag(285, value);
    }

    /**
     * Gets or sets the page number of the page from which this image was scanned.
     * The array must contain two elements.
     * The first element is the page number and the second represents the total number of pages in the document.
     *
     * @return Array of <see cref="System.Int32"/> values.
     */
    public int[] getPageNumber() {
        return this.getIntArrayTag(297);
    }

    public void setPageNumber(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Exactly two values: the page number, then the total page count.
        if (value.length != 2) {
            throw new ArgumentOutOfRangeException("value",
                    "Expected 2 values in the array: PageNumber[0] is the page number and PageNumber[1] is the total number of pages in the document.");
        }
        this.setIntTag(297, value);
    }

    /**
     * Gets or sets the color space of the image data.
     * When not set, the default is 2 for images with more than one sample, otherwise 0.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getPhotometric() {
        // 0xFFFF marks an absent tag. getDefaultPlanar then gives 2 when more than one
        // bits-per-sample entry exists, otherwise 0.
        int photometric = this.getIntOrDefault(262, 0xFFFF) & 0xFFFF;

        return photometric != 0xFFFF ? photometric : this.getDefaultPlanar();
    }

    public void setPhotometric(int value) {
        this.setDefinedIntTag(262, TypeHelper.typeOf(PhotometricInterpretation.class), value);
    }

    /**
     * Gets or sets a code indicating the plane organization of the data.
     * Default is 1.
     *
     * @return <see cref="System.Int32"/> code.
     */
    public int getPlanarConfiguration() {
        return this.getIntOrDefault(284, 1) & 0xFFFF;
    }

    public void setPlanarConfiguration(int value) {
        this.setDefinedIntTag(284, TypeHelper.typeOf(PlanarConfigType.class), value);
    }

    /**
     * Gets or sets the unit of measurement for corresponding tags <see cref="TiffOptions2.getXResolution()"/> and <see cref="TiffOptions2.getYResolution()"/>
     * The default is 2.
     *
     * @return <see cref="System.Int32"/> code.
     */
    public int getResolutionUnit() {
        return this.getIntOrDefault(296, 2) & 0xFFFF;
    }

    public void setResolutionUnit(int value) {
        this.setDefinedIntTag(296, TypeHelper.typeOf(ResolutionUnitType.class), value);
    }

    /**
     * Gets or sets number of rows per strip.
     *
     * @return <see cref="System.Int64"/> value.
     */
    public long getRowsPerStrip() {
        // 0xFFFFFFFF is returned when tag 278 is absent.
        return this.getFirstLongOrDefault(278, 0xFFFFFFFFL);
    }

    public void setRowsPerStrip(long value) {
        // Stored as a short or long tag depending on size. The getter reads either form.
        this.writeLongTag(278, new long[] {value}, false);
    }

    /**
     * Gets or sets tile width.
     *
     * @return <see cref="System.Int64"/> value.
     */
    public long getTileWidth() {
        return this.getFirstLongOrDefault(322, 0xFFFFFFFFL);
    }

    public void setTileWidth(long value) {
        this.writeLongTag(322, new long[] {value}, false);
    }

    /**
     * Gets or sets tile height.
     *
     * @return <see cref="System.Int64"/> value.
     */
    public long getTileLength() {
        return this.getFirstLongOrDefault(323, 0xFFFFFFFFL);
    }

    public void setTileLength(long value) {
        this.writeLongTag(323, new long[] {value}, false);
    }

    /**
     * Gets or sets how to interpret each data sample in a pixel.
     * Defaults to 1 for every sample.
     *
     * @return Array of <see cref="System.Int32"/> with sample formats per component.
     */
    public int[] getSampleFormat() {
        int[] values = this.getIntArrayTag(339);
        int[] sampleFormat;
        if (values == null) {
            // Without tag 339 every sample defaults to 1.
            sampleFormat = new int[this.getSamplesPerPixel()];
            Arrays.fill(sampleFormat, 1);
        } else {
            sampleFormat = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                // Stored values are reported as unsigned 16-bit.
                sampleFormat[i] = values[i] & 0xFFFF;
            }
        }

        return sampleFormat;
    }

    public void setSampleFormat(int[] value) {
        checkArrayLength(value, this.getSamplesPerPixel() & 0xFFFF);
        int[] values = new int[value.length];
        // The caller's array is copied before storing, so later edits to it do not reach the tag.
        System.arraycopy(value, 0, values, 0, value.length);
        this.setIntTag(339, values);
    }

    /**
     * Gets the number of components per pixel.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getSamplesPerPixel() {
        return this.getIntOrDefault(277, 1);
    }

    /**
     * Gets or sets the values of tag 341, one per sample.
     * Each value defaults to 0xFFFFFFFF.
     *
     * @return Array of <see cref="System.Int64"/> values.
     */
    public long[] getSMinSampleValue() {
        // Without tag 341, one value of 0xFFFFFFFF per sample.
        long[] minValues = this.getLongArrayOrDefault(341, 0xFFFFFFFFL,
                this.getSamplesPerPixel() & 0xFFFF);

        return minValues;
    }

    public void setSMinSampleValue(long[] value) {
        checkArrayLength(value, this.getSamplesPerPixel() & 0xFFFF);
        // longAttempt lets these values be stored as a byte tag when none exceeds 255.
        this.writeLongTag(341, value, true);
    }

    /**
     * Gets or sets the values of tag 340, one per sample.
     * Each value defaults to 0.
     *
     * @return Array of <see cref="System.Int64"/> values.
     */
    public long[] getSMaxSampleValue() {
        long[] maxValues = this.getLongArrayOrDefault(340, 0x00000000,
                this.getSamplesPerPixel() & 0xFFFF);

        return maxValues;
    }

    public void setSMaxSampleValue(long[] value) {
        checkArrayLength(value, this.getSamplesPerPixel() & 0xFFFF);
        this.writeLongTag(340, value, true);
    }

    /**
     * Gets or sets information about the software used to generate the image.
     *
     * @return Returns a <see cref="System.String"/> value.
     */
    public String getSoftware() {
        return this.getStringTag(305);
    }

    public void setSoftware(String value) {
        this.setStringTag(305, value);
    }

    /**
     * Gets or sets number of bytes per each strip.
     *
     * @return <see cref="System.Int64"/>[].
     */
    public long[] getStripByteCounts() {
        return this.getLongArray(279);
    }

    public void setStripByteCounts(long[] value) {
        this.writeLongTag(279, value, false);
    }

    /**
     * Gets or sets offset of each strip from the beginning of the file.
     *
     * @return <see cref="System.Int64"/>[].
     */
    public long[] getStripOffsets() {
        return this.getLongArray(273);
    }

    public void setStripOffsets(long[] value) {
        this.writeLongTag(273, value, false);
    }

    /**
     * Gets or sets number of bytes per each tile.
     *
     * @return <see cref="System.Int64"/>[].
     */
    public long[] getTileByteCounts() {
        return this.getLongArray(325);
    }

    public void setTileByteCounts(long[] value) {
        this.writeLongTag(325, value, false);
    }

    /**
     * Gets or sets internal offset of each tile from the beginning of the file.
     *
     * @return <see cref="System.Int64"/>[].
     */
    public long[] getTileOffsets() {
        return this.getLongArray(324);
    }

    public void setTileOffsets(long[] value) {
        this.writeLongTag(324, value, false);
    }

    /**
     * Gets or sets the subfile type.
     * Default is 0.
     *
     * @return <see cref="System.UInt32"/> subfile type.
     */
    public long getSubfileType() {
        return this.getLongOrDefault(254, 0) & 0xFFFFFFFFL;
    }

    public void setSubfileType(long value) {
        this.setDefinedLongTag(254,
                TypeHelper.typeOf(SubfileType.class), value);
    }

    /**
     * Gets or sets the target printer.
     *
     * @return <see cref="System.String"/> value.
     */
    public String getTargetPrinter() {
        return this.getStringTag(337);
    }

    public void setTargetPrinter(String value) {
        this.setStringTag(337, value);
    }

    /**
     * Gets or sets a value indicating what kind of thresholding was used.
     * Default is 1.
     *
     * @return Type of thresholding that was used to convert grayscale image to bilevel image.
     */
    public int getThresholding() {
        return this.getIntOrDefault(263, 1) & 0xFFFF;
    }

    public void setThresholding(int value) {
        this.setDefinedIntTag(263, TypeHelper.typeOf(ThresholdingType.class), value);
    }

    /**
     * Gets the total pages number
     * The default value is 0.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getTotalPages() {
        ShortArrayValue value = TypeHelper.tryCast(
                this.getTag(297), ShortArrayValue.class);
        // Needs at least two short values in tag 297. Otherwise 0.
        if ((value == null) || (value.getValues() == null) || (value.getValues().length <= 1)) {
            return 0;
        }

        return value.getValues()[1];
    }

    /**
     * Gets or sets the rational value of tag 286.
     *
     * @return <see cref="LongRational"/> value, or null if the tag is not set.
     */
    public LongRational getTransferFunction() {
        return this.getRationalTag(286);
    }

    public void setTransferFunction(LongRational value) {
        this.setRationalTag(286, value);
    }

    @Override
    public ResolutionSettings getResolutionSettings() {
        return super.getResolutionSettings();
    }

    /**
     * Gets or sets the <see cref="ResolutionSettings"/> object incapsulating resolution settings of tiff image.
     */
    @Override
    public void setResolutionSettings(
            ResolutionSettings settings) {
        super.setResolutionSettings(settings);
        // Null settings pass null to both resolution setters. updateResolution then does nothing,
        // so the base settings stay null.
        if (settings != null) {
            this.setXResolution(
                    LongRational.fromDouble(settings
                            .getHorizontalResolution()));
            this.setYResolution(
                    LongRational.fromDouble(settings.getVerticalResolution()));
        } else {
            this.setXResolution((LongRational) null);
            this.setYResolution((LongRational) null);
        }
    }

    /**
     * Gets or sets number of pixels per ResolutionUnit in the ImageWidth direction.
     *
     * @return Rational horizontal resolution property value.
     */
    public LongRational getXResolution() {
        return this.getRationalTag(282);
    }

    public void setXResolution(LongRational value) {
        this.setRationalTag(282, value);
        // Settings follow the tags only once both X and Y resolution are present.
        this.updateResolution(value, this.getYResolution());
    }

    /**
     * Gets or sets the rational value of tag 287.
     *
     * @return <see cref="LongRational"/> value, or null if the tag is not set.
     */
    public LongRational getReferenceBlackWhite() {
        return this.getRationalTag(287);
    }

    public void setReferenceBlackWhite(LongRational value) {
        this.setRationalTag(287, value);
    }

    /**
     * Gets or sets number of pixels per ResolutionUnit in the ImageLength direction.
     *
     * @return Rational vertical resolution property value.
     */
    public LongRational getYResolution() {
        return this.getRationalTag(283);
    }

    public void setYResolution(LongRational value) {
        this.setRationalTag(283, value);
        this.updateResolution(this.getXResolution(), value);
    }

    /**
     * Gets or sets options for CCITT Group 3 fax encoding.
     * Default is 0.
     *
     * @return <see cref="System.UInt32"/> options bitset.
     */
    public long getT4Options() {
        return this.getLongOrDefault(292, 0) & 0xFFFFFFFFL;
    }

    public void setT4Options(long value) {
        // Only the low 32 bits are kept.
        this.setLongTag(292, new long[] {value & 0xFFFFFFFFL});
    }

    /**
     * Gets or sets a predictor to apply to the image data before encoding.
     * Default is 1.
     *
     * @return <see cref="System.Int32"/> code.
     */
    public int getPredictor() {
        return this.getIntOrDefault(317, 1) & 0xFFFF;
    }

    public void setPredictor(int value) {
        this.setDefinedIntTag(317, TypeHelper.typeOf(Predictor.class), value);
    }

    /**
     * Gets or sets the height of the image.
     *
     * @return <see cref="System.UInt32"/> value.
     */
    public long getImageLength() {
        return this.getFirstLongOrDefault(257, 0);
    }

    public void setImageLength(long value) {
        this.writeLongTag(257, new long[] {value}, false);
    }

    /**
     * Gets or sets the width of the image.
     *
     * @return <see cref="System.UInt32"/> value.
     */
    public long getImageWidth() {
        return this.getFirstLongOrDefault(256, 0);
    }

    public void setImageWidth(long value) {
        this.writeLongTag(256, new long[] {value}, false);
    }

    /**
     * Gets EXIF data.
     *
     * @return <see cref="ExifIfdPointer"/> pointer to EXIF data; without a pointer if the tag is not set.
     */
    public ExifIfdPointer getExifIfd() {
        long ptr = this.getFirstLongOrDefault(34665, 0xFFFFFFFFL);

        // 0xFFFFFFFF in tag 34665 means no pointer, giving a pointer-less ExifIfdPointer.
        return 0xFFFFFFFFL != (ptr & 0xFFFFFFFFL) ? new ExifIfdPointer(ptr) : new ExifIfdPointer();
    }

    final void setExifIfd(ExifIfdPointer value) {
        // Null or pointer-less values leave any existing tag untouched.
        if ((value == null) || !value.hasPointer()) {
            return;
        }

        this.setExifPointerTag(34665, value);
    }

    /**
     * Gets or sets the tags.
     *
     * @return Array of <see cref="TiffTag"/>.
     */
    public TiffTag[] getTags() {
        synchronized (this.tagList) {
            // Returns a snapshot in insertion order. Later changes do not affect the returned
            // array.
            return this.tagList.toArray(new TiffTag[0]);
        }
    }

    public void setTags(TiffTag[] value) {
        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                // Both collections are cleared under both locks before re-adding. A null array
                // leaves no tags.
                this.tagList.clear();
                this.tagMap.clear();

                if (value != null) {
                    for (TiffTag tag : value) {
                        this.addTag(tag);
                    }
                }
            }
        }
    }

    /**
     * Gets a count of tags.
     *
     * @return <see cref="System.Int32"/> value.
     */
    public int getTagCount() {
        TiffTag[] tags;
        synchronized (this.tagList) {
            // Copies under the lock and counts outside it, so validity checks do not hold the
            // lock.
            tags = this.tagList.toArray(new TiffTag[0]);
        }

        return countValidTags(tags);
    }

    public int getBitsPerPixel() {
        int result = 0;
        int[] bitsPerSample = this.getBitsPerSample();
        if (bitsPerSample != null) {
            // Photometric 3 uses only the first entry. Otherwise the unsigned 16-bit entries are
            // summed, for example {8, 8, 8, 8} gives 32.
            if (this.getPhotometric() == 3) {
                result = bitsPerSample[0];
            } else {
                //for multiplane images, result will be a simple sum of the bitsPerSample elements
                for (int sample : bitsPerSample) {
                    result += sample & 0xFFFF;
                }
            }
        }

        return result;
    }

    /**
     * Gets or sets the XP title tag.
     *
     * @return <see cref="System.String"/> value.
     */
    public final String getXpTitle() {
        return this.getEncodedStringTag(40091);
    }

    public final void setXpTitle(String value) {
        this.setEncodedStringTag(40091, value);
    }

    /**
     * Gets or sets the XP comment tag.
     *
     * @return <see cref="System.String"/> value.
     */
    public final String getXpComment() {
        return this.getEncodedStringTag(40092);
    }

    public final void setXpComment(String value) {
        this.setEncodedStringTag(40092, value);
    }

    /**
     * Gets or sets the XP author tag.
     *
     * @return <see cref="System.String"/> value.
     */
    public final String getXpAuthor() {
        return this.getEncodedStringTag(40093);
    }

    public final void setXpAuthor(String value) {
        this.setEncodedStringTag(40093, value);
    }

    /**
     * Gets or sets the XP keywords tag.
     *
     * @return <see cref="System.String"/> value.
     */
    public final String getXpKeywords() {
        return this.getEncodedStringTag(40094);
    }

    public final void setXpKeywords(String value) {
        this.setEncodedStringTag(40094, value);
    }

    /**
     * Gets or sets the XP subject tag.
     *
     * @return <see cref="System.String"/> value.
     */
    public final String getXpSubject() {
        return this.getEncodedStringTag(40095);
    }

    public final void setXpSubject(String value) {
        this.setEncodedStringTag(40095, value);
    }

    /**
     * Removes tag from the list.
     *
     * @param id ID of tag to be removed.
     *
     * @return <c>true</c> if removed successfully, <c>false</c> otherwise.
     */
    public boolean removeTag(int id) {
        this.clearCache();
        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                // Returns false when the id is absent, with both collections unchanged.
                if (this.tagMap.containsKey(id)) {
                    TiffTag removedItem = this.tagMap.get(id);
                    this.tagMap.remove(id);
                    this.tagList.removeItem(removedItem);

                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Runs tag validation with error reporting disabled.
     */
    public void clearValidity() {
        // The validation result is discarded.
        this.validateTags(false);
    }

    /**
     * Adds the tags.
     *
     * @param tags The tags.
     */
    public void addTags(TiffTag[] tags) {
        if (tags == null) {
            throw new ArgumentNullException("tagsToAdd");
        }
        for (TiffTag tag : tags) {
            this.addTag(tag);
        }
    }

    /**
     * Adds the tag and ensures that tag with the same id will be overwritten.
     *
     * @param tag The tag.
     */
    public void addTag(TiffTag tag) {
        // The long-array cache is invalidated on every add, including one that then fails the null
        // check below.
        this.clearCache();
        if (tag == null) {
            throw new ArgumentNullException("tagToAdd");
        }

        // Takes tagList before tagMap, the same order as removeTag and setTags. An id already in
        // the map keeps its list position, and the new object replaces the old one in both.
        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                if (!this.tagMap.containsKey(tag.getTagId())) {
                    this.tagList.addItem(tag);
                } else {
                    TiffTag old = this.tagMap.get(tag.getTagId());
                    TiffTag[] items = this.tagList.toArray(new TiffTag[0]);
                    this.tagList.clear();
                    for (TiffTag item : items) {
                        this.tagList.addItem(item == old ? tag : item);
                    }
                }
                this.tagMap.put(tag.getTagId(), tag);
            }
        }
    }

    /**
     * Gets the tag by specified identifier.
     *
     * @param id The identifier.
     * @return <see cref="TiffTag"/> object if specified identifier exists within tag map otherwise - null.
     */
    public TiffTag getTag(int id) {
        // Null when the id has no tag.
        TiffTag tag = null;
        synchronized (this.tagMap) {
            if (this.tagMap.containsKey(id)) {
                tag = this.tagMap.get(id);
            }
        }

        return tag;
    }

    /**
     * Gets cached long array for specified tag.
     *
     * @param id The identifier.
     * @return Array of <see cref="System.Int64"/> values.
     */
    public long[] getCachedLongs(int id) {
        // cacheValid only says the cache has not been cleared since the last add or removal. The per-id
        // containsKey check still forces a fresh read for ids not yet cached. An absent tag caches
        // null.
        long[] arr;
        // tagMap before the cache, the order setTags takes them in through addTag.
        synchronized (this.tagMap) {
            synchronized (this.longArrayCache) {
                if (this.cacheValid && this.longArrayCache.containsKey(id)) {
                    arr = this.longArrayCache.get(id);
                } else {
                    arr = this.getLongArray(id);
                    this.cacheValid = true;
                    this.longArrayCache.put(id, arr);
                }
            }
        }

        return arr;
    }

    private void clearCache() {
        synchronized (this.longArrayCache) {
            this.cacheValid = false;
            this.longArrayCache.clear();
        }
    }

    private ImagePalette createPalette() {
        ColorPalette2 palette = null;
        int[] colorMap = this.getColorMap();
        if (colorMap != null) {
            boolean zeroToFf = false;
            for (int entry : colorMap) {
                // If any entry exceeds 255, the whole map is treated as 16-bit.
                if ((entry & 0xFFFF) > 255) {
                    zeroToFf = true;
                    break;
                }
            }

            if (zeroToFf) {
                // 16-bit entries: keep only the high byte
                int[] correctColorMap = new int[colorMap.length];
                for (int i = 0; i < correctColorMap.length; i++) {
                    int r = colorMap[i] & 0xFFFF;
                    // For example, 0xFF00 becomes 0xFF and 0x8000 becomes 0x80.
                    int clr = (r >> 8) & 0xFF;
                    correctColorMap[i] = clr & 0xFFFF;
                }

                colorMap = correctColorMap;
            }
            // Any remainder of the length modulo 3 is ignored.
            int colorMapSize = colorMap.length / 3;

            if (colorMapSize > 0) {
                int[] palValues = new int[colorMapSize];
                for (int i = 0; i < palValues.length; i++) {
                    // Opaque ARGB built from one entry in each block. For example, r=0x12, g=0x34,
                    // b=0x56 gives 0xFF123456.
                    int val = (int) (0xFF000000)
                            | ((colorMap[i] & 0xFF) << 16)
                            | ((colorMap[i + colorMapSize] & 0xFF) << 8)
                            | (colorMap[i + (colorMapSize << 1)] & 0xFF);
                    palValues[i] = val;
                }

                palette = new ColorPalette2(palValues, this.compactPalette);
            }
        }

        return palette;
    }

    private static void checkArrayLength(Object value, int valuesPerPixel) {
        if (value == null) {
            throw new ArgumentNullException("array");
        }

        // Array.getLength lets one check serve both int[] and long[] arrays. A non-array argument
        // throws IllegalArgumentException.
        if (Array.getLength(value) != valuesPerPixel) {
            throw new ArgumentOutOfRangeException("array",
                    "The array length is not valid. Expected length equal to samples per pixel.");
        }
    }

    private long[] getLongArray(int tagId) {
        long[] vals = null;
        TiffTag tag = this.getTag(tagId);
        // Only array-backed values are read, each element passed through Converter.toUInt32. Null
        // when the tag is absent or not array-backed.
        if ((tag != null) && TypeHelper.isInstance(tag.getValue(), ArrayUtils.class)) {
            ArrayUtils array = TypeHelper.tryCast(tag.getValue(),
                    ArrayUtils.class);
            int length = array.getLength();
            vals = new long[length];
            for (int i = 0; i < length; i++) {
                vals[i] = Converter.toUInt32(array.getValue(i));
            }
        }

        return vals;
    }

    private byte[] getByteArray(int tagId) {
        byte[] vals = null;
        TiffTag tag = this.getTag(tagId);
        if ((tag != null) && TypeHelper.isInstance(tag.getValue(), ArrayUtils.class)) {
            ArrayUtils array = TypeHelper.tryCast(tag.getValue(),
                    ArrayUtils.class);
            vals = new byte[array.getLength()];
            for (int i = 0; i < array.getLength(); i++) {
                vals[i] = Converter.toByte(array.getValue(i));
            }
        }

        return vals;
    }

    private long[] getLongArrayOrDefault(int tagId, long defaultValue, int length) {
        long[] counts = this.getLongArray(tagId);
        if (counts == null) {
            // The default array has length copies of defaultValue.
            counts = new long[length];
            Arrays.fill(counts, defaultValue);
        }

        return counts;
    }

    private long getTagCountOf(int tagId) {
        TiffTag tag = this.getTag(tagId);
        // 0 when the tag is absent.
        return tag == null ? 0L : tag.getCount();
    }

    /**
     * Values are stored in the narrowest tag type that holds the largest one, compared as unsigned
     * 32-bit: a byte tag (type 1) only when longAttempt is set and the maximum is at most 255, a
     * short tag (type 3) up to 65535, otherwise a long tag (type 4). For example, {200} becomes a
     * byte tag with longAttempt and a short tag without it, {10, 300} becomes a short tag, and
     * {70000} becomes a long tag. An empty array has a maximum of 0 and takes the byte or short
     * path.
     */
    private void writeLongTag(int tagId, long[] values, boolean longAttempt) {
        long max = 0L;
        for (long value : values) {
            if ((value & 0xFFFFFFFFL) > (max & 0xFFFFFFFFL)) {
                max = value;
            }
        }

        // Store with the narrowest tag type that fits: byte (1), short (3) or long (4)
        if (longAttempt && ((max & 0xFFFFFFFFL) <= 255L)) {
            byte[] bValues = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                bValues[i] = (byte) values[i];
            }

            TiffTag tag = this.getTag(tagId);
            // An existing tag of another storage type is dropped first, so the id is re-added with
            // the new type instead of a stale value being updated.
            if ((tag != null) && (tag.getTagType() != 1)) {
                this.removeTag(tagId);
            }

            this.setByteTag(tagId, bValues);
        } else if ((max & 0xFFFFFFFFL) <= 65535L) {
            int[] sValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                sValues[i] = (int) (values[i] & 0xFFFFFFFFL);
            }

            TiffTag tag = this.getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 3)) {
                this.removeTag(tagId);
            }

            this.setIntTag(tagId, sValues);
        } else {
            TiffTag tag = this.getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 4)) {
                this.removeTag(tagId);
            }

            this.setLongTag(tagId, values);
        }
    }

    private void addCopies(TiffTag[] tags) {
        for (TiffTag tag : tags) {
            // A null entry in tags throws NullPointerException here.
            this.addTag(tag.deepClone());
        }
    }

    private void setByteTag(int tagId, byte[] values) {
        ByteTagValue value = (ByteTagValue) this.getOrCreateTag(tagId, new ByteDataBlock());

        value.setData(values);
        this.addTag(value);
    }

    private void setIntTag(int tagId, int[] values) {
        ShortArrayValue value = (ShortArrayValue) this.getOrCreateTag(tagId, new ImageLayerBlock());

        value.setValues(values);
        this.addTag(value);
    }

    private void setLongTag(int tagId, long[] values) {
        UnsignedLongArrayValue value = (UnsignedLongArrayValue) this.getOrCreateTag(tagId,
                new LongArrayBlock());

        value.setValues(values);
        this.addTag(value);
    }

    private void setExifPointerTags(int tagId, ExifIfdPointer[] values) {
        LongList exifOffsets = new LongList();
        if (values == null) {
            return;
        }
        for (ExifIfdPointer exifIfdPointer : values) {
            if (exifIfdPointer.hasPointer()) {
                exifOffsets.add(exifIfdPointer.getPointer());
            }
        }

        if (exifOffsets.size() > 0) {
            IfdPointerValue value = (IfdPointerValue) this.getOrCreateTag(tagId,
                    new IfdPointerBlock());

            long[] offsets = new long[exifOffsets.size()];
            int n = 0;
            for (ExifIfdPointer exifIfdPointer : values) {
                if (exifIfdPointer.hasPointer()) {
                    offsets[n++] = exifIfdPointer.getPointer();
                }
            }

            value.setValues(offsets);
            this.addTag(value);
        }
    }

    private void setRationalTags(int tagId, LongRational[] values) {
        RationalArrayValue value = (RationalArrayValue) this.getOrCreateTag(tagId, new ByteArrayBlock());

        value.setValues(values);
        this.addTag(value);
    }

    private void setDefinedIntTag(int tagId, TypeInfo2 enumType, int value) {
        // Skipped when enumType is null. Otherwise only defined enum values are accepted.
        if ((enumType != null) && !EnumBase.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        this.setIntTag(tagId, new int[] {value});
    }

    private void setDefinedLongTag(int tagId, TypeInfo2 enumType, long value) {
        if ((enumType != null) && !EnumBase.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        this.setLongTag(tagId, new long[] {value});
    }

    private void setExifPointerTag(int tagId, ExifIfdPointer value) {
        this.setExifPointerTags(tagId, new ExifIfdPointer[] {value});
    }

    private void setRationalTag(int tagId, LongRational value) {
        this.setRationalTags(tagId, new LongRational[] {value});
    }

    private int[] getIntArrayTag(int tagId) {
        int[] vals = null;
        ShortArrayValue values = TypeHelper.tryCast(
                this.getTag(tagId), ShortArrayValue.class);
        if (values != null) {
            vals = values.getValues();
        }

        return vals;
    }

    private int getIntOrDefault(int tagId, int defValue) {
        int intValue = defValue;
        ShortArrayValue value = TypeHelper.tryCast(
                this.getTag(tagId), ShortArrayValue.class);
        if ((value != null) && (value.getValues() != null) && (value.getValues().length > 0)) {
            // Only the first value is used. Callers mask it to 16 bits.
            intValue = value.getValues()[0];
        }

        return intValue;
    }

    private long getLongOrDefault(int tagId, long defValue) {
        long longValue = defValue;
        UnsignedLongArrayValue value = TypeHelper.tryCast(
                this.getTag(tagId), UnsignedLongArrayValue.class);
        if ((value != null) && (value.getValues() != null) && (value.getValues().length > 0)) {
            longValue = value.getValues()[0];
        }

        return longValue;
    }

    private long getFirstLongOrDefault(int tagId, long defValue) {
        long value = defValue;
        TiffTag tag = this.getTag(tagId);
        // Accepts any array-backed value, so byte, short and long forms written by writeLongTag
        // all read back.
        if (tag != null && tag.getValue() != null && TypeHelper.isInstance(tag.getValue(), ArrayUtils.class)
                && TypeHelper.tryCast(tag.getValue(), ArrayUtils.class).getLength() > 0) {
            value = Converter.toUInt32(TypeHelper.tryCast(tag.getValue(),
                    ArrayUtils.class).getValue(0));
        }

        return value;
    }

    private void setStringTag(int tagId, String value) {
        if (value == null) {
            this.removeTag(tagId);
        } else {
            StringTagValue stringValue = (StringTagValue) this.getOrCreateTag(tagId, new StringBlock());

            stringValue.setString(value);
            this.addTag(stringValue);
        }
    }

    private void setEncodedStringTag(int tagId, String value) {
        if (value == null) {
            this.removeTag(tagId);
        } else {
            ByteTagValue byteValue = (ByteTagValue) this.getOrCreateTag(tagId,
                    new ByteDataBlock());

            // Written as Encoding2.getUnicode() bytes with a terminating NUL character appended.
            byteValue.setData(Encoding2.getUnicode().getBytes(StringUtils.concat(new String[] {value, "\0"})));
            this.addTag(byteValue);
        }
    }

    private LongRational getRationalTag(int tagId) {
        LongRational rational = null;
        RationalArrayValue value = TypeHelper.tryCast(
                this.getTag(tagId), RationalArrayValue.class);
        if ((value != null) && (value.getValues() != null) && (value.getValues().length > 0)) {
            rational = value.getValues()[0];
        }

        return rational;
    }

    private LongRational[] getRationalTags(int tagId) {
        LongRational[] vals = null;
        RationalArrayValue value = TypeHelper.tryCast(
                this.getTag(tagId), RationalArrayValue.class);
        if (value != null) {
            LongRational[] rVals = value.getValues();
            if ((rVals != null) && (rVals.length > 0)) {
                // Returns a copy of the stored array, or null when it is absent or empty.
                vals = new LongRational[rVals.length];
                System.arraycopy(rVals, 0, vals, 0, rVals.length);
            }
        }

        return vals;
    }

    private String getStringTag(int tagId) {
        String val = null;
        StringTagValue value = TypeHelper.tryCast(
                this.getTag(tagId), StringTagValue.class);
        if (value != null) {
            val = value.getString();
        }

        return val;
    }

    private String getEncodedStringTag(int tagId) {
        String val = null;
        ByteTagValue value = TypeHelper.tryCast(
                this.getTag(tagId), ByteTagValue.class);
        if (value != null) {
            // Trailing NUL characters are trimmed, so a value that itself ends in NUL loses them.
            val = StringUtils.trimEnd(Encoding2.getUnicode().getString(value.getData()), new char[] {'\0'});
        }

        return val;
    }

    /**
     * Returns the stored tag for reuse when its type matches the factory's, so setters update it
     * in place. On a type mismatch the old tag is removed and a fresh one is returned. The fresh
     * instance is built on every call, even when it goes unused.
     */
    private TiffTag getOrCreateTag(int tagId, TagFactory factory) {
        TiffTag newTag = factory.createInstance(tagId);
        TiffTag value = null;
        synchronized (this.tagMap) {
            if (this.tagMap.containsKey(tagId)) {
                value = this.tagMap.get(tagId);
            }
        }

        // Removed outside the tagMap lock, because removeTag takes tagList, then tagMap, then the
        // long-array cache.
        if ((value != null) && (value.getTagType() != newTag.getTagType())) {
            this.removeTag(tagId);
            value = null;
        }

        value = (value != null) ? value : newTag;
        return value;
    }

    private boolean validateTags(boolean reportError) {
        StreamWriter2 encoder = createEncoder(this);

        return encoder.validate(reportError);
    }

    @Override
    protected Object memberwiseClone() {
        // Cloning goes through the copy constructor, so tags are deep-copied.
        return new TiffOptions2(this);
    }

    private int getDefaultPlanar() {
        // Photometric 2 when more than one sample is defined, otherwise 0
        return this.getBitsPerSample().length > 1 ? 2 : 0;
    }

    private void updateResolution(LongRational hres, LongRational vres) {
        if ((hres != null) && (vres != null)) {
            ResolutionSettings settings = this.getResolutionSettings();
            if (settings == null) {
                // Calls the base setter directly so the override does not write the resolution
                // tags again.
                super.setResolutionSettings(new ResolutionSettings(hres.toDouble(), vres.toDouble()));
            } else {
                // Existing settings are changed in place, so any holder of that object sees the
                // new values.
                settings.setHorizontalResolution(hres.toDouble());
                settings.setVerticalResolution(vres.toDouble());
            }
        }
    }
}
