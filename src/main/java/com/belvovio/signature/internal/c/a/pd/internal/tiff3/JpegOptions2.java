/*
 * Holds the settings for the JPEG format as plain fields behind getters and setters, from quality,
 * color type and sampling factors to comment, EXIF, JFIF and color profiles. Quality is
 * range-checked: setQuality accepts 1 to 100 and stores a scaled value next to it, which the
 * default constructor fills by setting 75. The copy constructor copies every field directly, and
 * memberwiseClone uses it, so a new field must be added there too or copies lose it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegLsParameters;

/**
 * Options for Jpeg format
 */
public class JpegOptions2 extends ImageOptions {
    private int compressionType = 0;
    private String comment;
    private TiffPage exifData;
    private JfifHeader jfif;
    /**
     * Defaults for a fresh instance are compression type 0 and 8 bits per channel; like the other
     * defaults, the copy constructor overwrites them with the source's values.
     */
    private byte bitsPerChannel = 8;

    /**
     * Default memory allocation limit.
     * <p/>
     * By default, this limit is set to 100 megabytes.
     */
    private int defaultMemoryAllocationLimit = (100 * 1024 * 1024);


    @Deprecated
    public int getDefaultMemoryAllocationLimit() {
        return defaultMemoryAllocationLimit;
    }


    /**
     * Sets the default memory allocation limit; values not above 0 are ignored.
     */
    @Deprecated
    public void setDefaultMemoryAllocationLimit(int value) {
        defaultMemoryAllocationLimit = (value > 0) ? value : defaultMemoryAllocationLimit;
    }


    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata getXmpData() {
        // xmpData is inherited from the superclass chain; these overrides read and write that
        // field directly.
        return this.xmpData;
    }

    @Override
    public void setXmpData(com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata value) {
        this.xmpData = value;
    }

    private int colorType = 1;

    /**
     * Initializes a new instance.
     */
    public JpegOptions2() {
        // Goes through setQuality so scaledQuality is filled as well: 75 takes the upper branch of
        // scaleQuality, giving 200 - 2 * 75 = 50.
        this.setQuality(75);
    }

    /**
     * Initialize new instance by copying existing one
     *
     * @param options
     */
    public JpegOptions2(JpegOptions2 options) {
        // The copy does not run the default constructor, so quality comes only from the source,
        // and no value is re-validated.
        super(options);
        this.bitsPerChannel = options.bitsPerChannel;
        this.cmykColorProfile = options.cmykColorProfile;
        this.colorType = options.colorType;
        this.comment = options.comment;
        this.compressionType = options.compressionType;
        this.defaultMemoryAllocationLimit = options.defaultMemoryAllocationLimit;
        this.exifData = options.exifData;
        // The sampling arrays, like the other object fields, are shared by reference, so editing
        // an element through the copy also changes the source.
        this.horizontalSampling = options.horizontalSampling;
        this.jfif = options.jfif;
        this.jpegLsAllowedLossyError = options.jpegLsAllowedLossyError;
        this.jpegLsInterleaveMode = options.jpegLsInterleaveMode;
        this.jpegLsPreset = options.jpegLsPreset;
        this.preblendAlphaIfPresent = options.preblendAlphaIfPresent;
        // quality and scaledQuality are copied as a pair rather than through setQuality, which
        // keeps them matched to each other just as they were in the source.
        this.quality = options.quality;
        this.rgbColorProfile = options.rgbColorProfile;
        this.sampleRoundingMode = options.sampleRoundingMode;
        this.scaledQuality = options.scaledQuality;
        this.verticalSampling = options.verticalSampling;
        this.resolutionUnit = options.resolutionUnit;
        this.rdOptSettings = options.rdOptSettings;
        // Source is not a field of this class, so it is carried over through the inherited
        // accessors.
        this.setSource(options.getSource());
        this.xmpData = options.xmpData;
    }


    /**
     * Header of Jfif segment.
     */
    public JfifHeader getJfif() {
        return this.jfif;
    }

    /**
     * Header of Jfif segment.
     */
    public void setJfif(JfifHeader value) {
        this.jfif = value;
    }

    /**
     * Image comment
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * Image comment
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Exif meta data as tag set
     */
    public TiffPage getExifData() {
        return this.exifData;
    }

    /**
     * Exif meta data as tag set
     */
    public void setExifData(TiffPage value) {
        this.exifData = value;
    }

    /**
     * Compression type
     */
    public int getCompressionType() {
        return this.compressionType;
    }

    /**
     * Compression type
     */
    public void setCompressionType(int value) {
        this.compressionType = value;
    }

    /**
     * Type of color bands
     */
    public int getColorType() {
        return this.colorType;
    }

    /**
     * Type of color bands
     */
    public void setColorType(int value) {
        this.colorType = value;
    }

    /**
     * Number of bits per color band.
     */
    public byte getBitsPerChannel() {
        return this.bitsPerChannel;
    }

    /**
     * Number of bits per color band.
     */
    public void setBitsPerChannel(byte value) {
        this.bitsPerChannel = value;
    }

    /**
     * Holds the last value accepted by setQuality; a copy takes the source's value.
     */
    private int quality;

    /**
     * Derived from quality by scaleQuality and never set on its own, except when copied together
     * with quality.
     */
    private int scaledQuality;

    /**
     * Quality factor
     */
    public int getQuality() {
        return this.quality;
    }

    /**
     * Quality factor
     *
     * @param value Quality factor. Value should be in the range of 1-100
     */
    public void setQuality(int value) {
        // The check comes before either assignment, so a rejected value such as 0 or 101 leaves
        // both quality fields as they were.
        if (value > 100 || value < 1) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }

        this.quality = value;
        this.scaledQuality = JpegOptions2.scaleQuality(value);

    }

    /**
     * read only
     */
    public int getScaledQuality() {
        // There is no setter; the value changes only through setQuality or the copy constructor.
        return this.scaledQuality;
    }

    private RenderSettings rdOptSettings;

    public RenderSettings getRdOptSettings() {
        return this.rdOptSettings;
    }

    public void setRdOptSettings(RenderSettings value) {
        this.rdOptSettings = value;
    }

    private StreamHolder rgbColorProfile;
    private StreamHolder cmykColorProfile;

    /**
     * RGB color profile
     */
    public StreamHolder getRgbColorProfile() {
        return this.rgbColorProfile;
    }

    /**
     * RGB color profile
     */
    public void setRgbColorProfile(StreamHolder value) {
        this.rgbColorProfile = value;
    }

    /**
     * CMYK color profile
     */
    public StreamHolder getCmykColorProfile() {
        return this.cmykColorProfile;
    }

    /**
     * CMYK color profile
     */
    public void setCmykColorProfile(StreamHolder value) {
        this.cmykColorProfile = value;
    }

    private int jpegLsAllowedLossyError;

    public int getJpegLsAllowedLossyError() {
        return this.jpegLsAllowedLossyError;
    }

    public void setJpegLsAllowedLossyError(int value) {
        this.jpegLsAllowedLossyError = value;
    }

    private int jpegLsInterleaveMode;

    public int getJpegLsInterleaveMode() {
        return this.jpegLsInterleaveMode;
    }

    public void setJpegLsInterleaveMode(int value) {
        this.jpegLsInterleaveMode = value;
    }

    private JpegLsParameters jpegLsPreset;

    public JpegLsParameters getJpegLsPreset() {
        return this.jpegLsPreset;
    }

    public void setJpegLsPreset(JpegLsParameters value) {
        this.jpegLsPreset = value;
    }

    private byte[] horizontalSampling;

    /**
     * Horizontal sampling factor
     */
    public byte[] getHorizontalSampling() {
        return this.horizontalSampling;
    }

    /**
     * Horizontal sampling factor
     */
    public void setHorizontalSampling(byte[] value) {
        this.horizontalSampling = value;
    }

    private byte[] verticalSampling;

    /**
     * Vertical sampling factor
     */
    public byte[] getVerticalSampling() {
        return this.verticalSampling;
    }

    /**
     * Vertical sampling factor
     */
    public void setVerticalSampling(byte[] value) {
        this.verticalSampling = value;
    }

    private int sampleRoundingMode = 0;

    public int getSampleRoundingMode() {
        return sampleRoundingMode;
    }

    public void setSampleRoundingMode(int value) {
        sampleRoundingMode = value;
    }

    private boolean preblendAlphaIfPresent = true;

    public boolean getPreblendAlphaIfPresent() {
        return this.preblendAlphaIfPresent;
    }

    public void setPreblendAlphaIfPresent(boolean value) {
        this.preblendAlphaIfPresent = value;
    }


    /**
     * Initialize new instance by copying existing one
     *
     * @return Object.
     */
    @Override
    protected Object memberwiseClone() {
        return new com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2(this);
    }


    /**
     * Returns value of jpeg header unit field
     *
     * @return byte
     */
    public final byte getResolutionUnit() {
        return resolutionUnit;
    }

    /**
     * Sets value of jpeg header unit field.
     */
    public final void setResolutionUnit(byte value) {
        resolutionUnit = value;
    }

    /**
     * Declared after its accessors but still initialized to 1 before any constructor body runs, as
     * Java field initializers are.
     */
    private byte resolutionUnit = 1;

    /**
     * Maps a quality of 1-100 to its scaled value.
     */
    private static int scaleQuality(int quality) {
        // Values below 50 use 5000 divided by quality; values from 50 up use 200 minus twice
        // quality.
        final int
                QUALITY_SCALING_LOWER_LIMIT = 50,
                QUALITY_SCALING_HIGHER_LIMIT = 200,
                QUALITY_SCALING_LOWER_FACTOR = 5_000,
                QUALITY_SCALING_HIGHER_FACTOR = 2;

        // These bounds keep the result between 0 and 5000 even for out-of-range input; setQuality
        // already rejects values outside 1 to 100 before calling here.
        if (quality <= 0) quality = 1;
        if (quality > 100) quality = 100;
        // Integer division applies: quality 1 gives 5000, 10 gives 500 and 49 gives 102 (5000 / 49
        // truncated). From 50 the other branch gives 100, 75 gives 50 and 100 gives 0, so the
        // output falls as quality rises.
        if (quality < QUALITY_SCALING_LOWER_LIMIT)
            quality = QUALITY_SCALING_LOWER_FACTOR / quality;
        else
            quality = QUALITY_SCALING_HIGHER_LIMIT - quality * QUALITY_SCALING_HIGHER_FACTOR;
        return quality;
    }
}
