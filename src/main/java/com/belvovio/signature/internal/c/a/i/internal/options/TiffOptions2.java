/*
 * Holds the options of a tiff image as a set of tag objects, keyed by numeric tag id in a
 * dictionary and mirrored in an ordered list. Each typed getter reads one tag through a few
 * private helpers, which fall back to a default when the tag is missing or is stored under another
 * value type. Each setter builds or reuses a tag of the matching value type through getOrCreateTag
 * and then registers it with addTag. Some setters derive one tag from another: setting bits per
 * sample also writes the samples-per-pixel tag, and color maps are checked against the summed bits
 * per pixel. checkValid cross-checks photometric interpretation, samples and compression, and
 * either returns false or throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.options;

import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.ext.lib.imaging.internal.cache.ColorUtils;
import com.belvovio.signature.internal.imaging.cache.ImageOptions;
import com.belvovio.signature.internal.imaging.cache.PhysicalDimensions;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.ext.lib.imaging.internal.factory.TagFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ext.lib.imaging.internal.palette.RenderCallback;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tagfactories.AsciiTagValueFactory;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tagfactories.ByteTagValueFactory;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tagfactories.RationalTagValueFactory;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tagfactories.UIntTagValueFactory;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tagfactories.UnsignedShortArrayValueFactory;
import com.belvovio.signature.internal.tiff.tagvalues.AsciiTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.ByteTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.RationalTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UIntTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UndefinedValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnknownValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.DitheringMethod;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.ExtraSamplesType;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.FaxOptions;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.ResolutionUnit2;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffCompression;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tiff2.TiffFillOrder;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffOrientation;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffPhotometric;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tiff2.TiffPlanarConfiguration;
import com.belvovio.signature.internal.ext.lib.imaging.internal.tiff2.TiffPredictor;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffSubfileType;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.ext.lib.imaging.system.Enum;
import com.belvovio.signature.internal.ext.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ext.lib.imaging.system.collections.Generic.List;

/**
 * Options of a tiff image, kept as a set of tiff tags.
 */
public class TiffOptions2 extends ImageOptions {
    /**
     * Tag lookup by id, kept in step with tagList by addTag and removeTag; it holds at most one
     * tag per id.
     */
    private final Dictionary<Integer, TiffDataType2> tagsById = new Dictionary<Integer, TiffDataType2>();
    /**
     * The tag list is a copy of tags values for fast conversion to the array.
     */
    private final List<TiffDataType2> tagList = new List<TiffDataType2>();
    /**
     * The byte order for the stream.
     */
    private int byteOrder = 18761;
    /**
     * Alpha flag handed to the palette built by buildPalette; only setColorSpace changes it,
     * taking it from the palette that was passed in.
     */
    private boolean alpha = false;

    /**
     * Creates the options with the specified byte order and format.
     *
     * @param format    The certain format to take default values from.
     * @param byteOrder The byte order for stream to use.
     */
    public TiffOptions2(int format, int byteOrder) {
        // The photometric default of 0 is written first, so formats that do not set a photometric
        // keep 0, and formats missing from the switch end up with only this tag. Each setter call
        // below writes tags right away, so the later calls can rely on the tags written before
        // them.
        setPhotometricInterpretation(0);
        switch (format) {
            case 1:
                setCompression(5);
                break;
            case 2:
                setCompression(5);
                setPhotometricInterpretation(2);
                // setBitsPerSample also writes samples per pixel as the array length, so this
                // format ends with 3 samples per pixel.
                setBitsPerSample(new int[] {8,8,8});
                break;
            case 3:
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[] {8,8,8,8});
                // Extra samples are set after the four-entry bits array, so samples per pixel is
                // already 4 when the extra-sample tag is added.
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
                setBitsPerSample(new int[] {8,8,8});
                break;
            case 8:
                setCompression(2);
                break;
            case 9:
                setCompression(7);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[] {8,8,8});
                break;
            case 10:
                setCompression(7);
                // With compression 7, photometric 6 and three 8-bit samples, this format passes
                // both stages of checkValid: the photometric-6 stage needs exactly 3 samples and
                // compression 6 or 7, and the compression-7 stage accepts photometric 6.
                setPhotometricInterpretation(6);
                setBitsPerSample(new int[] {8,8,8});
                break;
            case 12:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[] {8,8,8});
                break;
            case 13:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[] {8,8,8,8});
                setExtraSamples(2);
                break;
            default:
                break;
        }
        // The byte order is not a tag, so it is kept in its own field and is left out of getTags
        // and getTagCount.
        this.byteOrder = byteOrder;
    }

    /**
     * Creates the options with the specified format.
     *
     * @param format The certain format to take default values from.
     */
    public TiffOptions2(int format) {
        // Delegates with the same byte-order value as the field initialiser.
        this(format, 18761);
    }

    /**
     * Copies values from the specified option.
     *
     * @param options The tiff options to copy the values.
     */
    public TiffOptions2(TiffOptions2 options) {
        // A null source throws here, before copyTags could fail on it.
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        if (options.tagList != null) {
            // Only the tag list is taken over, and each tag passes through deepClone in copyTags
            // before it is added.
            copyTags(options.tagList.toArray(new TiffDataType2[0]));
        }
    }

    /**
     * Initializes a new instance of the {@link TiffOptions2} class.
     *
     * @param tags Custom tiff tags to initialize the tags from.
     */
    public TiffOptions2(TiffDataType2[] tags) {
        // A null array is rejected here; null entries inside the array are not checked and would
        // fail in copyTags when deepClone is called on them.
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }

        copyTags(tags);
    }

    /**
     * Gets a value indicating whether this instance contains
     * valid values.
     *
     */
    public boolean isValid() {
        // Soft mode: the first failed rule returns false instead of throwing ErrorCodeException.
        return checkValid(true);
    }

    public String getArtist() {
        // Returns null when the tag is absent or is not stored as an AsciiTagValue.
        return getStringTag(315);
    }

    public void setArtist(String value) {
        setStringTag(315, value);
    }

    public boolean hasTag(int tagIdentifier) {
        // Checks only the dictionary; the list always holds the same set of ids.
        return tagsById.containsKey(tagIdentifier);
    }

    /**
     * Gets the byte order for tiff stream.
     * <p>
     * <para>The default value is 18761.</para>
     */
    public int getByteOrder() {
        return byteOrder;
    }

    /**
     * Sets the byte order for tiff stream.
     */
    public void setByteOrder(int value) {
        byteOrder = value;
    }

    public int[] getBitsPerSample() {
        // Null means the tag is missing or is not stored as an unsigned-short array.
        int[] bitsPerSample = getIntArrayTag(258);
        if (bitsPerSample == null) {
            // Missing tag gives one 1-bit sample, so getBitsPerPixel then reports 1.
            bitsPerSample = new int[] {1}; // Single component spp is default
        }
        else {
            // Patch for files where BitsPerSample has fewer values than the samples per pixel.
            if (bitsPerSample.length < (getSamplesPerPixel() & 0xffff) && getPhotometricInterpretation() == 2) {

                // The padding only happens for photometric 2 when the stored array is shorter than
                // samples per pixel (masked to 16 bits). The stored values are copied to the
                // front, and the added slots start at zero.
                int[] tmp = new int[getSamplesPerPixel() & 0xffff];
                System.arraycopy(bitsPerSample, 0, tmp, 0, bitsPerSample.length);

                int extra = 0;
                // Example: stored {8,8,8}, samples per pixel 4, and an extra-samples tag with one
                // entry: tmp starts as {8,8,8,0}, the loop sets the last slot to 8, and the result
                // is {8,8,8,8}. Added slots beyond the extra-sample count stay 0.
                TiffDataType2 extraSamples = getTag(338);
                if (TypeHelper.isType(extraSamples, UnsignedShortArrayValue.class)) {
                    UnsignedShortArrayValue ea = TypeHelper.asType(extraSamples, UnsignedShortArrayValue.class);
                    if (ea.getData12() != null) {
                        extra = ea.getData12().length;
                    }
                }

                // Fills the last `extra` slots with 8, counting back from the end of tmp.
                for (int i = extra; i > 0; i--) {
                    tmp[tmp.length - i] = 8;
                }

                // Only the returned array is padded; the stored tag is left unchanged.
                bitsPerSample = tmp;
            }
        }

        return bitsPerSample;
    }

    /**
     * Sets bits per sample for each sample per px. The samples per pixel count is set to value.Lenght.
     */
    public void setBitsPerSample(int[] value) {
        // Null and empty arrays are rejected, because samples per pixel is derived from the length
        // and must be at least 1.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length == 0) {
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        }
        setIntArrayTag(258, value);
        // The enum type is null, so no range check is made; the length, masked to 16 bits, becomes
        // the samples-per-pixel tag.
        setEnumValue(277, null, value.length & 0xffff);
    }

    /**
     * Gets the compression for the tiff file.
     */
    public int getCompression() {
        // Reads the first entry of the compression tag, or 1 when the tag is absent; masked to 16
        // bits.
        return getIntTag(259, 1) & 0xffff;
    }

    /**
     * Sets the compression for the tiff file.
     */
    public void setCompression(int value) {
        // Throws ArgumentOutOfRangeException when the value is not defined in TiffCompression.
        setEnumValue(259, TypeHelper.typeOf(TiffCompression.class), value);
    }

    public String getCopyright() {
        return getStringTag(33432);
    }

    public void setCopyright(String value) {
        setStringTag(33432, value);
    }

    /**
     * Gets the color map.
     */
    public int[] getColorMap() {
        // Returns the stored array itself, or null; the layout is all reds, then all greens, then
        // all blues.
        return getIntArrayTag(320);
    }

    /**
     * Sets the color map.
     * @throws ArgumentNullException
     * @throws InvalidOperationException Samples per pixel is not equal to 1 or bits per sample are not defined.
     * @throws ArgumentOutOfRangeException The number of values does not correspond to the number for bits per sample.
     */
    public void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Throws unless samples per pixel is exactly 1, so bits per sample must be set first for
        // multi-sample images.
        if ((getSamplesPerPixel() & 0xffff) != 1) {
            throw new InvalidOperationException("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        }

        // The summed bits per pixel stands in for bits per sample, which is the same value while
        // there is one sample.
        int bitsPerSample = getBitsPerPixel();
        if (bitsPerSample == 0) {
            throw new InvalidOperationException("TiffImageException: The bits per sample are not defined.");
        }

        // Expected length is 3 * 2^bits: for 4 bits this gives 3 * 16 = 48, and for 8 bits it
        // gives 768.
        int validColorMapLength = (int)(3.0 * MathUtils.pow(2.0, bitsPerSample));
        if (value.length != validColorMapLength) {
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        setIntArrayTag(320, value);
    }

    /**
     * Represents the color space information, built from the color map. {@code null} if no
     * color map is set.
     */
    @Override
    public RenderCallback getColorSpace() {
        // Rebuilt from the color map tag on each call, so the result is null whenever no color map
        // is set.
        return buildPalette();
    }

    @Override
    public void setColorSpace(RenderCallback value) {
        // A null or empty palette removes the color map tag and leaves the alpha flag unchanged.
        if ((value == null) || value.getEntryCount() == 0) {
            removeTag(320);
        }
        else {
            int[] colorMap = value.getArgbEntries();
            int colorMapLength = value.getEntryCount();
            // The tiff map needs 2^bits entries per channel, so bits must be known before the
            // palette can be laid out.
            int bitsPerPixel = getBitsPerPixel();
            if (bitsPerPixel == 0) {
                throw new InvalidOperationException("TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");
            }

            int validPaletteLength = (int)MathUtils.pow(2.0, bitsPerPixel);

            // Channels are stored in three planes of validPaletteLength entries each, red first;
            // any slot not filled below stays 0.
            int[] tiffColorMap = new int[3 * validPaletteLength];

            // Extra palette entries are dropped; for 4 bits only the first 16 colours are kept.
            int actualIndexLength = MathUtils.min(colorMapLength, validPaletteLength);
            for (int i = 0; i < actualIndexLength; i++) {
                // Example with 8 bits: colour 0xFF336699 at index i gives red 51 at i, green 102
                // at i + 256 and blue 153 at i + 512. The high byte of the packed colour is
                // ignored here.
                int c = colorMap[i];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = (c >> 0) & 0xFF;

                tiffColorMap[i] = (byte)r & 0xff;
                tiffColorMap[i + validPaletteLength] = (byte)g & 0xff;
                tiffColorMap[i + 2 * validPaletteLength] = (byte)b & 0xff;
            }

            // Goes through setColorMap, so the samples-per-pixel and length checks apply; the
            // length always matches, because the array was sized from the same bits per pixel.
            setColorMap(tiffColorMap);

            // Taken only after setColorMap succeeded, so a throwing call leaves the alpha flag as
            // it was.
            alpha = value.hasAlpha();
        }
    }

    public String getDateTime() {
        return getStringTag(306);
    }

    public void setDateTime(String value) {
        setStringTag(306, value);
    }

    public String getDocumentName() {
        return getStringTag(269);
    }

    public void setDocumentName(String value) {
        setStringTag(269, value);
    }

    /**
     * Gets the extra samples type. <see cref="ExtraSamplesType"/> enum.
     */
    public int getExtraSamples() {
        // Reads only the first entry of the extra-samples tag, or 0 when the tag is absent; masked
        // to 16 bits.
        return getIntTag(338, 0) & 0xffff;
    }

    /**
     * Sets the extra samples type. <see cref="ExtraSamplesType"/> enum.
     */
    public void setExtraSamples(int value) {
        // Validated against ExtraSamplesType and stored as a one-entry unsigned-short array.
        setEnumValue(338, TypeHelper.typeOf(ExtraSamplesType.class), value);
    }

    public int getCellWidth() {
        // Defaults to 1 when the tag is absent; masked to 16 bits.
        return getIntTag(266, 1) & 0xffff;
    }

    /**
     * Fill order.
     * <see cref="TiffFillOrder"/> class.
     */
    public void setCellWidth(int value) {
        // Validated against TiffFillOrder before it is stored as a one-entry unsigned-short array.
        setEnumValue(266, TypeHelper.typeOf(TiffFillOrder.class), value);
    }

    public int[] getHalftoneHints() {
        return getIntArrayTag(321);
    }

    public void setHalftoneHints(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Exactly two values are required; any other length throws before anything is stored.
        if (value.length != 2) {
            throw new ArgumentOutOfRangeException("value", "Halftone hints array length must be equal to 2.");
        }

        setIntArrayTag(321, value);
    }

    public String getImageDescription() {
        return getStringTag(270);
    }

    public void setImageDescription(String value) {
        setStringTag(270, value);
    }

    public String getInkNames() {
        return getStringTag(333);
    }

    public void setInkNames(String value) {
        setStringTag(333, value);
    }

    public String getMake() {
        return getStringTag(271);
    }

    public void setMake(String value) {
        setStringTag(271, value);
    }

    /**
     * Returns the maximum sample values for each sample per px.
     */
    public int[] getMaxSampleValues() {
        // A stored tag is returned as it is; otherwise one default is computed for each
        // bits-per-sample entry.
        int[] sampleValues = getIntArrayTag(281);
        if (sampleValues == null) {
            int[] bitsPerSample = getBitsPerSample();
            sampleValues = new int[bitsPerSample.length];
            for (int i = 0; i < bitsPerSample.length; i++) {
                // Default is 2^bits - 1 passed through castToUInt16: 8 bits gives 255, 1 bit gives
                // 1, and 16 bits gives 65535.
                sampleValues[i] = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Double.valueOf(MathUtils.pow(2.0, bitsPerSample[i] & 0xffff)), 14) - 1), 9);
            }
        }
        return sampleValues;
    }

    public void setMaxSampleValues(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // The length must equal samples per pixel, so set bits per sample before calling this.
        if (value.length != TypeHelper.castToUInt16(Integer.valueOf(getSamplesPerPixel()), 8)) {
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the samples per pixel count.");
        }

        setIntArrayTag(281, value);
    }

    /**
     * Returns the minimum sample values for each sample per px.
     */
    public int[] getMinSampleValues() {
        int[] sampleValues = getIntArrayTag(280);
        if (sampleValues == null) {
            // Default is all zeros, one per sample per pixel.
            sampleValues = new int[getSamplesPerPixel()];
        }
        return sampleValues;
    }

    public void setMinSampleValues(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length != TypeHelper.castToUInt16(Integer.valueOf(getSamplesPerPixel()), 8)) {
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the samples per pixel count.");
        }

        setIntArrayTag(280, value);
    }

    public String getModel() {
        return getStringTag(272);
    }

    public void setModel(String value) {
        setStringTag(272, value);
    }

    public int getOrientation() {
        // Defaults to 1 when the tag is absent.
        return TypeHelper.castToUInt16(Integer.valueOf(getIntTag(274, 1)), 8);
    }

    public void setOrientation(int value) {
        setEnumValue(274, TypeHelper.typeOf(TiffOrientation.class), value);
    }

    public String getPageName() {
        return getStringTag(285);
    }

    public void setPageName(String value) {
        setStringTag(285, value);
    }

    public int[] getPageNumber() {
        return getIntArrayTag(297);
    }

    public void setPageNumber(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Exactly two values: page number first, then total page count, which getPageCount reads
        // back.
        if (value.length != 2) {
            throw new ArgumentOutOfRangeException("value", "Expected 2 values in the array: PageNumber[0] is the page number and PageNumber[1] is the total number of pages in the document.");
        }

        setIntArrayTag(297, value);
    }

    /**
     * Gets the photometric interpretation for the image. <see cref="TiffPhotometric"/> class.
     */
    public int getPhotometricInterpretation() {
        // Not masked, unlike getCompression; defaults to 0 when the tag is absent.
        return getIntTag(262, 0);
    }

    /**
     * Sets the photometric interpretation for the image. <see cref="TiffPhotometric"/> class.
     */
    public void setPhotometricInterpretation(int value) {
        setEnumValue(262, TypeHelper.typeOf(TiffPhotometric.class), value);
    }

    public int getPlanarConfiguration() {
        // Defaults to 1 when the tag is absent.
        return TypeHelper.castToUInt16(Integer.valueOf(getIntTag(284, 1)), 8);
    }

    public void setPlanarConfiguration(int value) {
        setEnumValue(284, TypeHelper.typeOf(TiffPlanarConfiguration.class), value);
    }

    /**
     * Units in which the resolution is measured.
     */
    public int getResolutionUnit() {
        // Defaults to 2 when the tag is absent.
        return TypeHelper.castToUInt16(Integer.valueOf(getIntTag(296, 2)), 8);
    }

    public void setResolutionUnit(int value) {
        setEnumValue(296, TypeHelper.typeOf(ResolutionUnit2.class), value);
    }

    public long getRowsPerStrip() {
        // Default 4294967295 is 2^32 - 1. The value is read through getLongTagValue, so it is
        // found whether it was stored as a byte, unsigned-short or uint array.
        return getLongTagValue(278, 4294967295L);
    }

    /**
     * The number of rows contains in each strip. The default value is 2^32 - 1.
     */
    public void setRowsPerStrip(long value) {
        // With checkValues false the value is never stored as bytes: 300 is stored as an
        // unsigned-short array and 70000 as a uint array.
        setLongArrayTag(278, new long[] {value}, false);
    }

    /**
     * Gets the sample formats for samples. The default is 1 for each sample per pixel.
     */
    public int[] getSampleFormats() {
        // When the tag is absent, the default is one entry of 1 for each sample per pixel.
        int[] sampleFormat = getIntArrayTag(339);
        int[] value;
        if (sampleFormat == null) {
            value = new int[getSamplesPerPixel()];
            for (int i = 0; i < value.length; i++) {
                value[i] = 1;
            }
        }
        else {
            value = new int[sampleFormat.length];
            for (int i = 0; i < sampleFormat.length; i++) {
                // Each stored entry passes through castToInt32 into a new array, so the tag's own
                // array is not returned.
                value[i] = TypeHelper.castToInt32(Integer.valueOf(sampleFormat[i]), 8);
            }
        }
        return value;
    }

    /**
     * Sets the sample formats for samples. The value.Lenght must be equal to samples per pixel
     * count.
     */
    public void setSampleFormats(int[] value) {
        // The array must be non-null and as long as samples per pixel; otherwise this throws.
        checkArrayLength(BaseArray.wrapArray(value), TypeHelper.castToInt32(Integer.valueOf(getSamplesPerPixel()), 8), "samples per pixel.");

        // The values are stored in a new array, so later edits to the caller's array do not change
        // the tag.
        int[] tmpValue = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            tmpValue[i] = value[i];
        }

        setIntArrayTag(339, tmpValue);
    }

    /**
     * Gets the number of components per pixel. The default value is 1.
     */
    public int getSamplesPerPixel() {
        // Written by setBitsPerSample; defaults to 1 when the tag is absent.
        return getIntTag(277, 1);
    }

    /**
     * Default value is 2^32 - 1 for each sample. The value.Lenght must be equal to samples per
     * pixel count.
     */
    public long[] getSMinSampleValue() {
        // Default is 4294967295 for each sample, used when the tag is absent or its value is not
        // an array.
        return getLongArrayOrDefault(341, 4294967295L, TypeHelper.castToInt32(Integer.valueOf(getSamplesPerPixel()), 8));
    }

    public void setSMinSampleValue(long[] value) {
        checkArrayLength(BaseArray.wrapArray(value), TypeHelper.castToInt32(Integer.valueOf(getSamplesPerPixel()), 8), "samples per pixel.");
        // checkValues is true, so all values up to 255 are stored as bytes, and larger ones as
        // unsigned-short or uint.
        setLongArrayTag(341, value, true);
    }

    public long[] getSMaxSampleValue() {
        // Default is 0 for each sample, used when the tag is absent.
        return getLongArrayOrDefault(340, 0L, TypeHelper.castToInt32(Integer.valueOf(getSamplesPerPixel()), 8));
    }

    /**
     * Default value is zero for each sample. The value.Lenght must be equal to samples per pixel
     * count.
     */
    public void setSMaxSampleValue(long[] value) {
        checkArrayLength(BaseArray.wrapArray(value), TypeHelper.castToInt32(Integer.valueOf(getSamplesPerPixel()), 8), "samples per pixel.");
        setLongArrayTag(340, value, true);
    }

    public String getSoftware() {
        return getStringTag(305);
    }

    public void setSoftware(String value) {
        setStringTag(305, value);
    }

    /**
     * Array of counts of bytes for each strip when compression used.
     */
    public long[] getStripByteCounts() {
        // Null when the tag is absent; the entries are widened to long whatever width was used to
        // store them.
        return getLongArrayTag(279);
    }

    /**
     * Array of counts of bytes for each strip when compression used.
     */
    public void setStripByteCounts(long[] value) {
        // Offsets and counts keep at least unsigned-short width, and widen to uint once any entry
        // exceeds 65535.
        setLongArrayTag(279, value, false);
    }

    /**
     * Array of offsets of compressed strips from the beginning of the file.
     */
    public long[] getStripOffsets() {
        return getLongArrayTag(273);
    }

    /**
     * Array of offsets of compressed strips from the beginning of the file.
     */
    public void setStripOffsets(long[] value) {
        setLongArrayTag(273, value, false);
    }

    /**
     * Type of subfile represented in the tiff directory. The default value is 0.
     * <see cref="TiffSubfileType"/> class.
     */
    public long getSubfileType() {
        // Defaults to 0; reads only a uint-typed tag, which is the form the long setEnumValue
        // writes.
        return TypeHelper.castToUInt32(Long.valueOf(getLongTag(254, 0L)), 10);
    }

    /**
     * Type of subfile represented in the tiff directory.
     * <see cref="TiffSubfileType"/> class.
     */
    public void setSubfileType(long value) {
        // Validated against TiffSubfileType and stored as a one-entry uint array.
        setEnumValue(254, TypeHelper.typeOf(TiffSubfileType.class), value);
    }

    public String getTargetPrinter() {
        return getStringTag(337);
    }

    public void setTargetPrinter(String value) {
        setStringTag(337, value);
    }

    public int getThresholding() {
        // Defaults to 1 when the tag is absent.
        return TypeHelper.castToUInt16(Integer.valueOf(getIntTag(263, 1)), 8);
    }

    /**
     * <see cref="DitheringMethod"/> class.
     */
    public void setThresholding(int value) {
        setEnumValue(263, TypeHelper.typeOf(DitheringMethod.class), value);
    }

    /**
     * Gets the value taken by PageNumber tag uses as follows: <c>PageNumber [0]</c> is the page number and <c>PageNumber[1]</c> is the total number of pages in the document.
     */
    public int getPageCount() {
        int pageCount = 0;
        // Works out to 0 unless the page-number tag is an unsigned-short array with at least two
        // entries.
        UnsignedShortArrayValue pageNumber = TypeHelper.asType(getTag(297), UnsignedShortArrayValue.class);
        if ((pageNumber != null) && (pageNumber.getData12() != null) && (pageNumber.getData12().length > 1)) {
            pageCount = pageNumber.getData12()[1];
        }
        return pageCount;
    }

    /**
     * Gets the horizontal position. <c>null</c> if tag has not been set.
     */
    public RationalLong getXPosition() {
        // Null when the tag is absent, empty, or not a rational tag.
        return getRationalTag(286);
    }

    /**
     * Sets the horizontal position.
     */
    public void setXPosition(RationalLong value) {
        // The enum type is null, so any value is accepted, null included, and stored as a
        // one-entry rational array.
        setEnumValue(286, null, value);
    }

    /**
     * Gets physical image dimensions and allows to determine image resolution.
     */
    @Override
    public PhysicalDimensions getPhysicalDimensions() {
        return super.getPhysicalDimensions();
    }

    /**
     * Updates <see cref="XResolution"/> and <see cref="YResolution"/> properties based on the specified physical dimensions.
     */
    @Override
    public void setPhysicalDimensions(PhysicalDimensions value) {
        super.setPhysicalDimensions(value);

        if (value != null) {
            // Each resolution becomes a rational with denominator 1, and its numerator is passed
            // through castToUInt32.
            setXResolution(new RationalLong(TypeHelper.castToUInt32(Double.valueOf(value.getHorizontalResolution()), 14), 1L));
            setYResolution(new RationalLong(TypeHelper.castToUInt32(Double.valueOf(value.getVerticalResolution()), 14), 1L));
        }
        else {
            // Null dimensions write null into both resolution tags; the tags are not removed.
            setXResolution((RationalLong)null);
            setYResolution((RationalLong)null);
        }
    }

    /**
     * Gets the number of x-resolution pixels in <see cref="ResolutionUnit"/>. <c>null</c> if tag has not been set.
     */
    public RationalLong getXResolution() {
        return getRationalTag(282);
    }

    /**
     * Sets the number of x-resolution pixels in <see cref="ResolutionUnit"/>.
     */
    public void setXResolution(RationalLong value) {
        setEnumValue(282, null, value);
    }

    /**
     * Gets the vertical position. <c>null</c> if tag has not been set.
     */
    public RationalLong getYPosition() {
        return getRationalTag(287);
    }

    /**
     * Sets the vertical position.
     */
    public void setYPosition(RationalLong value) {
        setEnumValue(287, null, value);
    }

    /**
     * Gets the number of y-resolution pixels in <see cref="ResolutionUnit"/>. <c>null</c> if tag has not been set.
     */
    public RationalLong getYResolution() {
        return getRationalTag(283);
    }

    /**
     * Sets the number of y-resolution pixels in <see cref="ResolutionUnit"/>.
     */
    public void setYResolution(RationalLong value) {
        setEnumValue(283, null, value);
    }

    public long getT4Options() {
        // Defaults to 0; reads only a uint-typed tag.
        return TypeHelper.castToUInt32(Long.valueOf(getLongTag(292, 0L)), 10);
    }

    /**
     * Sets the T4 options. <see cref="FaxOptions"/> class.
     */
    public void setT4Options(long value) {
        // Validated against FaxOptions before it is stored.
        setEnumValue(292, TypeHelper.typeOf(FaxOptions.class), value);
    }

    /**
     * Gets a value indicating image prediction method used for horizontal/vertical differencing of raw image data.
     */
    public int getPredictor() {
        // Defaults to 1 when the tag is absent.
        return TypeHelper.castToUInt16(Integer.valueOf(getIntTag(317, 1)), 8);
    }

    /**
     * Sets image prediction method used for horizontal/vertical differencing of raw image data.
     */
    public void setPredictor(int value) {
        setEnumValue(317, TypeHelper.typeOf(TiffPredictor.class), value);
    }

    /**
     * Gets the length of the image.
     */
    public long getImageLength() {
        // Defaults to 0 when the tag is absent; read through getLongTagValue, so any stored width
        // works.
        return getLongTagValue(257, 0L);
    }

    /**
     * Sets the length of the image.
     */
    public void setImageLength(long value) {
        // Stored as unsigned-short while the value fits 65535, and as uint above that.
        setLongArrayTag(257, new long[] {value}, false);
    }

    /**
     * Gets the width of the image in pixels.
     */
    public long getImageWidth() {
        return getLongTagValue(256, 0L);
    }

    /**
     * Sets the width of the image in pixels.
     */
    public void setImageWidth(long value) {
        setLongArrayTag(256, new long[] {value}, false);
    }

    /**
     * Gets an ICC Color Profile.
     */
    public byte[] getIccProfile() {
        byte[] profile = null;
        TiffDataType2 iccProfileTag = getTag(34675);
        // Only an UndefinedValue tag yields data; any other tag type under this id gives null.
        if ((iccProfileTag != null) && (iccProfileTag instanceof UndefinedValue)) {
            profile = ((UndefinedValue)iccProfileTag).getData13();
        }
        return profile;
    }

    /**
     * Gets the arrays of tags currently specified for this instance.
     */
    public TiffDataType2[] getTags() {
        // Returns a new array in list order, which is insertion order, with replaced tags kept in
        // place.
        return tagList.toArray(new TiffDataType2[0]);
    }

    /**
     * Sets the arrays of tags currently specified for this instance. The successive order for tags is not significant.
     */
    public void setTags(TiffDataType2[] value) {
        // Both collections are cleared together so that they stay in step; a null value leaves the
        // options with no tags.
        tagList.clear();
        tagsById.clear();

        if (value != null) {
            for (int i = 0; i < value.length; i++) {
                // Goes through addTag, so a repeated id in the input keeps the first position and
                // the last value.
                addTag(value[i]);
            }
        }
    }

    public int getTagCount() {
        // Counts only tags accepted by countTags, so the result can be smaller than
        // getTags().length.
        return countTags(tagList.toArray(new TiffDataType2[0]));
    }

    /**
     * Returns the total number of bits per pixel.
     */
    public int getBitsPerPixel() {
        int bitsPerPixel = 0;
        // Never null here, because getBitsPerSample falls back to {1}.
        int[] bitsPerSample = getBitsPerSample();
        if (bitsPerSample != null) {
            // sum of all values in array.
            for (int i = 0; i < bitsPerSample.length; i++) {
                // Sum of all samples: {8,8,8,8} gives 32, and the default {1} gives 1.
                bitsPerPixel += TypeHelper.castToInt32(Integer.valueOf(bitsPerSample[i]), 8);
            }
        }
        return bitsPerPixel;
    }


    /**
     * Removes existing tag from the options.
     */
    public boolean removeTag(int tagIdentifier) {
        boolean tagFound = false;
        // Removes from both collections; returns false, and changes nothing, when the id is
        // absent.
        if (tagsById.containsKey(tagIdentifier)) {
            TiffDataType2 tag = tagsById.get_Item(tagIdentifier);
            tagsById.removeItemByKey(tagIdentifier);
            tagList.removeItem(tag);
            tagFound = true;
        }
        return tagFound;
    }

    /**
     * Validates this instance. Invalid properties values will lead to corrupted file creation.
     */
    public void validate() {
        // Strict mode: the first failed rule throws ErrorCodeException; the boolean result is
        // ignored.
        checkValid(false);
    }

    public void addTags(TiffDataType2[] tagsToAdd) {
        // A null array throws; the tags are added one at a time, so a null entry throws partway
        // through, after earlier entries were added.
        if (tagsToAdd == null) {
            throw new ArgumentNullException("tagsToAdd");
        }

        for (int i = 0; i < tagsToAdd.length; i++) {
            addTag(tagsToAdd[i]);
        }
    }

    public void addTag(TiffDataType2 tagToAdd) {
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        }

        // A tag id already present is not appended to the list again, so the list holds one entry
        // per id. The list entry and the dictionary entry are always replaced by the given tag.
        if (!tagsById.containsKey(tagToAdd.getTagId())) {
            // New id: appended at the end of the list.
            tagList.addItem(tagToAdd);
        } else {
            // Existing id: the old tag object is found by identity, and the list is rebuilt with
            // the new tag in its place. Passing the same object that is already stored leaves the
            // list unchanged.
            TiffDataType2 old = tagsById.get_Item(tagToAdd.getTagId());
            TiffDataType2[] items = tagList.toArray(new TiffDataType2[0]);
            tagList.clear();
            for (TiffDataType2 item : items) {
                tagList.addItem(item == old ? tagToAdd : item);
            }
        }

        // Runs on both paths, so the dictionary always points at the latest tag for the id.
        tagsById.set_Item(tagToAdd.getTagId(), tagToAdd);
    }

    public TiffDataType2 getTag(int tagIdentifier) {
        // Null when the id is absent; callers treat null as "use the default".
        TiffDataType2 tag = null;
        if (tagsById.containsKey(tagIdentifier)) {
            tag = tagsById.get_Item(tagIdentifier);
        }
        return tag;
    }

    public static int countTags(TiffDataType2[] allTags) {
        int count = 0;
        if (allTags != null) {
            // Null entries, UnknownValue tags and tags whose isValidTag returns false are not
            // counted; a null array counts as 0.
            for (TiffDataType2 tag : allTags) {

                if (tag != null) {
                    if (!TypeHelper.isType(tag, UnknownValue.class) && tag.isValidTag()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Builds palette from the color map.
     */
    private ColorPalette2 buildPalette() {
        ColorPalette2 palette = null;
        // Null color map means null palette, which getColorSpace returns as it is.
        int[] colorMap = getColorMap();
        if (colorMap != null) {

            boolean wide = false;
            for (int i = 0; i < colorMap.length; i++) {
                // A single entry above 255 marks the whole map as 16-bit.
                if (TypeHelper.castToUInt16(Integer.valueOf(colorMap[i]), 8) > 255) {
                    wide = true;
                    break;
                }
            }

            if (wide) {
                // 16 bit values are reduced to their high byte
                int[] tmp = new int[colorMap.length];
                for (int i = 0; i < tmp.length; i++) {
                    // Keeps the high byte of each 16-bit entry: 65535 becomes 255 and 32768
                    // becomes 128.
                    tmp[i] = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(colorMap[i]), 8) >> 8 & 0xff), 9);
                }
                colorMap = tmp;
            }

            // normal "classic" palette
            int actualLength = colorMap.length / 3;

            // A map shorter than 3 entries gives no palette.
            if (actualLength > 0) {
                int[] indexes = new int[actualLength];
                for (int i = 0; i < indexes.length; i++) {
                    // Colour i takes red from the first third, green from the second and blue from
                    // the last; with 768 entries these are i, i + 256 and i + 512.
                    indexes[i] = ColorUtils.fromRgb(TypeHelper.castToInt32(Integer.valueOf(colorMap[i]), 8),
                            TypeHelper.castToInt32(Integer.valueOf(colorMap[i + actualLength]), 8),
                            TypeHelper.castToInt32(Integer.valueOf(colorMap[i + 2 * actualLength]), 8));
                }
                // The alpha flag is the one stored by setColorSpace, or false if that method never
                // set it.
                palette = new ColorPalette2(indexes, alpha);
            }
        }
        return palette;
    }

    /**
     * Checks passed array instance not null and has corresponding length, otherwise throws exception.
     */
    private void checkArrayLength(BaseArray array, int validLength, String paramName) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        // The error message appends paramName to say what the expected length was derived from.
        if (array.getLength() != validLength) {
            throw new ArgumentOutOfRangeException("array",
                    StringFormatter.concat(new String[] {"The array length is not valid. Expected length equal to ", paramName}));
        }
    }

    private long[] getLongArrayTag(int tagId) {
        long[] value = null;
        TiffDataType2 tiffTagData = getTag(tagId);
        // Any array-valued tag is read, so byte, unsigned-short and uint storage all come back as
        // long values.
        if ((tiffTagData != null) && (TypeHelper.isType(tiffTagData.getValue(), BaseArray.class))) {
            BaseArray data = TypeHelper.asType(tiffTagData.getValue(), BaseArray.class);
            int dataLength = data.getLength();
            value = new long[dataLength];
            for (int i = 0; i < dataLength; i++) {
                value[i] = Convert2.toUInt32(data.getItem(i));
            }
        }
        return value;
    }

    private long[] getLongArrayOrDefault(int tagId, long defaultValue, int defaultCount) {
        long[] value = getLongArrayTag(tagId);
        if (value == null) {
            // The default array has defaultCount entries, one per sample per pixel in the callers.
            value = new long[defaultCount];
            for (int i = 0; i < value.length; i++) {
                value[i] = defaultValue;
            }
        }
        return value;
    }

    /**
     * Sets matched tiff image tag value, using the smallest fitting data type.
     */
    private void setLongArrayTag(int tagId, long[] value, boolean checkValues) {
        long maxValue = 0L;
        // Finds the largest value, comparing through castToUInt32; an empty array leaves maxValue
        // at 0.
        for (int i = 0; i < value.length; i++) {
            if (TypeHelper.castToUInt32(Long.valueOf(value[i]), 10) > TypeHelper.castToUInt32(Long.valueOf(maxValue), 10)) {
                maxValue = value[i];
            }
        }

        // Byte storage is chosen only when the caller allows it and every value fits 0..255.
        // Example: {200} becomes bytes with checkValues true, but an unsigned-short array with
        // false.
        if (checkValues && (TypeHelper.castToUInt32(Long.valueOf(maxValue), 10) <= 255L)) {
            byte[] byteValues = new byte[value.length];
            for (int i = 0; i < value.length; i++) {
                byteValues[i] = TypeHelper.castToByte(Long.valueOf(value[i]), 10);
            }

            TiffDataType2 existingTag = getTag(tagId);
            // A same-id tag of another storage type is removed first, so the new typed tag takes
            // its place instead of being mixed with the old one.
            if (existingTag != null && (existingTag.getTagType() != 1)) {
                removeTag(tagId);
            }

            setByteTag(tagId, byteValues);
        }
        else {
            // Unsigned-short storage when every value fits 0..65535: {300} lands here. Larger
            // values, such as {70000}, fall through to uint storage.
            if (TypeHelper.castToUInt32(Long.valueOf(maxValue), 10) <= TypeHelper.castToUInt16(Integer.valueOf(65535), 8)) {
                int[] intValues = new int[value.length];
                for (int i = 0; i < value.length; i++) {
                    intValues[i] = TypeHelper.castToUInt16(Long.valueOf(value[i]), 10);
                }

                TiffDataType2 existingTag = getTag(tagId);
                if (existingTag != null && (existingTag.getTagType() != 3)) {
                    removeTag(tagId);
                }

                setIntArrayTag(tagId, intValues);
            }
            else {
                TiffDataType2 existingTag = getTag(tagId);
                if (existingTag != null && (existingTag.getTagType() != 4)) {
                    removeTag(tagId);
                }

                setLongTag(tagId, value);
            }
        }
    }

    private void copyTags(TiffDataType2[] allTags) {
        for (TiffDataType2 t : allTags) {
            // Each tag is deep-cloned before it is added.
            addTag(t.deepClone());
        }
    }

    private void setByteTag(int tagId, byte[] value) {
        // The cast holds because getOrCreateTag returns either the factory's tag or an existing
        // tag of the same tag type.
        ByteTagValue tag = (ByteTagValue)getOrCreateTag(tagId, new ByteTagValueFactory());
        tag.setBytes(value);
        // Re-registers the tag: a reused tag keeps its list position, and a new one is appended.
        addTag(tag);
    }

    private void setIntArrayTag(int tagId, int[] value) {
        UnsignedShortArrayValue tag = (UnsignedShortArrayValue)getOrCreateTag(tagId, new UnsignedShortArrayValueFactory());
        tag.setData12(value);
        addTag(tag);
    }

    private void setLongTag(int tagId, long[] value) {
        UIntTagValue tag = (UIntTagValue)getOrCreateTag(tagId, new UIntTagValueFactory());
        tag.setUints(value);
        addTag(tag);
    }

    private void setRationalTag(int tagId, RationalLong[] value) {
        RationalTagValue tag = (RationalTagValue)getOrCreateTag(tagId, new RationalTagValueFactory());
        tag.setRationals(value);
        addTag(tag);
    }

    private void setEnumValue(int tagId, AbstractType enumType, int value) {
        // Checked only when an enum type is given; a null type accepts any value.
        if ((enumType != null) && (!Enum.isDefined(enumType, value))) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        // The int overload stores a one-entry unsigned-short array, which getIntTag reads back.
        setIntArrayTag(tagId, new int[] {value});
    }

    private void setEnumValue(int tagId, AbstractType enumType, long value) {
        if ((enumType != null) && (!Enum.isDefined(enumType, value))) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        // The long overload stores a one-entry uint array, which getLongTag reads back.
        setLongTag(tagId, new long[] {value});
    }

    private void setEnumValue(int tagId, AbstractType enumType, RationalLong value) {
        if ((enumType != null) && (!Enum.isDefined(enumType, value))) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        setRationalTag(tagId, new RationalLong[] {value});
    }

    private int[] getIntArrayTag(int tagId) {
        int[] value = null;
        // A tag stored under another value type reads as null here, just like a missing tag.
        UnsignedShortArrayValue arrayValue = TypeHelper.asType(getTag(tagId), UnsignedShortArrayValue.class);
        if (arrayValue != null) {
            value = arrayValue.getData12();
        }
        return value;
    }

    private int getIntTag(int tagId, int defaultValue) {
        int value = defaultValue;
        UnsignedShortArrayValue arrayValue = TypeHelper.asType(getTag(tagId), UnsignedShortArrayValue.class);
        // Only the first entry is used; a missing, mistyped or empty tag returns defaultValue.
        if (arrayValue != null && arrayValue.getData12() != null && arrayValue.getData12().length > 0) {
            value = arrayValue.getData12()[0];
        }
        return value;
    }

    private long getLongTag(int tagId, long defaultValue) {
        long value = defaultValue;
        // Reads only uint-typed tags, so a value stored as bytes or shorts falls back to
        // defaultValue.
        UIntTagValue longArrayValue = TypeHelper.asType(getTag(tagId), UIntTagValue.class);
        if (longArrayValue != null && longArrayValue.getUints() != null && longArrayValue.getUints().length > 0) {
            value = longArrayValue.getUints()[0];
        }
        return value;
    }

    private long getLongTagValue(int tagId, long defaultValue) {
        long value = defaultValue;
        TiffDataType2 tag = getTag(tagId);
        // Accepts any array-valued tag; the first item is converted with Convert2.toUInt32.
        if ((tag != null) && (tag.getValue() != null) && (TypeHelper.isType(tag.getValue(), BaseArray.class)) && (TypeHelper.asType(tag.getValue(), BaseArray.class).getLength() > 0)) {
            value = Convert2.toUInt32((Object)TypeHelper.asType(tag.getValue(), BaseArray.class).getItem(0));
        }
        return value;
    }

    private void setStringTag(int tagId, String value) {
        // Reuses an existing ASCII tag or creates one, sets the text, then registers it.
        AsciiTagValue tag = (AsciiTagValue)getOrCreateTag(tagId, new AsciiTagValueFactory());
        tag.setText(value);
        addTag(tag);
    }

    private RationalLong getRationalTag(int tagId) {
        RationalLong value = null;
        RationalTagValue rationalValue = TypeHelper.asType(getTag(tagId), RationalTagValue.class);
        // Returns only the first rational of the tag.
        if (rationalValue != null && rationalValue.getRationals() != null && rationalValue.getRationals().length > 0) {
            value = rationalValue.getRationals()[0];
        }
        return value;
    }

    private String getStringTag(int tagId) {
        String value = null;
        AsciiTagValue asciiValue = TypeHelper.asType(getTag(tagId), AsciiTagValue.class);
        if (asciiValue != null) {
            value = asciiValue.getText();
        }
        return value;
    }

    private TiffDataType2 getOrCreateTag(int tagId, TagFactory tagFactory) {
        // The factory's tag is created on every call, so that its tag type can be compared with
        // the stored tag; it is kept only when no compatible tag exists.
        TiffDataType2 tag = tagFactory.createTag(tagId);
        TiffDataType2 currentTag = null;
        if (tagsById.containsKey(tagId)) {
            currentTag = tagsById.get_Item(tagId);
            // Same type: the stored tag is returned and the caller updates it in place. Different
            // type: the stored tag is removed from both collections and the fresh tag is used.
            if (currentTag.getTagType() != tag.getTagType()) {
                // remove existing incompatible tag data type
                removeTag(tagId);
                currentTag = null;
            }
        }
        if (currentTag == null) {
            currentTag = tag;
        }
        return currentTag;
    }
    /// <summary>
    /// Checks the validity. Returns true <c>true</c> if validation passed; otherwise <c>false</c>. If <paramref name="softCheck"/> is equal to false, then exteption occures.
    /// </summary>
    /// <param name="softCheck">if set to <c>true</c> no exception thrown.</param>
    /// <exception cref="ErrorCodeException">in case of any error with
    /// specified options values occurred.</exception>

    private boolean checkValid(boolean softCheck) {
        // First stage checks the photometric against samples and compression; second stage checks
        // the compression. In soft mode the first failure returns false, otherwise it throws.
        boolean valid = true;

        int[] bitsPerSample = getBitsPerSample();
        int photometricInterpretation = getPhotometricInterpretation();

        switch (photometricInterpretation) {
            case 3:
                // Photometric 3 needs exactly one sample plus a color map of length 3 * 2^bits;
                // for 8 bits that is 768 entries.
                if (bitsPerSample.length != 1) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The palette tiff images require samples per pixels to be equal 1.TiffOptionsError.PhotometricSppMismatch");
                }

                int[] colorMap = getColorMap();

                if (colorMap == null) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The palette tiff images require ColorMap to be defined. "
                            + "Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                }

                int validColorMapLength = TypeHelper.castToInt32(Double.valueOf(3.0 * MathUtils.pow(2.0, bitsPerSample[0] & 0xffff)), 14); // Bit depend value.

                if (colorMap.length != validColorMapLength) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The palette tiff images require ColorMap length corresponding to "
                            + "the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                }

                break;

            case 0:
            case 1:
                // Photometric 0 and 1 need exactly one sample, of any bit depth.
                if (bitsPerSample.length != 1) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The MinIsWhite or MinIsBlack photometric for tiff images "
                            + "require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                }

                break;

            case 2:
                // Photometric 2 needs at least three samples, so {8,8,8,8} with an extra sample
                // passes.
                if (bitsPerSample.length < 3) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }

                break;

            case 6:
                // Photometric 6 needs exactly three samples and compression 7 or 6.
                if (bitsPerSample.length != 3) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                }

                // Requires JPEG compression
                if ((getCompression() != 7) && (getCompression() != 6)) {
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException(StringFormatter.concat(new String[] {
                            "For  photometric ",
                            Enum.getName(TiffPhotometric.class, photometricInterpretation),
                            " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }

                break;
            default:
                // Any other photometric value fails.
                if (softCheck) {
                    return false;
                }

                throw new ErrorCodeException(StringFormatter.format("The Photometric={0} format is not supported at the moment.",
                        new Object[] {Enum.getName(TiffPhotometric.class, photometricInterpretation)}));
        }

        if (valid) {
            int compression = getCompression();

            // The listed codes 1, 5, 8, 32773 and 32946 pass with no further checks; any unlisted
            // code fails.
            switch (compression) {
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;
                case 2:
                case 3:
                case 4:
                case 32771:
                    // Codes 2, 3, 4 and 32771 need a single 1-bit sample with photometric 0 or 1;
                    // the default options with bits {1} and photometric 0 pass.
                    if (bitsPerSample.length != 1) {
                        if (softCheck) {
                            return false;
                        }

                        throw new ErrorCodeException(StringFormatter.concat(new String[] {
                                "For compression ",
                                Enum.getName(TiffCompression.class, compression),
                                " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"}));
                    }

                    if ((photometricInterpretation != 1) && (photometricInterpretation != 0)) {
                        if (softCheck) {
                            return false;
                        }

                        throw new ErrorCodeException(StringFormatter.concat(new String[] {
                                "For compression ",
                                Enum.getName(TiffCompression.class, compression),
                                " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }

                    if (TypeHelper.castToUInt16(Integer.valueOf(bitsPerSample[0]), 8) != 1) {
                        if (softCheck) {
                            return false;
                        }

                        throw new ErrorCodeException(StringFormatter.concat(new String[] {
                                "For compression ",
                                Enum.getName(TiffCompression.class, compression),
                                " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"}));
                    }

                    break;
                case 7:
                    // Compression 7 needs photometric 1, 2 or 6, so photometric 0 with compression
                    // 7 fails.
                    if ((photometricInterpretation != 1)
                            && (photometricInterpretation != 2)
                            && (photometricInterpretation != 6)) {
                        if (softCheck) {
                            return false;
                        }

                        throw new ErrorCodeException(StringFormatter.concat(new String[] {
                                "For compression ",
                                Enum.getName(TiffCompression.class, compression),
                                " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }

                    break;
                default:
                    if (softCheck) {
                        return false;
                    }

                    throw new ErrorCodeException(StringFormatter.format("The compression {0} is not supported at the moment.",
                            new Object[] {Integer.valueOf(compression)}));
            }
        }

        // Reached only when every rule passed.
        return valid;
    }
}
