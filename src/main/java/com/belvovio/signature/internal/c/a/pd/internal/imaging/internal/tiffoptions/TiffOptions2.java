package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ResolutionSetting;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ColorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagepalette.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.ImageCommonBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffOrientation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffPhotometric;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffPlanarConfig;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffThreshold;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactory.TagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.ShortTagFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.ByteTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.AsciiTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.RawDataTag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffRational;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffexceptions.TiffOptionsException;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Holds TIFF tags keyed by id together with their insertion order, plus the byte order and palette
 * flag, which are not tags. Every tag change goes through addTag or removeTag so that the id map
 * and the ordered list hold the same ids.
 */
public class TiffOptions2 extends EntityData {
    /**
     * Used for lookup by id. The list below keeps the order used by getTags.
     */
    private final Dictionary2<Integer, TiffDataType2> tagsById = new Dictionary2<>();
    private final ObjectList<TiffDataType2> tags = new ObjectList<>();
    private int byteOrder = 18761;
    /**
     * Set by setPalette and read only by createPalette. It is not a tag, so getTags, setTags and
     * the copy constructor do not carry it.
     */
    private boolean compactPalette;

    /**
     * Initializes a new instance of the {@link TiffOptions2} class.
     *
     * @param format    The format.
     * @param byteOrder The byte order.
     */
    public TiffOptions2(int format, int byteOrder) {
        // Photometric 0 is written first so that every format has it, including values with no
        // case below. The cases override it where needed. A format with no case writes no
        // compression tag, so getCompression reads 1.
        this.setPhotometric(0);
        switch (format) {
            case 1:
                this.setCompression(5);
                break;
            case 2:
                this.setCompression(5);
                this.setPhotometric(2);
                // setBitsPerSample also writes SamplesPerPixel, here 3.
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
                this.setCompression(5);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                // The fourth sample is declared through ExtraSamples.
                this.setExtraSamples(2);
                break;
            case 4:
                this.setCompression(3);
                break;
            case 5:
                this.setCompression(4);
                break;
            case 6:
                this.setCompression(8);
                break;
            case 7:
                this.setCompression(8);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 8:
                this.setCompression(2);
                break;
            case 9:
                this.setCompression(7);
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 10:
                this.setCompression(7);
                this.setPhotometric(6);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 13:
                this.setPhotometric(2);
                this.setBitsPerSample(new int[]{8, 8, 8, 8});
                this.setExtraSamples(2);
                break;
        }

        // The byte order is a field, not a tag, and is stored after all tags are set.
        this.byteOrder = byteOrder;
    }

    /**
     * Initializes a new instance of the {@link TiffOptions2} class.
     *
     * @param format The format.
     */
    public TiffOptions2(int format) {
        // 18761 is the same value the field starts with.
        this(format, 18761);
    }

    /**
     * Initializes a new instance of the {@link TiffOptions2} class.
     *
     * @param options The options.
     */
    public TiffOptions2(TiffOptions2 options) {
        // Each source tag is added through copy() rather than shared. byteOrder keeps its field
        // default and compactPalette stays false, since neither is a tag.
        if (options == null) throw new ArgumentNullException("options");
        if (options.tags != null)
            this.addAllTags(options.tags.toArray(new TiffDataType2[0]));
    }

    /**
     * Initializes a new instance of the {@link TiffOptions2} class.
     *
     * @param tags The tags.
     */
    public TiffOptions2(TiffDataType2[] tags) {
        // A null element fails with NullPointerException in addAllTags.
        if (tags == null) throw new ArgumentNullException("tags");
        this.addAllTags(tags);
    }

    /**
     * Gets a value indicating whether this TIFF options instance is valid.
     *
     * @returns <c>true</c> if valid; otherwise, <c>false</c>.
     */
    public boolean isValid() {
        // Returns false instead of throwing. validate throws TiffOptionsException for the same
        // cases.
        return this.checkConsistency(true);
    }

    /**
     * Gets or sets the name of the artist who created the TIFF file.
     *
     * @returns Name of the artist who created the TIFF file.
     */
    public String getArtist() {
        return this.getStringValue(315);
    }

    /**
     * Sets the artist.
     *
     * @param value The value.
     */
    public void setArtist(String value) {
        this.setString(315, value);
    }

    /**
     * Determines whether the specified tag exists.
     *
     * @param tagId The tag identifier.
     * @returns <c>true</c> if specified tag is exists; otherwise, <c>false</c>.
     */
    public boolean hasTag(int tagId) {
        return this.tagsById.containsKey(tagId);
    }

    /**
     * Gets or sets the byte order of the TIFF file.
     *
     * @returns Byte order of the TIFF file.
     */

    public int getByteOrder() {
        return byteOrder;
    }

    /**
     * Sets the byteorder.
     *
     * @param value The byteorder value.
     */

    public void setByteOrder(int value) {
        this.byteOrder = value;
    }

    /**
     * Gets or sets the number of bits per component.
     *
     * @returns The number of bits per component.
     */
    public int[] getBitsPerSample() {
        // Without a BitsPerSample tag the result is {1}. For photometric 2, a list shorter than
        // SamplesPerPixel is padded to that length. The last n slots, n being the number of
        // ExtraSamples values, are set to 8, and any other added slot stays 0. Example: {8, 8, 8}
        // with SamplesPerPixel 4 and one ExtraSamples value gives {8, 8, 8, 8}. setBitsPerSample
        // keeps both tags equal, so a mismatch comes only from tags supplied through addTag,
        // setTags or a constructor.
        int[] r = this.getInts(258);
        if (r == null) {
            r = new int[]{1};
        } else if (r.length < (this.getSamplesPerPixel() & 0xFFFF) && this.getPhotometric() == 2) {
            int[] extended = new int[(this.getSamplesPerPixel() & 0xFFFF)];
            System.arraycopy(r,0, extended,0, r.length);
            TiffDataType2 extraSamples = this.getTag(338);
            int extraSampleCount = 0;
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.is(extraSamples, ImageLayerBlock.class)) {
                ImageLayerBlock tse = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(extraSamples, ImageLayerBlock.class);
                if (tse.getValues() != null)
                    extraSampleCount = tse.getValues().length;
            }

            for (int i = extraSampleCount; i > 0; i--) {
                extended[extended.length - i] = 8;
            }

            r = extended;
        }

        return r;
    }

    /**
     * Sets the BitsPerSample.
     *
     * @param value The value.
     */
    public void setBitsPerSample(int[] value) {
        // Null and empty arrays are rejected, since an empty list would set SamplesPerPixel to 0.
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length == 0)
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        this.setInts(258, value);
        // SamplesPerPixel is written from the array length without an enum check, so both tags
        // agree after this call. For example, {8, 8, 8, 8} sets it to 4.
        this.setEnumInt(277, null, (value.length) & 0xFFFF);
    }

    /**
     * Gets or sets the compression algorithm used for the TIFF.
     *
     * @returns The compression algorithm used for the TIFF.
     */
    public int getCompression() {
        // The stored value is read as unsigned 16-bit. Without a tag the result is 1.
        return this.getIntOrDefault(259,1) & 0xFFFF;
    }

    /**
     * Sets the compression algorithm used for the TIFF.
     *
     * @param value The value.
     */
    public void setCompression(int value) {
        this.setEnumInt(259, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(ImageHeaderBlock.class), value);
    }

    /**
     * Gets or sets the name of the person who owns the copyright of the TIFF file.
     *
     * @returns Name of the person who owns the copyright of the TIFF file.
     */
    public String getCopyright() {
        return this.getStringValue(33432);
    }

    /**
     * Sets the copyright value.
     *
     * @param value The copyright value.
     */
    public void setCopyright(String value) {
        this.setString(33432, value);
    }

    /**
     * Gets or sets an array of values representing the red, green, and blue color maps.
     *
     * @returns The color map.
     */
    public int[] getColorMap() {
        return this.getInts(320);
    }

    /**
     * Sets the color map.
     *
     * @param value The value.
     */
    public void setColorMap(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        // SamplesPerPixel must be 1, so BitsPerSample has to be set to a single value first.
        if ((this.getSamplesPerPixel() & 0xFFFF) != 1)
            throw new InvalidOperationException("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
        int count = this.getBitsPerPixel();
        if (count == 0)
            throw new InvalidOperationException("TiffImageException: The bits per sample are not defined.");
        // The length must be 3 * 2^bits, laid out as all reds, then all greens, then all blues.
        // Example: 8 bits needs 768 entries.
        int expectedValue = (int) (3 * MathUtils.pow(2.0, count));
        if (value.length != expectedValue)
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        this.setInts(320, value);

    }

    /**
     * Gets or sets the palette of the image.
     *
     * @returns The palette of the image.
     */
    @Override
    public Palette getPalette() {
        return this.createPalette();
    }

    /**
     * Sets the palette for this instance.
     *
     * @param value The palette value.
     */
    @Override
    public void setPalette(Palette value) {
        // A null or empty palette removes the ColorMap tag and leaves compactPalette unchanged.
        if (value == null || value.getEntriesCount() == 0) {
            this.removeTag(320);
        } else {
            int[] sourceData = value.getEntries();
            int sourcePaletteLength = value.getEntriesCount();
            // An absent BitsPerSample reads as {1}, which gives a 2-entry color map per channel.
            int bitsPerPixel = this.getBitsPerPixel();
            if (bitsPerPixel == 0)
                throw new InvalidOperationException("TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");

            // There is one block of 2^bits entries per channel. Example: 4 bits gives 16 entries
            // per channel and 48 in total. A 20-color palette keeps its first 16 colors, and a
            // 10-color palette leaves entries 10 to 15 of each block at 0.
            int length = (int) MathUtils.pow(2, bitsPerPixel);
            int[] colorMapData = new int[3 * length];
            int validColors = MathUtils.min(sourcePaletteLength, length);

            for (int index = 0; index < validColors; index++) {
                int argb = sourceData[index];
                int red = ((argb >> 16) & 0xff);
                int green = ((argb >> 8) & 0xff);
                int blue = (argb & 0xff);
                // Each channel is stored as 0 to 255, and alpha is dropped. createPalette reads
                // these back as 8-bit data because no entry exceeds 255.
                colorMapData[index] = (byte) red & 0xFF;
                colorMapData[index + length] = (byte) green & 0xFF;
                colorMapData[index + (length * 2)] = (byte) blue & 0xFF;
            }

            // The color map is written before the flag, so a color map rejected by setColorMap
            // leaves compactPalette unchanged.
            this.setColorMap(colorMapData);
            this.compactPalette = value.isCompactPalette();
        }
    }

    /**
     * Gets or sets the date and time of TIFF file creation.
     *
     * @returns Date and time of TIFF file creation.
     */
    public String getDateTime() {
        return this.getStringValue(306);
    }

    /**
     * Sets the TIFF file creation date time.
     *
     * @param value Date and time of TIFF file creation.
     */
    public void setDateTime(String value) {
        this.setString(306, value);
    }

    /**
     * Gets or sets the name of the document from which the image was scanned.
     *
     * @returns Name of the document from which the image was scanned.
     */
    public String getDocumentName() {
        return this.getStringValue(269);
    }

    /**
     * Sets the name of the document.
     *
     * @param value The value.
     */
    public void setDocumentName(String value) {
        this.setString(269, value);
    }

    /**
     * Gets or sets as information about any extra samples in the data.
     *
     * @returns The extra samples value.
     */
    public int getExtraSamples() {
        return this.getIntOrDefault(338,0) & 0xFFFF;
    }

    /**
     * Sets the extra samples.
     *
     * @param value The extra samples value.
     */
    public void setExtraSamples(int value) {
        this.setEnumInt(338, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(ChannelBlock.class), value);
    }

    /**
     * Gets or sets the logical order of bits within a byte.
     *
     * @returns The bits order.
     */
    public int getFillOrder() {
        return this.getIntOrDefault(266,1)&0xffff;
    }

    /**
     * Sets the fill order.
     *
     * @param value The fill order value.
     */
    public void setFillOrder(int value) {
        this.setEnumInt(266, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(Dimension2.class), value);
    }

    /**
     * Gets or sets additional information about the nature of the data in the tiles or strips.
     *
     * @returns The halftone hints.
     */
    public int[] getHalftoneHints() {
        return this.getInts(321);
    }

    /**
     * Sets the halftone hints.
     *
     * @param value The halftone hints value.
     */
    public void setHalftoneHints(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length != 2)
            throw new ArgumentOutOfRangeException("value", "Halftone hints array length must be equal to 2.");
        this.setInts(321, value);
    }

    /**
     * Gets or sets the description of the image.
     *
     * @returns The image description.
     */
    public String getImageDescription() {
        return this.getStringValue(270);
    }

    /**
     * Sets the image description.
     *
     * @param value The value.
     */
    public void setImageDescription(String value) {
        this.setString(270, value);
    }

    /**
     * Gets or sets  of the ink names, with each ink name terminated by a <c>NUL</c> byte.
     *
     * @returns of the ink names, with each ink name terminated by a <c>NUL</c> byte.
     */
    public String getInkNames() {
        return this.getStringValue(333);
    }

    /**
     * Sets the inknames.
     *
     * @param value The value.
     */
    public void setInkNames(String value) {
        this.setString(333, value);
    }

    /**
     * Gets or sets the maker of the scanner used to produce the TIFF file.
     *
     * @returns The maker of the scanner used to produce the TIFF file.
     */
    public String getMake() {
        return this.getStringValue(271);
    }

    /**
     * Sets the make.
     *
     * @param value The maker of the scanner.
     */
    public void setMake(String value) {
        this.setString(271, value);
    }

    /**
     * Gets or sets the maximum component value used. Note : TIFF class allows to have same maximum value for all components.
     *
     * @returns The maximum component value used.
     */
    public int[] getMaxSampleValueArray() {
        // Without a stored tag, each sample defaults to 2^bits - 1. For example, BitsPerSample {8,
        // 8, 8} gives {255, 255, 255} and {16} gives {65535}.
        int[] values = this.getInts(281);
        if (values == null) {
            int[] bits = this.getBitsPerSample();
            values = new int[bits.length];
            for (int index = 0; index < bits.length; index++) {
                values[index] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(MathUtils.pow(2.0, bits[index] & 0xFFFF), 14) - 1, 9);
            }
        }
        return values;
    }

    /**
     * Sets the maximum sample value array.
     *
     * @param value The maximum sample value array value.
     */
    public void setMaxSampleValueArray(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        // The length must equal SamplesPerPixel, which only setBitsPerSample writes, so set
        // BitsPerSample first.
        if (value.length != com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getSamplesPerPixel(), 8))
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the samples per pixel count.");
        this.setInts(281, value);
    }

    /**
     * Gets or sets the minimum component value used.
     *
     * @returns The minimum component value used.
     */
    public int[] getMinSampleValueArray() {
        // Without a stored tag the result is all zeros, one per sample.
        int[] r = this.getInts(280);
        if (r == null)
            r = new int[this.getSamplesPerPixel()];

        return r;
    }

    /**
     * Sets the minimum sample value array.
     *
     * @param value The minimum sample value array value.
     */
    public void setMinSampleValueArray(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        // The length must equal SamplesPerPixel, so set BitsPerSample first.
        if (value.length != com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getSamplesPerPixel(), 8))
            throw new ArgumentOutOfRangeException("value", "The array length must correspond to the samples per pixel count.");
        this.setInts(280, value);
    }

    /**
     * Gets or sets the scanner model name or number.
     *
     * @returns The scanner model name or number.
     */
    public String getModel() {
        return this.getStringValue(272);
    }

    /**
     * Sets the model name.
     *
     * @param value The value.
     */
    public void setModel(String value) {
        this.setString(272, value);
    }

    /**
     * Gets or sets the orientation of the image with respect to the rows and columns.
     *
     * @returns the orientation of the image with respect to the rows and columns.
     */
    public int getOrientation() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getIntOrDefault(274,1), 8);
    }

    /**
     * Sets the orientation.
     *
     * @param value The orientation value.
     */
    public void setOrientation(int value) {
        this.setEnumInt(274, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(TiffOrientation.class), value);
    }

    /**
     * Gets or sets the name of the page from which this image came.
     *
     * @returns The name of the page from which this image came.
     */
    public String getPageName() {
        return this.getStringValue(285);
    }

    /**
     * Sets the name of the page.
     *
     * @param value The value.
     */
    public void setPageName(String value) {
        this.setString(285, value);
    }

    /**
     * Gets or sets the page and total page numbers of the image.
     *
     * @returns The page and total page numbers of the image.
     */
    public int[] getPageNumberArray() {
        return this.getInts(297);
    }

    /**
     * Sets the page number array.
     *
     * @param value The page number array value.
     */
    public void setPageNumberArray(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length != 2)
            throw new ArgumentOutOfRangeException("value", "Expected 2 values in the array: PageNumber[0] is the page number and PageNumber[1] is the total number of pages in the document.");
        this.setInts(297, value);
    }

    /**
     * Gets or sets the color space of the image data.
     *
     * @returns The color space of the image data.
     */
    public int getPhotometric() {
        // Without a tag the result is 0, the value every format constructor writes first.
        return this.getIntOrDefault(262,0);
    }

    /**
     * Sets the photometric.
     *
     * @param value The photometric value.
     */
    public void setPhotometric(int value) {
        this.setEnumInt(262, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(TiffPhotometric.class), value);
    }

    /**
     * Gets or sets how the components of each pixel are stored.
     *
     * @returns How the components of each pixel are stored.
     */
    public int getPlanarConfiguration() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getIntOrDefault(284,1), 8);
    }

    /**
     * Sets how the components of each pixel are stored.
     *
     * @param value The planar configuration value.
     */
    public void setPlanarConfiguration(int value) {
        this.setEnumInt(284, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(TiffPlanarConfig.class), value);
    }

    /**
     * Gets or sets the unit of measurement for XResolution and YResolution.
     *
     * @returns The unit of measurement for XResolution and YResolution.
     */
    public int getResolutionUnit() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getIntOrDefault(296,2), 8);
    }

    /**
     * Sets the resolution unit.
     *
     * @param value The resolution unit value.
     */
    public void setResolutionUnit(int value) {
        this.setEnumInt(296, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffResolutionUnit.class), value);
    }

    /**
     * Gets or sets the number of rows per strip.
     *
     * @returns The number of rows per strip.
     */
    public long getRowsPerStrip() {
        // Without a stored tag the result is 0xFFFFFFFF.
        return this.getLongValue(278, 0xFFFFFFFFL);
    }

    /**
     * Sets the rows per strip.
     *
     * @param value The rows per strip value.
     */
    public void setRowsPerStrip(long value) {
        // The value is stored as short when it fits in 16 bits and as long otherwise. Byte storage
        // is not used.
        this.setLongs(278, new long[]{value}, false);
    }

    /**
     * Gets or sets the format of the data in image file directory.
     *
     * @returns The format of the data in image file directory.
     */
    public int[] getSampleFormat() {
        // Without a stored tag every sample defaults to 1. A stored tag is returned as a new
        // array.
        int[] r = this.getInts(339);
        if (r == null) {
            r = new int[this.getSamplesPerPixel()];
            for (int i = 0; i < r.length; i++)
                r[i] = 1;
        } else {
            int[] newR = new int[r.length];
            for (int i = 0; i < r.length; i++)
                newR[i] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(r[i], 8);
            return newR;
        }

        return r;
    }

    /**
     * Sets the sample format.
     *
     * @param value The sample format value.
     */
    public void setSampleFormat(int[] value) {
        // The length must equal SamplesPerPixel.
        this.checkArrayLength(ArrayUtils.wrap(value), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(this.getSamplesPerPixel(),8), "samples per pixel.");
        int[] numArray = new int[value.length];
        for (int i = 0; i < value.length; i++)
            numArray[i] = value[i];

        this.setInts(339, numArray);
    }

    /**
     * Gets or sets the number of components per pixel.
     *
     * @returns The number of components per pixel.
     */
    public int getSamplesPerPixel() {
        // Without a tag the result is 1. This class writes it only from setBitsPerSample.
        return this.getIntOrDefault(277,1);
    }

    /**
     * Gets or sets the maximum sample values for each component.
     *
     * @returns The maximum sample values for each component.
     */
    public long[] getSMaxSampleValue() {
        // Without a stored tag every sample defaults to 0xFFFFFFFF.
        return this.getLongsOrDefault(341, 0xFFFFFFFFL, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(this.getSamplesPerPixel(),8));
    }

    /**
     * Sets the s maximum sample value.
     *
     * @param value The s maximum sample value value.
     */
    public void setSMaxSampleValue(long[] value) {
        this.checkArrayLength(ArrayUtils.wrap(value), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(this.getSamplesPerPixel(),8), "samples per pixel.");
        // Byte storage is allowed here, so small values may be kept as bytes. getLongs reads them
        // back either way.
        this.setLongs(341, value, true);
    }

    /**
     * Gets or sets the minimum sample values for each component.
     *
     * @returns The minimum sample values for each component.
     */
    public long[] getSMinSampleValue() {
        return this.getLongsOrDefault(340, 0, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(this.getSamplesPerPixel(),8));
    }

    /**
     * Sets the s minimum sample value.
     *
     * @param value The s minimum sample value value.
     */
    public void setSMinSampleValue(long[] value) {
        this.checkArrayLength(ArrayUtils.wrap(value), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(this.getSamplesPerPixel(),8), "samples per pixel.");
        this.setLongs(340, value, true);
    }

    /**
     * Gets or sets the name and release of the software used to create the TIFF file.
     *
     * @returns Name and release of the software used to create the TIFF file.
     */
    public String getSoftware() {
        return this.getStringValue(305);
    }

    /**
     * Sets the name of the software.
     *
     * @param value The value.
     */
    public void setSoftware(String value) {
        this.setString(305, value);
    }

    /**
     * Gets or sets The byte counts for the various strips.
     *
     * @returns The byte counts for the various strips.
     */
    public long[] getStripByteCounts() {
        return this.getLongs(279);
    }

    /**
     * Sets the strip byte counts.
     *
     * @param value The strip byte counts value.
     */
    public void setStripByteCounts(long[] value) {
        // Counts are stored as short when every count is at most 65535 and as long otherwise.
        this.setLongs(279, value, false);
    }

    /**
     * Gets or sets the strip offsets for the strips.
     *
     * @returns The strip offsets for the strips.
     */
    public long[] getStripOffsets() {
        return this.getLongs(273);
    }

    /**
     * Sets the stripoffsets.
     *
     * @param value The stripoffsets value.
     */
    public void setStripOffsets(long[] value) {
        // Offsets are stored as short when every offset is at most 65535 and as long otherwise.
        this.setLongs(273, value, false);
    }

    /**
     * Gets or sets the type of the subfile to save.
     *
     * @returns The type of the subfile to save.
     */
    public long getSubfileType() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(this.getLongOrDefault(254, 0L), 10);
    }

    /**
     * Sets the type of the subfile.
     *
     * @param value The subfile type value.
     */
    public void setSubfileType(long value) {
        this.setEnumLong(254, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(ImageCommonBlock.class), value);
    }

    /**
     * Gets or sets the target printer and/or its configuration.
     *
     * @returns The target printer.
     */
    public String getTargetPrinter() {
        return this.getStringValue(337);
    }

    /**
     * Sets the target printer.
     *
     * @param value The target printer value.
     */
    public void setTargetPrinter(String value) {
        this.setString(337, value);
    }

    /**
     * Gets or sets the threshold used to partition the image into bilevel.
     *
     * @returns The threshold used to partition the image into bilevel.
     */
    public int getThreshholding() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getIntOrDefault(263,1), 8);
    }

    /**
     * Sets the threshholding type.
     *
     * @param value The threshholding value.
     */
    public void setThreshholding(int value) {
        this.setEnumInt(263, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(TiffThreshold.class), value);
    }

    /**
     * Gets the second value of the page number tag, the total number of pages.
     *
     * @returns The total number of pages, or 0 if not defined.
     */
    public int getPageNumber() {
        // Returns 0 when the PageNumber tag is absent, is not an ImageLayerBlock, or has fewer
        // than two values.
        int r = 0;
        ImageLayerBlock ib = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(297), ImageLayerBlock.class);
        if (ib != null && ib.getValues() != null && ib.getValues().length > 1)
            r = ib.getValues()[1];

        return r;
    }

    /**
     * Gets or sets the width of each cell in the palette mode image.
     *
     * @returns The size of the cell width.
     */
    public TiffRational getCellWidth() {
        return this.getRationalValue(286);
    }

    /**
     * Sets the cell width.
     *
     * @param value The cell width value.
     */
    public void setCellWidth(TiffRational value) {
        this.setEnumRational(286, null, value);
    }

    /**
     * Gets or sets the resolutions.
     *
     * @returns The resolutions.
     */
    @Override
    public ResolutionSetting getResolution() {
        return super.getResolution();
    }

    /**
     * Sets the resolution.
     *
     * @param value The resolution value.
     */
    @Override
    public void setResolution(ResolutionSetting value) {
        // The base resolution is stored as well as the X and Y tags, each written as a rational
        // with denominator 1. For example, 300 horizontal gives 300/1.
        super.setResolution(value);
        if (value != null) {
            this.setXResolution(new TiffRational(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(value.getHorizontalResolution(), 14), 1L));
            this.setYResolution(new TiffRational(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(value.getVerticalResolution(), 14), 1L));
        } else {
            this.setXResolution((TiffRational) null);
            this.setYResolution((TiffRational) null);
        }

    }

    /**
     * Gets or sets the number of pixels per Resolution unit in the image width (x) direction.
     *
     * @returns The x resolution.
     */
    public TiffRational getXResolution() {
        return this.getRationalValue(282);
    }

    /**
     * Sets the x resolution.
     *
     * @param value The x resolution value.
     */
    public void setXResolution(TiffRational value) {
        this.setEnumRational(282, null, value);
    }

    /**
     * Gets or sets the length of each cell in the palette mode image.
     *
     * @returns The size of the cell length.
     */
    public TiffRational getCellLength() {
        return this.getRationalValue(287);
    }

    /**
     * Sets the cell length.
     *
     * @param value The value.
     */
    public void setCellLength(TiffRational value) {
        this.setEnumRational(287, null, value);
    }

    /**
     * Gets or sets the number of pixels per Resolution unit in the image height (y) direction.
     *
     * @returns The y resolution.
     */
    public TiffRational getYResolution() {
        return this.getRationalValue(283);
    }

    /**
     * Sets the number of pixels per resolution unit in the image height (y) direction.
     *
     * @param value The y resolution value.
     */
    public void setYResolution(TiffRational value) {
        this.setEnumRational(283, null, value);
    }

    /**
     * Gets or sets the options for CCITT Group 3 fax encoding.
     *
     * @returns The T4 options.
     */
    public long getT4Options() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(this.getLongOrDefault(292, 0L), 10);
    }

    /**
     * Sets the T4 options.
     *
     * @param value The value.
     */
    public void setT4Options(long value) {
        this.setEnumLong(292, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(PaletteBlock.class), value);
    }

    /**
     * Gets or sets the name of the predictor.
     *
     * @returns The name of the predictor.
     */
    public int getPredictor() {
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(this.getIntOrDefault(317,1), 8);
    }

    /**
     * Sets the predictor.
     *
     * @param value The predictor.
     */
    public void setPredictor(int value) {
        this.setEnumInt(317, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.typeOf(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums.TiffPredictor.class), value);
    }

    /**
     * Gets or sets the image length.
     *
     * @returns The length of the image.
     */
    public long getImageLength() {
        return this.getLongValue(257,0);
    }

    /**
     * Sets the image length.
     *
     * @param value The image length value.
     */
    public void setImageLength(long value) {
        this.setLongs(257, new long[]{value}, false);
    }

    /**
     * Gets or sets the image width.
     *
     * @returns The image width.
     */
    public long getImageWidth() {
        return this.getLongValue(256,0);
    }

    /**
     * Sets the image width.
     *
     * @param value The image width.
     */
    public void setImageWidth(long value) {
        this.setLongs(256, new long[]{value}, false);
    }

    /**
     * Gets the ICC profile data.
     *
     * @returns The ICC profile bytes, or null if not present.
     */
    public byte[] getIccProfile() {
        // Only a RawDataTag yields bytes. A missing tag or any other type gives null.
        byte[] iccData = null;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 iccg = this.getTag(34675);
        if (iccg != null) {
            if (iccg instanceof RawDataTag) {
                RawDataTag bb = (RawDataTag) iccg;
                iccData = bb.getData();
            }
        }

        return iccData;
    }

    /**
     * Gets or sets tiff raw data.
     *
     * @returns The tag list.
     */
    public TiffDataType2[] getTags() {
        // Tags come back in the order their ids were first added.
        return this.tags.toArray(new TiffDataType2[0]);
    }

    /**
     * Sets the tags.
     *
     * @param value Tags array value.
     */
    public void setTags(TiffDataType2[] value) {
        // The list and the id map are both cleared before adding, so null or an empty array leaves
        // no tags. A null element throws ArgumentNullException after the earlier elements were
        // added.
        this.tags.clear();
        this.tagsById.clear();
        if (value != null) {
            for (int i = 0; i < value.length; i++)
                this.addTag(value[i]);
        }
    }

    /**
     * Gets the number of valid tags.
     *
     * @returns The length of valid tags.
     */
    public int getValidTagCount() {
        return countValidTags(this.tags.toArray(new TiffDataType2[0]));
    }

    /**
     * Gets a number of bits per pixel.
     *
     * @returns The number of bits per pixel.
     */
    public int getBitsPerPixel() {
        // This is the sum over all samples. For example, {8, 8, 8, 8} gives 32.
        int r = 0;
        int[] bitsPerSample = this.getBitsPerSample();
        if (bitsPerSample != null) {
            for (int i = 0; i < bitsPerSample.length; i++)
                r += com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(bitsPerSample[i], 8);
        }

        return r;
    }

    /**
     * Removes the specified tag.
     *
     * @param tag The tag.
     * @returns <c>true</c> if success; otherwise <c>false</c>.
     */
    public boolean removeTag(int tag) {
        boolean r = false;
        // Removes the tag from the id map and the ordered list together. Returns false and changes
        // nothing when the id is absent.
        if (this.tagsById.containsKey(tag)) {
            TiffDataType2 tagOptions = this.tagsById.get_Item(tag);
            this.tagsById.removeItemByKey(tag);
            this.tags.removeItem(tagOptions);
            r = true;
        }

        return r;
    }

    /**
     * Validates this TIFF options instance and throws if the options are inconsistent.
     */
    public void validate() {
        this.checkConsistency(false);
    }

    /**
     * Adds the given tags to the current ones.
     *
     * @param tags The tags.
     */
    public void addTags(TiffDataType2[] tags) {
        if (tags == null)
            throw new ArgumentNullException("tagsToAdd");
        // Tags are added one at a time, so a null element throws after the earlier ones are
        // already in place.
        for (int index = 0; index < tags.length; index++) {
            this.addTag(tags[index]);
        }
    }

    /**
     * Adds the given tag to the current ones.
     *
     * @param tag The tag.
     */
    public void addTag(TiffDataType2 tag) {
        if (tag == null)
            throw new ArgumentNullException("tagToAdd");
        // An id that is already present is not appended again, so the ordered list keeps its first
        // position. The object passed last replaces the old one there and in the id map, so both
        // structures keep referring to the same instance.
        if (!this.tagsById.containsKey(tag.getTag())) {
            this.tags.addItem(tag);
        } else {
            TiffDataType2 old = this.tagsById.get_Item(tag.getTag());
            TiffDataType2[] items = this.tags.toArray(new TiffDataType2[0]);
            this.tags.clear();
            for (TiffDataType2 item : items) {
                this.tags.addItem(item == old ? tag : item);
            }
        }

        this.tagsById.set_Item(tag.getTag(), tag);
    }

    /**
     * Gets the tag.
     *
     * @param tag The tag.
     * @returns TIFF info tag.
     */
    public TiffDataType2 getTag(int tag) {
        TiffDataType2 r = null;
        if (this.tagsById.containsKey(tag))
            r = this.tagsById.get_Item(tag);

        return r;
    }

    /**
     * Counts the valid tags.
     *
     * @param tags The tags.
     * @returns The length of valid tags.
     */
    public static int countValidTags(TiffDataType2[] tags) {
        // Null entries and TransformBlock tags are skipped. The rest count only when hasCount() is
        // true.
        int validCount = 0;
        if (tags != null) {
            for (TiffDataType2 tag : tags)
                if (tag != null && !com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.is(tag, TransformBlock.class)) {
                    if (tag.hasCount())
                        validCount++;
                }
        }

        return validCount;
    }

    /**
     * Creates the palette.
     *
     * @returns The palette.
     */
    private Palette createPalette() {
        // Returns null when there is no color map or it has fewer than 3 entries.
        Palette r = null;
        int[] data = this.getColorMap();
        if (data != null) {
            // If any entry exceeds 255, the whole map is taken as 16-bit and only the high byte of
            // each entry is kept. For example, 0xFF00 becomes 255 and 0x8080 becomes 128.
            // Otherwise the entries are used as 8-bit values.
            boolean x16 = false;
            for (int index = 0; index < data.length; index++) {
                if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(data[index], 8) > 255) {
                    x16 = true;
                    break;
                }
            }

            int[] modifiedData;
            if (x16) {
                modifiedData = new int[data.length];
                for (int index = 0; index < modifiedData.length; index++) {
                    modifiedData[index] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(data[index], 8) >> 8) & 0xFF, 9);
                }
            } else
                modifiedData = data;

            // The map holds one block per channel, and entries beyond a multiple of 3 are ignored.
            // Example: 768 entries give 256 colors, with red at i, green at i + 256 and blue at i
            // + 512.
            int length = modifiedData.length / 3;
            int[] rawData;
            if (length > 0) {
                rawData = new int[length];
                for (int index = 0; index < rawData.length; index++) {
                    rawData[index] = ColorHelper.toArgb(
                            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(modifiedData[index], 8),
                            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(modifiedData[index + length], 8),
                            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(modifiedData[index + (length * 2)], 8)
                    );
                }

                r = new ColorPalette(rawData, this.compactPalette);
            }
        }

        return r;
    }

    /**
     * Checks the length of the array.
     *
     * @param array    The array.
     * @param expected The expected.
     * @param tag      The tag.
     */
    private void checkArrayLength(ArrayUtils array, int expected, String tag) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getLength() != expected)
            throw new ArgumentOutOfRangeException("array", StringUtils.concat(new String[]{"The array length is not valid. Expected length equal to ", tag}));
    }

    /**
     * Gets the longs.
     *
     * @param tag The tag.
     * @returns The long values, or null if the tag holds no array.
     */
    private long[] getLongs(int tag) {
        // Any array-valued tag is accepted, so values that setLongs stored as byte, short or long
        // all read back as unsigned longs. Returns null when the tag is absent or holds no array.
        long[] r = null;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 offsets = this.getTag(tag);
        if (offsets != null && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.is(offsets.getValue(), ArrayUtils.class)) {
            ArrayUtils ba = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(offsets.getValue(), ArrayUtils.class);
            int length = ba.getLength();
            r = new long[length];
            for (int index = 0; index < length; index++) {
                r[index] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toUInt32(ba.getValue(index));
            }
        }

        return r;
    }

    /**
     * Gets the longs or default.
     *
     * @param tag          The tag.
     * @param defaultValue The default value.
     * @param lenght       The lenght.
     * @returns The long values, or an array filled with the default value.
     */
    private long[] getLongsOrDefault(int tag, long defaultValue, int lenght) {
        long[] r = this.getLongs(tag);
        if (r == null) {
            r = new long[lenght];
            for (int i = 0; i < r.length; i++)
                r[i] = defaultValue;
        }

        return r;
    }

    /**
     * Sets the longs.
     *
     * @param tag       The tag.
     * @param data      The data.
     * @param allowByte If set to <c>true</c> allow byte.
     */
    private void setLongs(int tag, long[] data, boolean allowByte) {
        // Picks the narrowest storage that fits the largest value. That is byte when allowByte is
        // set and every value is at most 255, short up to 65535, and long otherwise. Example: {12}
        // with allowByte becomes a byte tag, {300} a short tag, and {300, 70000} a long tag. A
        // null array throws NullPointerException here. An empty array has a maximum of 0 and takes
        // the narrowest form allowed.
        long max = 0;
        for (int index = 0; index < data.length; index++) {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(data[index], 10) > com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(max, 10))
                max = data[index];
        }

        if (allowByte && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(max, 10) <= 0xFF) {
            byte[] resultBytes = new byte[data.length];
            for (int index = 0; index < data.length; index++) {
                resultBytes[index] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToByte(data[index], 10);
            }

            // A stored tag of another type is dropped so that the new one replaces it under the
            // same id.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && /* Type */oldTag.getType() != 1)
                this.removeTag(tag);

            this.setBytes(tag, resultBytes);
        } else if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt32(max, 10) <= com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(0xFFFF, 8)) {
            int[] resultInts = new int[data.length];
            for (int index = 0; index < data.length; index++) {
                resultInts[index] = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(data[index], 10);
            }

            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && /* Type */oldTag.getType() != 3)
                this.removeTag(tag);

            this.setInts(tag, resultInts);
        } else {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 oldTag = this.getTag(tag);
            if (oldTag != null && /* Type */oldTag.getType() != 4)
                this.removeTag(tag);

            this.setLongValues(tag, data);
        }

    }

    /**
     * Adds all tags.
     *
     * @param items The items.
     */
    private void addAllTags(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2[] items) {
        // A null item throws NullPointerException at copy().
        for (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 item : items)
            this.addTag(item.copy());
    }

    /**
     * Sets the bytes to the tiff tag.
     *
     * @param tag  The tag.
     * @param sData The sData.
     */
    private void setBytes(int tag, byte[] sData) {
        ByteTag rArr = (ByteTag) this.getOrCreateTag(tag, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.ByteTagFactory());
        rArr.setValues(sData);
        this.addTag(rArr);
    }

    /**
     * Sets the ints to the tiff tag.
     *
     * @param tag  The tag.
     * @param sData The sData.
     */
    private void setInts(int tag, int[] sData) {
        ImageLayerBlock rArr = (ImageLayerBlock) this.getOrCreateTag(tag, new ShortTagFactory());
        rArr.setValues(sData);
        this.addTag(rArr);
    }

    /**
     * Sets the long values to the tiff tag.
     *
     * @param tag  The tag.
     * @param sData The sData.
     */
    private void setLongValues(int tag, long[] sData) {
        ListUtil rArr = (ListUtil) this.getOrCreateTag(tag, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.LongTagFactory());
        rArr.setValues(sData);
        this.addTag(rArr);
    }

    /**
     * Sets the rational values to the tiff tag.
     *
     * @param tag  The tag.
     * @param sData The sData.
     */
    private void setRationals(int tag, TiffRational[] sData) {
        ByteArrayBlock rArr = (ByteArrayBlock) this.getOrCreateTag(tag, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.RationalTagFactory());
        rArr.setValues(sData);
        this.addTag(rArr);
    }

    /**
     * Sets an enumeration int value to the tiff tag.
     *
     * @param tag      The tag.
     * @param enumType The enumeration type the value must be defined in, or null.
     * @param value    The value.
     */
    private void setEnumInt(int tag, TypeInfo2 enumType, int value) {
        // When enumType is given, a value not defined in it throws ArgumentOutOfRangeException and
        // nothing is stored. A null enumType skips the check, as for SamplesPerPixel. A stored tag
        // of another type is replaced, not converted.
        if (enumType != null && !EnumBase.isDefined(enumType, value)) throw new ArgumentOutOfRangeException("value", "The value is not defined.");

        this.setInts(tag, new int[]{value});
    }

    /**
     * Sets an enumeration long value to the tiff tag.
     *
     * @param tag      The tag.
     * @param enumType The enumeration type the value must be defined in, or null.
     * @param value    The value.
     */
    private void setEnumLong(int tag, TypeInfo2 enumType, long value) {
        // This always stores a long tag, whatever the size of the value.
        if (enumType != null && !EnumBase.isDefined(enumType, value)) throw new ArgumentOutOfRangeException("value", "The value is not defined.");

        this.setLongValues(tag, new long[]{value});
    }

    /**
     * Sets the rational to the tiff tag.
     *
     * @param tag      The tag.
     * @param enumType The enumeration type the value must be defined in, or null.
     * @param value    The value.
     */
    private void setEnumRational(int tag, TypeInfo2 enumType, TiffRational value) {
        if (enumType != null && !EnumBase.isDefined(enumType, value)) throw new ArgumentOutOfRangeException("value", "The value is not defined.");

        this.setRationals(tag, new TiffRational[]{value});
    }

    /**
     * Gets the ints from tiff.
     *
     * @param tag The tag.
     * @returns The int values, or null if the tag is missing.
     */
    private int[] getInts(int tag) {
        int[] r = null;
        ImageLayerBlock val = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(tag), ImageLayerBlock.class);
        if (val != null)
            r = val.getValues();

        return r;
    }

    /**
     * Gets the int or default.
     *
     * @param tag      The tag.
     * @param defaultInt The default int.
     * @returns The first int value, or the default.
     */
    private int getIntOrDefault(int tag, int defaultInt) {
        // Only ImageLayerBlock tags, the type setInts creates, are read. A missing, empty or
        // differently typed tag yields the default.
        int r = defaultInt;
        ImageLayerBlock val = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(tag), ImageLayerBlock.class);
        if (val != null && val.getValues() != null && val.getValues().length > 0)
            r = val.getValues()[0];

        return r;
    }

    /**
     * Gets the long or default.
     *
     * @param tag         The tag.
     * @param defaultLong The default long.
     * @returns The first long value, or the default.
     */
    private long getLongOrDefault(int tag, long defaultLong) {
        // Only ListUtil tags, the type setLongValues creates, are read. setEnumLong always writes
        // that type, so values set through it read back. A tag of another type gives the default.
        long r = defaultLong;
        ListUtil val = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(tag), ListUtil.class);
        if (val != null && val.getValues() != null && val.getValues().length > 0)
            r = val.getValues()[0];

        return r;
    }

    /**
     * Gets the long value.
     *
     * @param tag        The tag.
     * @param defaultValue The default value.
     * @returns The first value of the tag array, or the default.
     */
    private long getLongValue(int tag, long defaultValue) {
        // Reads the first element of any array-valued tag as unsigned 32-bit. A missing or empty
        // tag gives the default.
        long r = defaultValue;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2 tde = this.getTag(tag);
        if (tde != null && tde.getValue() != null && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.is(tde.getValue(), ArrayUtils.class)
                && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(tde.getValue(), ArrayUtils.class).getLength() > 0)
            r = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toUInt32(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(tde.getValue(), ArrayUtils.class).getValue(0));

        return r;
    }

    /**
     * Sets the string value  to the tiff tag.
     *
     * @param tag  The tag.
     * @param sData The s data.
     */
    private void setString(int tag, String sData) {
        AsciiTag rArr = (AsciiTag) this.getOrCreateTag(tag, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagfactories.AsciiTagFactory());
        rArr.setText(sData);
        this.addTag(rArr);
    }

    /**
     * Gets the rational value from tiff tag.
     *
     * @param tag The tag.
     * @returns The first rational value, or null.
     */
    private TiffRational getRationalValue(int tag) {
        // Returns null when the tag is absent, of another type, or empty.
        TiffRational val = null;
        ByteArrayBlock tir = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(tag), ByteArrayBlock.class);
        if (tir != null && tir.getValues() != null && tir.getValues().length > 0)
            val = tir.getValues()[0];

        return val;
    }

    /**
     * Gets the string value to the tiff tag.
     *
     * @param tag The tag.
     * @returns The string value, or null.
     */
    private String getStringValue(int tag) {
        // Returns null when the tag is absent or not an AsciiTag.
        String str = null;
        AsciiTag str1 = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.as(this.getTag(tag), AsciiTag.class);
        if (str1 != null)
            str = str1.getText();

        return str;
    }

    /**
     * Gets or creates the tiff tags.
     *
     * @param tag     The tag.
     * @param factory The factory.
     * @returns TIFF tag type with the specified data type.
     */

    private TiffDataType2 getOrCreateTag(int tag, TagFactory factory) {
        // The factory tag is created on every call but is used only when no tag with this id
        // exists or the stored one has a different type. A stored tag of the same type is returned
        // as is, so the caller overwrites its values in place. A stored tag of a different type is
        // removed first, which moves the id to the end of the ordered list once the new tag is
        // added. Nothing is registered here, so every caller must pass the result to addTag.
        TiffDataType2 rTag = factory.createTag(tag);
        TiffDataType2 oldTag = null;
        if (this.tagsById.containsKey(tag)) {
            oldTag = this.tagsById.get_Item(tag);
            if (/* Type */oldTag.getType() != rTag.getType()) {
                this.removeTag(tag);
                oldTag = null;
            }
        }

        if (oldTag == null) oldTag = rTag;

        return oldTag;


    }

    /**
     * Validates this instance.
     *
     * @param bNoException If set to <c>true</c> no exception.
     * @returns <c>true</c> if this instance is valid; otherwise <c>false</c>, or an exception is thrown when exceptions are allowed.
     */
    private boolean checkConsistency(boolean bNoException) {
        // Validation runs in two passes. The first checks photometric against the sample layout,
        // and the second checks compression against photometric and bit depth. The second pass
        // runs only when the first one passed. With bNoException true, each failure returns false
        // instead of throwing, and the break inside each failing branch leaves the switch at once.
        boolean bIsValid = true;
        // Sample counts below come from the length of this array. getBitsPerSample pads it up to
        // SamplesPerPixel for photometric 2, and it reads as {1} when no BitsPerSample tag exists.
        int[] bitsPerSample = this.getBitsPerSample();
        int photometric = this.getPhotometric();
        switch (photometric) {
            case (0):
            case (1):
                if (bitsPerSample.length != 1) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");

                }
                break;
            case (2):
                if (bitsPerSample.length < 3) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }
                break;
            case (6):
                if (bitsPerSample.length != 3) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                }
                if (
                        this.getCompression() != 7 &&
                                this.getCompression() != 6) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException(StringUtils.concat(new String[]{
                            "For  photometric ",
                            EnumBase.getName(TiffPhotometric.class, photometric),
                            " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }
                break;
            case (3):
                if (bitsPerSample.length != 1) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The palette tiff images require samples per pixels to be equal 1."
                    + "TiffOptionsError.PhotometricSppMismatch");
                }
                int[] colorMap = this.getColorMap();
                if (colorMap == null) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");

                }
                // Example: BitsPerSample {8} needs 3 * 256 = 768 color map entries, and {4} needs
                // 48.
                int expectedColorMapLength = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToInt32(3 * MathUtils.pow(2.0, bitsPerSample[0] & 0xFFFF), 14);
                if (colorMap.length != expectedColorMapLength) {
                    if (bNoException) {
                        bIsValid = false;
                        break;
                    }
                    throw new TiffOptionsException("The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");

                }
                break;
            // Any photometric other than 0, 1, 2, 3 or 6 makes the options invalid.
            default:
                if (bNoException) bIsValid = false;
                else throw new TiffOptionsException
                        (StringUtils.format("The Photometric={0} format is not supported at the moment.",
                                new Object[]{EnumBase.getName(TiffPhotometric.class, photometric)}));

        }

        if (bIsValid) {
            int compression = this.getCompression();
            switch (compression) {
                // These compressions accept any photometric and sample layout that passed the
                // first switch.
                case (1):
                case (5):
                case (8):
                case (32946):
                case (32773):
                    break;
                // These compressions need a single 1-bit sample with photometric 0 or 1.
                // Constructor formats 4, 5 and 8 meet this because they write no BitsPerSample
                // tag, which then reads as {1}.
                case (2):
                case (3):
                case (4):
                case (32771):
                    if (bitsPerSample.length != 1) {
                        if (bNoException) {
                            bIsValid = false;
                            break;
                        }
                        throw new TiffOptionsException
                                (StringUtils.concat(new String[]{"For compression ", EnumBase.getName(ImageHeaderBlock.class, compression), " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"}));
                    }
                    if (photometric != 1 && photometric != 0) {
                        if (bNoException) {
                            bIsValid = false;
                            break;
                        }
                        throw new TiffOptionsException
                                (StringUtils.concat(new String[]{"For compression ", EnumBase.getName(ImageHeaderBlock.class, compression), " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }
                    if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper.castToUInt16(bitsPerSample[0], 8) != 1) {
                        if (bNoException) {
                            bIsValid = false;
                            break;
                        }
                        throw new TiffOptionsException
                                (StringUtils.concat(new String[]{"For compression ", EnumBase.getName(ImageHeaderBlock.class, compression), " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"}));
                    }
                    break;
                // Compression 7 only restricts photometric to 1, 2 or 6, with no bit depth check.
                case (7):
                    if (photometric != 1 && photometric != 2 && photometric != 6) {
                        if (bNoException) {
                            bIsValid = false;
                            break;
                        }
                        throw new TiffOptionsException
                                (StringUtils.concat(new String[]{"For compression ", EnumBase.getName(ImageHeaderBlock.class, compression), " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }
                    break;
                // Compression values not listed above make the options invalid.
                default:
                    if (bNoException) bIsValid = false;
                    else throw new TiffOptionsException
                            (StringUtils.format("The compression {0} is not supported at the moment.",
                                    new Object[]{compression}));

            }
        }


        return bIsValid;
    }
}
