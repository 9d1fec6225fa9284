/*
 * Keeps TIFF image options as a set of TIFF tags, stored both in a map keyed by tag id and in a
 * list that keeps the order they were added, plus a few plain fields such as byte order, quality
 * and tile preference. Typed getters read the first value or all values of a tag and fall back to
 * a default when the tag is absent. Setters check their input and then go through getOrCreateTag
 * and addTag, which keep the list and the map on the same tag objects and empty the long-array
 * cache. The resolution tags and the inherited layout are kept in step, and the color map tag is
 * converted to and from a palette. Where locks nest, they are taken in the order tagList, tagMap,
 * longTagCache.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.common.EnumBase;
import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.imagingexceptions.InvalidTagValueException;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.tagfactories.ByteTagFactory;
import com.belvovio.signature.internal.tagfactories.LongTagFactory;
import com.belvovio.signature.internal.tagfactories.RationalTagFactory;
import com.belvovio.signature.internal.tagfactories.ShortTagFactory;
import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.constants.CompressionType2;
import com.belvovio.signature.internal.tiff.constants.ExtraSamplesType;
import com.belvovio.signature.internal.tiff.constants.PhotometricInterpretation;
import com.belvovio.signature.internal.tiff.constants.PlanarConfiguration;
import com.belvovio.signature.internal.tiff.constants.ResolutionUnitType;
import com.belvovio.signature.internal.tiff.constants.TiffSaveOption;
import com.belvovio.signature.internal.tiff.factory2.TagFactory;
import com.belvovio.signature.internal.tiff.values.ByteArrayTagValue;
import com.belvovio.signature.internal.tiff.values.RationalArrayTagValue;
import com.belvovio.signature.internal.tiff.values.StringTagValue;
import com.belvovio.signature.internal.tiff.values.UnsignedLongArrayTagValue;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.BaselinePhotometricValidator;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.JpegPhotometricValidator;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.PhotometricValidator;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.RgbTripleBitsValidator;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.RgbTripleDepthValidator;
import com.belvovio.signature.internal.lib.imaging.core.image.validators.TiffOptionsValidator;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class TiffOptions2 extends ImageOptionsBase2 {
    
    /**
     * Maps tag id to the tag object; addTag gives each id only one entry, and hasTag, getTag and
     * all the typed getters read through this map.
     */
    private final Dictionary2<Integer, TiffTag> tagMap = new Dictionary2<>();
    /**
     * Holds the same tag objects as tagMap in the order they were added; getTags returns a
     * snapshot of it, and addTag swaps a replaced tag in place so its position is kept.
     */
    private final ItemList2<TiffTag> tagList = new ItemList2<>();
    /**
     * Memoizes getLongArrayTag results per tag id, including null for an absent tag;
     * clearLongTagCache empties it on every addTag and removeTag.
     */
    private final Dictionary2<Integer, long[]> longTagCache = new Dictionary2<>();
    private int byteOrder = 0x4949;
    private boolean compactPalette;
    private boolean allowPartial = false;
    /**
     * Each instance owns its own Color2 copy; the copy constructor writes into this copy with
     * copyTo instead of sharing the source's object.
     */
    private Color2 dataSettings = Color2.fromKnownColorIndex164().copy();
    /**
     * Evaluates to 104857600; in the shown code it is only set here and copied by the copy
     * constructor.
     */
    private int maxDataSize = 100 * 1024 * 1024;
    private int orientation = 1;
    /**
     * Becomes true once the cache has been filled for any id, and false again when the cache is
     * cleared.
     */
    private boolean tagCacheValid = false;
    private int quality;
    private boolean preferTiles = false;

    /**
     * Writes photometric 0 first so that each save option starts from the same stored value, then
     * overrides compression, photometric, bits per sample and extra samples as the option needs.
     * setBitsPerSample also writes samples per pixel, so for example TiffLzwRgba ends with four
     * samples per pixel and bits {8,8,8,8}.
     */
    public TiffOptions2(TiffSaveOption saveOption, int order) {
        setPhotometric(0);
        // Options without a case, and the cases that only change compression, keep photometric 0
        // and have no bits-per-sample tag, so getBitsPerSample later returns its default {1}.
        switch (saveOption) {
            case TiffCcittFax3:
                setCompression(3);
                break;
            case TiffCcittFax4:
                setCompression(4);
                break;
            case TiffDeflateRgb:
                setCompression(8);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case TiffDeflateRgba:
                setCompression(8);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                setExtraSamples(2);
                break;
            case TiffJpegRgb:
                setCompression(7);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case TiffJpegYCbCr:
                setCompression(7);
                setPhotometric(6);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case TiffLzwRgb:
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case TiffLzwRgba:
                setCompression(5);
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                setExtraSamples(2);
                break;
            case TiffLzwCmyk:
                setCompression(5);
                setPhotometric(5);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                break;
            case TiffNoCompressionRgb:
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8 });
                break;
            case TiffNoCompressionRgba:
                setPhotometric(2);
                setBitsPerSample(new int[] { 8, 8, 8, 8 });
                setExtraSamples(2);
                break;
            case TiffLzwBw:
                setCompression(5);
                break;
            case TiffDeflateBw:
                setCompression(8);
                break;
            case TiffCcitRle:
                setCompression(2);
                break;
        }
        // Set after the switch because the switch changes only tags; quality must be between 1 and
        // 100, and 75 is used here.
        this.byteOrder = order;
        this.setQuality(75);
    }

    public TiffOptions2(TiffSaveOption saveOption) {
        this(saveOption, 0x4949);
    }

    /**
     * Makes a deep copy of the tags, because addTags stores tag.copy() for each one, so later
     * edits to either instance's tags do not reach the other. The palette reference and the
     * inherited container, layout, format and transform are handed over through their setters
     * without copying. super(options) runs before the null check below.
     */
    public TiffOptions2(TiffOptions2 options) {
        super(options);
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        // Adds the tags before the scalar fields. The setLayout call further down then rewrites
        // the X and Y resolution tags from the copied layout.
        if (options.tagList != null) {
            addTags(options.tagList.toArray(new TiffTag[0]));
        }

        this.byteOrder = options.byteOrder;
        this.compactPalette = options.compactPalette;
        this.allowPartial = options.isAllowPartial();
        options.dataSettings.copyTo(this.dataSettings);
        this.maxDataSize = options.maxDataSize;
        this.orientation = options.orientation;

        if (options.getContainer() != null) {
            setContainer(options.getContainer());
        }
        if (options.getLayout() != null) {
            setLayout(options.getLayout());
        }
        if (options.getFormat() != null) {
            setFormat(options.getFormat());
        }
        if (options.getTransform() != null) {
            setTransform(options.getTransform());
        }

        // Shares the same XmpMetadata object as the source rather than copying it.
        this.palette = options.palette;
        setQuality(options.getQuality());
        setPreferTiles(options.isPreferTiles());
    }

    /**
     * Adopts copies of the given tags without presetting photometric or compression, so those
     * getters fall back to their defaults unless the array contains those tags.
     */
    public TiffOptions2(TiffTag[] tags) {
        super();
        if (tags == null) {
            throw new ArgumentNullException2("tags");
        }

        addTags(tags);
        this.setQuality(75);
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final boolean isAllowPartial() {
        return this.allowPartial;
    }

    /**
     * Returns the live field, so changes the caller makes to it change this instance.
     */
    public final Color2 getDataSettings() {
        return this.dataSettings;
    }

    @Override
    public XmpMetadata getPalette() {
        return this.palette;
    }

    @Override
    public void setPalette(XmpMetadata value) {
        this.palette = value;
    }

    /**
     * Validates on every read rather than on write: setYCbCrSubsampling stores any array. Each
     * value, masked to 16 bits, must be 1, 2 or 4, and the vertical value must not exceed the
     * horizontal one. For example {4,2} passes and {2,4} throws.
     */
    public final int[] getYCbCrSubsampling() {
        int[] subsampling = getIntTagValues(530);
        if (subsampling == null) {
            // The default pair is returned but not stored, so hasTag still reports the tag as
            // absent.
            subsampling = new int[] { 2, 2 };
        }

        if (subsampling.length != 2) {
            throw new InvalidTagValueException(
                    "Invalid field length. YCbCrSubsampling field must consist of two values.");
        }

        if (((subsampling[0] & 0xFFFF) != 1 && (subsampling[0] & 0xFFFF) != 2 && (subsampling[0] & 0xFFFF) != 4)
                || (((subsampling[1] & 0xFFFF) != 1 && (subsampling[1] & 0xFFFF) != 2
                        && (subsampling[1] & 0xFFFF) != 4))) {
            throw new InvalidTagValueException(
                    StringUtils.format("Invalid YCbCrSubsampling value [{0},{1}]", subsampling[0], subsampling[1]));
        }
        if ((subsampling[1] & 0xFFFF) > (subsampling[0] & 0xFFFF)) {
            throw new InvalidTagValueException(
                    StringUtils.format("YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", subsampling[1], subsampling[0]));
        }

        return subsampling;
    }

    public final void setYCbCrSubsampling(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        setShortTag(530, value);
    }

    /**
     * Returns coefficients only when photometric is 6; for any other photometric it returns null
     * even if the tag is present. A stored value must hold exactly three rationals, otherwise the
     * read throws.
     */
    public final LongRational[] getYCbCrCoefficients() {
        if (getPhotometric() == 6) {
            LongRational[] coefficients = getRationalTags(529);
            if (coefficients != null) {
                if (coefficients.length != 3) {
                    throw new InvalidTagValueException("Invalid count of rational coefficient values. Must be equal to 3.");
                }
                return coefficients;
            }

            // Used when photometric is 6 but no coefficient tag is stored; each weight is a
            // fraction over 1000, giving 0.299, 0.587 and 0.114.
            return new LongRational[] {
                    new LongRational(299L, 1000L), 
                    new LongRational(587L, 1000L), 
                    new LongRational(114L, 1000L)
            };
        }

        return null;
    }

    /**
     * Reports tiling only when all four tags exist and the two tags read here hold non-empty int
     * arrays. A missing tag, a null array or an empty array gives false.
     */
    public final boolean isTiled() {
        if (hasTag(324) && hasTag(325) && hasTag(322) && hasTag(323)) {
            int[] offsets = TypeUtils.<int[]> cast(getTag(322).getValue(), int[].class);
            if ((offsets == null) || (offsets.length == 0)) {
                return false;
            }

            int[] byteCounts = TypeUtils.<int[]> cast(getTag(323).getValue(), int[].class);
            if ((byteCounts == null) || (byteCounts.length == 0)) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Locks only the map; the list is not consulted.
     */
    public final boolean hasTag(int tagId) {
        synchronized (this.tagMap) {
            return this.tagMap.containsKey(Integer.valueOf(tagId));
        }
    }

    public final int getByteOrder() {
        return this.byteOrder;
    }

    public final void setByteOrder(int value) {
        this.byteOrder = value;
    }

    /**
     * Wraps the tag's values, converted element by element to signed bytes, in a new stream each
     * call, or returns null when the tag is absent or its value is not a SystemArray.
     */
    public final MemoryStream2 getIccProfile() {
        MemoryStream2 iccProfileStream = null;
        byte[] iccProfile = readBytes(34675);
        if (iccProfile != null) {
            iccProfileStream = new MemoryStream2(iccProfile);
        }

        return iccProfileStream;
    }

    public final boolean isPreferTiles() {
        return this.preferTiles;
    }

    public final void setPreferTiles(boolean value) {
        this.preferTiles = value;
    }

    /**
     * Returns {1} when the tag is absent or holds no array. For photometric 2 or 6 with fewer
     * entries than samples per pixel, the result grows to samples-per-pixel length.
     */
    public final int[] getBitsPerSample() {
        int[] bits = getIntTagValues(258);

        if (bits == null) {
            bits = new int[] { 1 };
        } else {
            // For RGB and YCbCr the missing trailing entries (extra samples) are filled with 8 bits.
            if ((bits.length < (getSamplesPerPixel() & 0xFFFF))
                    && ((getPhotometric() == 2) || (getPhotometric() == 6))) {
                // The new positions start at zero; only the last extraSamplesCount positions are
                // then set to 8. For example {8,8,8} with four samples per pixel and one
                // extra-samples value gives {8,8,8,8}.
                int[] result = new int[getSamplesPerPixel() & 0xFFFF];
                System.arraycopy(bits, 0, result, 0, bits.length);

                // If the extra-samples tag is absent or is not an unsigned-short array tag, the
                // count stays 0 and the padded positions stay 0.
                TiffTag extraSamplesTag = getTag(338);
                int extraSamplesCount = 0;
                if (TypeUtils.isInstanceOf(extraSamplesTag, UnsignedShortArrayTag.class)) {
                    UnsignedShortArrayTag extraSamplesArrayTag = 
                            TypeUtils.<UnsignedShortArrayTag> cast(extraSamplesTag, UnsignedShortArrayTag.class);
                    if (extraSamplesArrayTag.getValues() != null) {
                        extraSamplesCount = extraSamplesArrayTag.getValues().length;
                    }
                }

                int extraBits = extraSamplesCount;
                for (int i = extraBits; i > 0; i--) {
                    result[result.length - i] = 8;
                }

                bits = result;
            }
        }

        return bits;
    }

    /**
     * Rejects null and empty arrays. It writes the array and then sets samples per pixel to the
     * array length without checking that value against an enum.
     */
    public final void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (value.length == 0) {
            throw new ArgumentOutOfRangeException2("value",
                    "At least single array value must be specified.");
        }

        setShortTag(258, value);
        setCheckedInt(277, null, value.length & 0xFFFF);
    }

    /**
     * Counts the stored tag's values instead of reading them, and gives 0 when the tag is absent.
     */
    public final long getExtraSamplesCount() {
        return getTagCount(338);
    }

    /**
     * Gives 1 when no compression tag is stored, which is the case for save options that never
     * call setCompression.
     */
    public final int getCompression() {
        return getIntTag(259, 1) & 0xFFFF;
    }

    public final void setCompression(int value) {
        setCheckedInt(259, TypeUtils.<RuntimeType> getRuntimeType(CompressionType2.class),
                value & 0xFFFF);
    }

    public final int getQuality() {
        return this.quality;
    }

    /**
     * Accepts 1 to 100 inclusive; 0 and 101 throw.
     */
    public final void setQuality(int value) {
        if ((value > 100) || (value < 1)) {
            throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
        }
        this.quality = value;
    }

    public final int[] getColorMap() {
        return getIntTagValues(320);
    }

    /**
     * Requires samples per pixel of 1 and a known total bit depth, and checks the length against 3
     * * 2^bps. For example bps 8 needs 768 values and bps 4 needs 48. Because getBitsPerSample
     * defaults to {1}, the total is at least 1 when no tag is set, which needs a length of 6.
     */
    public final void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if ((getSamplesPerPixel() & 0xFFFF) != 1) {
            throw new InvalidTagValueException("The color map may be defined for samples per pixel equal to 1 only.");
        }

        int bps = getTotalBitsPerSample();
        if (bps == 0) {
            throw new InvalidTagValueException("The bits per sample are not defined.");
        }

        // The pow result goes through double and is converted back to int before the length is
        // compared.
        int max = TypeUtils.toInt((3.0D * MathHelper.pow(2.0D, bps)));
        if (value.length != max) {
            throw new ArgumentOutOfRangeException2("value",
                    "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        setShortTag(320, value);
    }

    /**
     * Builds a new palette from the stored color map on every call, and returns null when no color
     * map is stored.
     */
    @Override
    public Palette getSource() {
        return buildPalette();
    }

    /**
     * A null or empty palette removes the color map tag. Otherwise the colors are written as three
     * planes, all reds, then all greens, then all blues, each holding 2^bps entries with 8-bit
     * values. For example, with bps 2, a six-color palette fills all 4 slots of each plane (12
     * values), and the last two palette colors are dropped.
     */
    @Override
    public void setSource(Palette value) {
        if ((value == null) || (value.getEntriesCount() == 0)) {
            removeTag(320);
        } else {
            int[] colors = value.getArgb32Entries();
            int entryCount = value.getEntriesCount();

            // The color map always holds 2^BitsPerSample entries per channel; entries
            // not covered by the palette stay zero.
            int bps = getTotalBitsPerSample();
            // Checked before building the array, so a palette cannot be stored before the bit
            // depth is known.
            if (bps == 0) {
                throw new InvalidTagValueException("The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            int entryCountExpected = TypeUtils.toInt(MathHelper.pow(2.0D, bps));
            int[] colorMap = new int[3 * entryCountExpected];

            int copyLength = MathHelper.min(entryCount, entryCountExpected);
            for (int i = 0; i < copyLength; i = i + 1) {
                int srcColor = colors[i];

                // Alpha is dropped; only the red, green and blue bytes of each ARGB entry are
                // kept.
                int r = (srcColor >> 16) & 0xFF;
                int g = (srcColor >> 8) & 0xFF;
                int b = srcColor & 0xFF;

                colorMap[i] = (byte) r & 0xFF;
                colorMap[i + entryCountExpected] = (byte) g & 0xFF;
                colorMap[i + entryCountExpected * 2] = (byte) b & 0xFF;
            }
            // setColorMap checks samples per pixel and length again and can still throw.
            // compactPalette is updated only after it succeeds, so a failed call leaves the old
            // flag in place.
            setColorMap(colorMap);
            this.compactPalette = value.isCompactPalette();
        }
    }

    public final int getExtraSamples() {
        return getIntTag(338, 0) & 0xFFFF;
    }

    public final void setExtraSamples(int value) {
        setCheckedInt(338, TypeUtils.<RuntimeType> getRuntimeType(ExtraSamplesType.class),
                value & 0xFFFF);
    }

    /**
     * Uses 65535 as a marker for the absent case: if the tag is missing or empty, the read returns
     * 65535 and the method returns false. A stored value of 65535 also reads as false.
     */
    public final boolean hasExtraSamples() {
        return 65535 != (getIntTag(338, 65535) & 0xFFFF);
    }

    public final int getFillOrder() {
        return getIntTag(266, 1) & 0xFFFF;
    }

    public final String getInkNames() {
        return getStringTag(333);
    }

    /**
     * Reads with 65535 as the marker for a missing tag; in that case the default depends on the
     * bit depth through getDefaultPhotometric.
     */
    public final int getPhotometric() {
        int photometric = getIntTag(262, 65535);
        return (photometric & 0xFFFF) != 65535 ? photometric & 0xFFFF : getDefaultPhotometric();
    }

    public final void setPhotometric(int value) {
        setCheckedInt(262, TypeUtils.<RuntimeType> getRuntimeType(PhotometricInterpretation.class),
                value & 0xFFFF);
    }

    public final int getPlanarConfiguration() {
        return getIntTag(284, 1) & 0xFFFF;
    }

    public final void setPlanarConfiguration(int value) {
        setCheckedInt(284, TypeUtils.<RuntimeType> getRuntimeType(PlanarConfiguration.class),
                value & 0xFFFF);
    }

    public final int getResolutionUnit() {
        return getIntTag(296, 2) & 0xFFFF;
    }

    public final void setResolutionUnit(int value) {
        setCheckedInt(296, TypeUtils.<RuntimeType> getRuntimeType(ResolutionUnitType.class),
                value & 0xFFFF);
    }

    /**
     * Gives 0xFFFFFFFF when the tag is absent. It reads through getLongValue, so it works whether
     * storeLongs chose a short tag or a long tag.
     */
    public final long getRowsPerStrip() {
        return getLongValue(278, 0xFFFFFFFFL);
    }

    public final void setRowsPerStrip(long value) {
        storeLongs(278, new long[] { value }, false);
    }

    /**
     * Returns a new array in both cases. With no tag it holds samples-per-pixel ones, for example
     * {1,1,1} for three samples; otherwise it holds each stored value masked to 16 bits.
     */
    public final int[] getSampleFormat() {
        int[] sampleFormat = getIntTagValues(339);
        int[] result;
        if (sampleFormat == null) {
            result = new int[getSamplesPerPixel()];
            for (int i = 0; i < result.length; i++) {
                result[i] = 1;
            }
        } else {
            result = new int[sampleFormat.length];
            for (int i = 0; i < sampleFormat.length; i++) {
                result[i] = sampleFormat[i] & 0xFFFF;
            }
        }

        return result;
    }

    /**
     * Returns the first stored value without masking, and 1 when the tag is absent.
     */
    public final int getSamplesPerPixel() {
        return getIntTag(277, 1);
    }

    public final long[] getStripByteCounts() {
        return readLongs(279);
    }

    public final void setStripByteCounts(long[] value) {
        storeLongs(279, value, false);
    }

    public final long[] getStripOffsets() {
        return readLongs(273);
    }

    public final void setStripOffsets(long[] value) {
        storeLongs(273, value, false);
    }

    @Override
    public Resolution2 getLayout() {
        return super.getLayout();
    }

    /**
     * Sets the inherited layout first and then writes the X and Y resolution tags from it. Each
     * resolution setter goes through setResolutionValues, which writes resolutions back into the
     * layout once both tags are present.
     */
    @Override
    public void setLayout(Resolution2 value) {
        super.setLayout(value);
        if (value != null) {
            setXResolution(LongRational.fromDouble(value.getHorizontalResolution()));
            setYResolution(LongRational.fromDouble(value.getVerticalResolution()));
        } else {
            // Stores rational tags whose single value is null; getRationalTag then returns null,
            // so setResolutionValues does nothing and the layout stays null.
            setXResolution((LongRational) null);
            setYResolution((LongRational) null);
        }
    }

    public final LongRational getXResolution() {
        return getRationalTag(282);
    }

    /**
     * Writes the tag without any enum check. It then updates the layout only if the Y resolution
     * is also known, creating a layout when none exists.
     */
    public final void setXResolution(LongRational value) {
        setCheckedRational(282, null, value);
        setResolutionValues(value, getYResolution());
    }

    public final LongRational getYResolution() {
        return getRationalTag(283);
    }

    public final void setYResolution(LongRational value) {
        setCheckedRational(283, null, value);
        setResolutionValues(getXResolution(), value);
    }

    /**
     * Only reads a tag stored as an unsigned-long array; any other tag type gives the default 0.
     */
    public final long getT4Options() {
        return getLongTag(292, 0L) & 0xFFFFFFFFL;
    }

    public final int getPredictor() {
        return getIntTag(317, 1) & 0xFFFF;
    }

    /**
     * Reads the first element of any array-valued tag as an unsigned 32-bit value, so both the
     * short and the long storage that storeLongs can choose are read back.
     */
    public final long getImageLength() {
        return getLongValue(257, 0L);
    }

    public final void setImageLength(long value) {
        storeLongs(257, new long[] { value }, false);
    }

    public final long getImageWidth() {
        return getLongValue(256, 0L);
    }

    public final void setImageWidth(long value) {
        storeLongs(256, new long[] { value }, false);
    }

    /**
     * Returns a new array each call; the tag objects in it are the stored ones, not copies.
     */
    public final TiffTag[] getTags() {
        synchronized (this.tagList) {
            return this.tagList.toArray(new TiffTag[0]);
        }
    }

    /**
     * Clears both collections under both locks and then adds the given objects as they are, unlike
     * the constructors, which add copies. A null argument leaves no tags at all.
     */
    public final void setTags(TiffTag[] value) {
        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                this.tagList.clear();
                this.tagMap.clear();

                if (value != null) {
                    for (int i = 0; i < value.length; i++) {
                        // addTag locks tagList and tagMap again; this works because Java monitors
                        // are reentrant, and it also empties the long-array cache.
                        addTag(value[i]);
                    }
                }
            }
        }
    }

    /**
     * Sums all entries masked to 16 bits, for example {8,8,8} gives 24. For photometric 3 only the
     * first entry counts, so {4,4,4} gives 4.
     */
    public final int getTotalBitsPerSample() {
        int[] bits = getBitsPerSample();

        int result = 0;
        if (bits != null) {
            if (getPhotometric() == 3) {
                return bits[0] & 0xFFFF;
            }

            for (int i = 0; i < bits.length; i++) {
                result += bits[i] & 0xFFFF;
            }
        }

        return result;
    }

    /**
     * Empties the cache before looking the tag up, so even a call for an absent tag invalidates
     * cached long arrays. Returns true only when a tag was removed.
     */
    public final boolean removeTag(int tagId) {
        clearLongTagCache();
        boolean found = false;
        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                if (this.tagMap.containsKey(Integer.valueOf(tagId))) {
                    TiffTag tag = this.tagMap.get_Item(Integer.valueOf(tagId));

                    this.tagMap.removeItemByKey(Integer.valueOf(tagId));
                    this.tagList.removeItem(tag);

                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Runs the validator that createEncoder picks, with false, and discards its result; it does
     * not touch longTagCache.
     */
    public final void resetCache() {
        writeWith(false);
    }

    /**
     * Empties the cache even when the argument is null, because the null check comes after that
     * step.
     */
    public final void addTag(TiffTag tagToAdd) {
        clearLongTagCache();

        if (tagToAdd == null) {
            throw new ArgumentNullException2("tagToAdd");
        }

        synchronized (this.tagList) {
            synchronized (this.tagMap) {
                // A known id is not appended to the list again; the new object replaces the old
                // one in the list and in the map, so list and map keep the same object.
                if (!this.tagMap.containsKey(tagToAdd.getTagId())) {
                    this.tagList.addItem(tagToAdd);
                } else {
                    TiffTag old = this.tagMap.get_Item(tagToAdd.getTagId());
                    TiffTag[] items = this.tagList.toArray(new TiffTag[0]);
                    this.tagList.clear();
                    for (TiffTag item : items) {
                        this.tagList.addItem(item == old ? tagToAdd : item);
                    }
                }
                // Called for both new and known ids, so the map always points to the object that
                // the list now holds.
                this.tagMap.set_Item(tagToAdd.getTagId(), tagToAdd);
            }
        }
    }

    /**
     * Returns null for an absent id; the map is read under its own lock only.
     */
    public final TiffTag getTag(int tagNumber) {
        TiffTag tag = null;
        synchronized (this.tagMap) {
            if (this.tagMap.containsKey(tagNumber)) {
                tag = this.tagMap.get_Item(tagNumber);
            }
        }
        return tag;
    }

    public final long[] getLongArrayTag(int tagId) {
        // tagMap before the cache, the order setTags takes them in through addTag.
        synchronized (this.tagMap) {
            synchronized (this.longTagCache) {
                long[] value = null;

                // Results are cached per id until the next addTag or removeTag clears the cache, including null for
                // an absent tag. The cached array itself is returned, so changing it changes later
                // reads.
                if (this.tagCacheValid && this.longTagCache.containsKey(tagId)) {
                    value = this.longTagCache.get_Item(tagId);
                } else {
                    value = readLongs(tagId);
                    this.tagCacheValid = true;
                    this.longTagCache.set_Item(tagId, value);
                }

                return value;
            }
        }
    }

    /**
     * Called first by addTag and removeTag, and so by every setter that stores a tag.
     */
    private void clearLongTagCache() {
        synchronized (this.longTagCache) {
            this.tagCacheValid = false;
            this.longTagCache.clear();
        }
    }

    /**
     * Returns null when no color map is stored or it has fewer than three values. Alpha is always
     * set to 0xFF.
     */
    private Palette buildPalette() {
        ArgbPalette result = null;
        int[] colorMap = getColorMap();

        if (colorMap != null) {
            boolean scaleRequired = false;
            int i = 0;

            // Stops at the first value above 255. The scaling choice applies to the whole map, so
            // when it is taken a small value such as 0x0080 becomes 0.
            while (i < colorMap.length) {
                if ((colorMap[i] & 0xFFFF) > 255) {
                    scaleRequired = true;
                    break;
                }
                i = i + 1;
            }

            // 16-bit color map entries are reduced to their high byte.
            int[] scaledColorMap = colorMap;
            if (scaleRequired) {
                int[] tiffClrMap = new int[colorMap.length];
                i = 0;
                while (i < tiffClrMap.length) {
                    tiffClrMap[i] = ((colorMap[i] & 0xFFFF) >> 8) & 0xFF & 0xFFFF;
                    i = i + 1;
                }
                scaledColorMap = tiffClrMap;
            }

            // A length that is not a multiple of three leaves the extra trailing values unused.
            int clrCount = scaledColorMap.length / 3;
            if (clrCount > 0) {
                int[] argb32Entries = new int[clrCount];
                for (int i2 = 0; i2 < argb32Entries.length; i2 = i2 + 1) {
                    // The (byte) cast keeps only the low 8 bits, so values from 0 to 255 pass
                    // through unchanged.
                    argb32Entries[i2] = 0xFF000000 | ((((byte) scaledColorMap[i2]) & 0xFF) << 16)
                            | ((((byte) scaledColorMap[i2 + clrCount]) & 0xFF) << 8)
                            | (((byte) scaledColorMap[i2 + (clrCount << 1)]) & 0xFF);
                }
                result = new ArgbPalette(argb32Entries, this.compactPalette);
            }
        }
        return result;
    }

    /**
     * Converts every element to an unsigned 32-bit value, whatever the tag's stored width. Returns
     * null when the tag is absent or its value is not a SystemArray.
     */
    private long[] readLongs(int tagId) {
        long[] longTagValue = null;
        TiffTag tag = getTag(tagId);

        if ((tag != null) && TypeUtils.isInstanceOf(tag.getValue(), SystemArray.class)) {
            SystemArray values = TypeUtils.<SystemArray> cast(tag.getValue(),
                    SystemArray.class);
            longTagValue = new long[values.getLength()];

            for (int i = 0; i < values.getLength(); i++) {
                longTagValue[i] = ValueConverter.toUInt32(values.getValueAt(i));
            }
        }
        return longTagValue;
    }

    /**
     * Works like readLongs but converts each element to a signed byte; getIccProfile depends on
     * it.
     */
    private byte[] readBytes(int tagId) {
        byte[] byteTagValue = null;
        TiffTag tag = getTag(tagId);

        if ((tag != null) && TypeUtils.isInstanceOf(tag.getValue(), SystemArray.class)) {
            SystemArray values = TypeUtils.<SystemArray> cast(tag.getValue(),
                    SystemArray.class);
            byteTagValue = new byte[values.getLength()];

            for (int i = 0; i < values.getLength(); i++) {
                byteTagValue[i] = ValueConverter.toSByte(values.getValueAt(i));
            }
        }
        return byteTagValue;
    }

    private long getTagCount(int tagId) {
        TiffTag tag = getTag(tagId);
        return tag == null ? 0L : tag.getCount();
    }

    // Stores the values with the smallest tag type that holds the largest unsigned value.
    private void storeLongs(int tagId, long[] values, boolean preferBytes) {
        // Finds the largest value, compared as unsigned 32 bits. An empty array leaves 0, which
        // selects the short branch with an empty array.
        long val = 0L;
        int i = 0;
        while (i < values.length) {
            if ((values[i] & 0xFFFFFFFFL) > (val & 0xFFFFFFFFL)) {
                val = values[i];
            }
            i = i + 1;
        }

        // For example {100, 300} has a maximum of 300, which goes to the short branch, and {100,
        // 70000} goes to the long branch.
        if (preferBytes && ((val & 0xFFFFFFFFL) <= 255)) {
            byte[] byteValues = new byte[values.length];
            for (int i2 = 0; i2 < values.length; i2 = i2 + 1) {
                byteValues[i2] = (byte) values[i2];
            }

            TiffTag tag = getTag(tagId);
            // A stored tag of another type is removed first so that the set helper below builds a
            // new tag of the matching type.
            if ((tag != null) && (tag.getTagType() != 1)) {
                removeTag(tagId);
            }

            setByteTag(tagId, byteValues);
        } else if ((val & 0xFFFFFFFFL) <= 65535) {
            int[] shortValues = new int[values.length];
            for (i = 0; i < values.length; i++) {
                // Keeps only the low 16 bits; the maximum check above ensures that no value is cut
                // short.
                shortValues[i] = (int) (values[i] & 0xFFFF);
            }

            TiffTag tag = getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 3)) {
                removeTag(tagId);
            }

            setShortTag(tagId, shortValues);
        } else {
            TiffTag tag = getTag(tagId);
            if ((tag != null) && (tag.getTagType() != 4)) {
                removeTag(tagId);
            }
            setLongTag(tagId, values);
        }
    }

    /**
     * Stores a copy of each tag, so the caller's objects are never the stored ones; a null element
     * fails when copy() is called on it.
     */
    private void addTags(TiffTag[] tags) {
        for (TiffTag tag : tags) {
            addTag(tag.copy());
        }
    }

    /**
     * The typed set helpers share one pattern: getOrCreateTag returns the stored tag or a new one
     * of the factory's type, the values are written into it, and addTag then registers it. When
     * the tag was already stored, its values change before addTag empties the cache.
     */
    private void setByteTag(int tagId, byte[] value) {
        ByteArrayTagValue tagValue = (ByteArrayTagValue)getOrCreateTag(tagId, new ByteTagFactory());
        tagValue.setValues(value);
        addTag(tagValue);
    }

    private void setShortTag(int tagId, int[] value) {
        UnsignedShortArrayTag tagValue = (UnsignedShortArrayTag)getOrCreateTag(tagId,
                new ShortTagFactory());
        tagValue.setValues(value);
        addTag(tagValue);
    }

    private void setLongTag(int tagId, long[] value) {
        UnsignedLongArrayTagValue tagValue = (UnsignedLongArrayTagValue)getOrCreateTag(tagId,
                new LongTagFactory());
        tagValue.setValues(value);
        addTag(tagValue);
    }

    private void setRationalTag(int tagId, LongRational[] value) {
        RationalArrayTagValue tagValue = (RationalArrayTagValue)getOrCreateTag(tagId,
                new RationalTagFactory());
        tagValue.setValues(value);
        addTag(tagValue);
    }

    /**
     * With a null enumType the value is not checked; setBitsPerSample uses this to write samples
     * per pixel.
     */
    private void setCheckedInt(int tagId, RuntimeType enumType, int value) {
        if ((enumType != null) && !EnumBase.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
        }
        setShortTag(tagId, new int[] { value });
    }

    private void setCheckedRational(int tagId, RuntimeType enumType, LongRational value) {
        if ((enumType != null) && !EnumBase.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException2("value", "The value is not defined.");
        }
        setRationalTag(tagId, new LongRational[] { value });
    }

    /**
     * Returns the stored tag's own values array, or null when the tag is absent.
     */
    private int[] getIntTagValues(int tagId) {
        int[] result = null;
        UnsignedShortArrayTag arrayTag = TypeUtils.<UnsignedShortArrayTag> cast(getTag(tagId),
                UnsignedShortArrayTag.class);
        if (arrayTag != null) {
            result = arrayTag.getValues();
        }
        return result;
    }

    /**
     * Returns the first value as stored, without masking; the public getters apply & 0xFFFF
     * themselves. A missing or empty tag gives defaultValue.
     */
    private int getIntTag(int tagId, int defaultValue) {
        int result = defaultValue;
        UnsignedShortArrayTag arrayTag = TypeUtils.<UnsignedShortArrayTag> cast(getTag(tagId),
                UnsignedShortArrayTag.class);
        if ((arrayTag != null) && (arrayTag.getValues() != null) && (arrayTag.getValues().length > 0)) {
            result = arrayTag.getValues()[0];
        }
        return result;
    }

    private long getLongTag(int tagId, long defaultValue) {
        long result = defaultValue;
        UnsignedLongArrayTagValue arrayTag = TypeUtils.<UnsignedLongArrayTagValue> cast(
                getTag(tagId), UnsignedLongArrayTagValue.class);
        if ((arrayTag != null) && (arrayTag.getValues() != null) && (arrayTag.getValues().length > 0)) {
            result = arrayTag.getValues()[0];
        }
        return result;
    }

    /**
     * Unlike getLongTag, this accepts any tag whose value is a SystemArray, which is why the image
     * size and strip getters use it.
     */
    private long getLongValue(int tagId, long defaultValue) {
        long result = defaultValue;

        TiffTag tag = getTag(tagId);
        if (((tag != null) && (tag.getValue() != null))
                && TypeUtils.isInstanceOf(tag.getValue(), SystemArray.class)
                && (TypeUtils.<SystemArray> cast(tag.getValue(),
                        SystemArray.class).getLength() > 0)) {
            result = ValueConverter.toUInt32((Object) TypeUtils.<SystemArray> cast(
                    tag.getValue(), SystemArray.class).getValueAt(0));
        }

        return result;
    }

    /**
     * Returns the first rational, or null when the tag is absent or empty.
     */
    private LongRational getRationalTag(int tagId) {
        LongRational result = null;
        RationalArrayTagValue arrayTag = TypeUtils.<RationalArrayTagValue> cast(getTag(tagId),
                RationalArrayTagValue.class);
        if ((arrayTag != null) && (arrayTag.getValues() != null) && (arrayTag.getValues().length > 0)) {
            result = arrayTag.getValues()[0];
        }
        return result;
    }

    /**
     * Copies the values into a new array of the stored length using SystemArray.cloneInto, and
     * returns null when the tag is absent or empty.
     */
    private LongRational[] getRationalTags(int tagId) {
        LongRational[] result = null;
        RationalArrayTagValue arrayTag = TypeUtils.<RationalArrayTagValue> cast(getTag(tagId),
                RationalArrayTagValue.class);
        if ((arrayTag != null) && (arrayTag.getValues() != null) && (arrayTag.getValues().length > 0)) {
            result = new LongRational[arrayTag.getValues().length];
            SystemArray.cloneInto(arrayTag.getValues(), result, arrayTag.getValues().length);
        }

        return result;
    }

    private String getStringTag(int tagId) {
        String result = null;
        StringTagValue strTag = TypeUtils.<StringTagValue> cast(getTag(tagId), StringTagValue.class);
        if (strTag != null) {
            result = strTag.getText();
        }
        return result;
    }

    /**
     * Always asks the factory for a new tag, even when it goes unused, so that the type codes can
     * be compared. The existing tag is looked up under the tagMap lock alone.
     */
    private TiffTag getOrCreateTag(int tagId, TagFactory factory) {
        TiffTag newTag = factory.createTag(tagId & 0xFFFF);
        TiffTag existingTag = null;

        synchronized (this.tagMap) {
            if (this.tagMap.containsKey(tagId)) {
                existingTag = this.tagMap.get_Item(tagId);
            }
        }

        // Removed outside the tagMap lock, because removeTag takes tagList, then tagMap, then the
        // long-array cache.
        if (existingTag != null && existingTag.getTagType() != newTag.getTagType()) {
            removeTag(tagId);
            existingTag = null;
        }

        // Reached when the id had no tag or its tag was just removed; the new tag is not yet
        // stored, and the caller's addTag call stores it.
        if (existingTag == null) {
            existingTag = newTag;
        }
        return existingTag;
    }

    /**
     * Picks a validator by checking orientation, then compression and photometric. Orientation 0
     * selects the baseline validator; compression 7 with photometric 2, 6 or 1 selects one of
     * three specific validators; every other case falls through to TiffOptionsValidator.
     */
    static PhotometricValidator createEncoder(TiffOptions2 options) {
        if (options.getOrientation() == 0) return new BaselinePhotometricValidator(options);

        if (options.getCompression() == 7) {
            switch (options.getPhotometric()) {
                case 2:
                    return new RgbTripleDepthValidator(options);
                case 6:
                    return new RgbTripleBitsValidator(options);
                case 1:
                    return new JpegPhotometricValidator(options);
            }
        }
        return new TiffOptionsValidator(options);
    }

    private boolean writeWith(boolean overrideStreamCache) {
        return createEncoder(this).validate(overrideStreamCache);
    }

    /**
     * Cloning goes through the copy constructor, so a clone gets copies of the tags but shares the
     * same palette object.
     */
    @Override
    protected Object createClone() {
        return new TiffOptions2(this);
    }

    /**
     * More than one bits-per-sample entry gives 2, otherwise 0. With no tags, getBitsPerSample
     * gives {1}, so the result is 0.
     */
    private int getDefaultPhotometric() {
        return getBitsPerSample().length > 1 ? 2 : 0;
    }

    /**
     * Does nothing unless both resolutions are present. If no layout is set, it creates one
     * through super.setLayout so that setLayout here, which writes the tags, is not called again.
     * Otherwise it updates the existing layout's two resolutions.
     */
    private void setResolutionValues(LongRational xResolution, LongRational yResolution) {
        if ((xResolution != null) && (yResolution != null)) {
            if (getLayout() == null) {
                super.setLayout(new Resolution2(xResolution.getValueD(), yResolution.getValueD()));
            } else {
                getLayout().setHorizontalResolution(xResolution.getValueD());
                getLayout().setVerticalResolution(yResolution.getValueD());
            }
        }
    }
}
