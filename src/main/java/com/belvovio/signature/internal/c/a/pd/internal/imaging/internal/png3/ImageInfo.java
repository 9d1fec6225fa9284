/*
 * Holds the settings and measurements of one image: bit depth, color type, compression, palette,
 * resolution, alpha mask, XMP data and stream position. It can be filled from PngOptions2 through
 * the second constructor or field by field through setters. Samples per pixel come from the color
 * type, and row and pixel byte sizes are computed from that count and the bit depth. copy()
 * duplicates the object with its own color objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

/**
 * Internal use. Class to encapsulate image information.
 */
public class ImageInfo {
    /**
     * Both color fields are created once in the constructor and later overwritten in place by
     * their setters, so the reference held here never changes.
     */
    private Color2 colorProfile;
    private byte bitDepth;
    private int colorType;

    private long dataOffset;
    private double horizontalResolution;
    private byte compressionFlag;
    private ImagePalette palette;
    private String name;
    private Color2 alphaMask;
    private double verticalResolution;
    private long streamLength;
    private boolean hasResolution;
    private boolean premultiplied;
    private int compressionLevel;
    private boolean interlaced;
    private int pixelPadding;
    private XmpMetadata xmpData;

    public ImageInfo() {
        this.colorProfile = new Color2();
        // Starts at 6 until options or a setter change it.
        compressionLevel = 6;
        alphaMask = new Color2();
        name = StringFormatter.EMPTY;
    }

    public ImageInfo(final PngOptions2 imageInfo) {
        this();
        this.colorType = imageInfo.getColorType();
        this.compressionLevel = imageInfo.getCompression();
        final ResolutionSettings resolutionSettings = imageInfo.getResolutionSettings();
        // Resolutions are copied only when settings are present; otherwise both stay 0 and
        // hasResolution is false.
        this.hasResolution = resolutionSettings != null;
        if (this.hasResolution) {
            this.verticalResolution = resolutionSettings.getVerticalResolution();
            this.horizontalResolution = resolutionSettings.getHorizontalResolution();
        }

        // The interlaced option is stored here as compressionFlag, 1 when interlaced and 0
        // otherwise.
        this.compressionFlag = (byte) (imageInfo.isInterlaced() ? 1 : 0);
        this.palette = imageInfo.getPalette();
        // The filter value from the options is kept in pixelPadding.
        this.pixelPadding = imageInfo.getFilter();
        this.bitDepth = imageInfo.getBitDepth();
        this.xmpData = imageInfo.getXmpData();
    }

    public XmpMetadata getXmpData() {
        return this.xmpData;
    }

    public void setXmpData(final XmpMetadata value) {
        this.xmpData = value;
    }

    public Color2 getColorProfile() {
        return this.colorProfile;
    }

    public void setColorProfile(final Color2 value) {
        // Writes the value's contents into the existing colorProfile object through CloneTo
        // instead of keeping the caller's reference.
        value.CloneTo(this.colorProfile);
    }

    public byte getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(final byte value) {
        this.bitDepth = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(final int value) {
        this.colorType = value;
    }

    /**
     * Color types 0 and 3 give 1 sample, 4 gives 2, 2 gives 3 and 6 gives 4. Any other code throws
     * ArgumentOutOfRangeException, and so do getRowBytes and getBytesPerPixel, which call this
     * method.
     */
    public int getSamplesPerPixel() {
        switch (this.colorType) {
            case 0:
            case 3:
                return 1;
            case 2:
                return 3;
            case 4:
                return 2;
            case 6:
                return 4;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public boolean isInterlaced() {
        return this.interlaced;
    }

    public void setInterlaced(final boolean value) {
        this.interlaced = value;
    }

    public long getDataOffset() {
        return this.dataOffset;
    }

    public void setDataOffset(final long value) {
        this.dataOffset = value;
    }

    public double getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public void setHorizontalResolution(final double value) {
        this.horizontalResolution = value;
    }

    public byte getCompressionFlag() {
        return this.compressionFlag;
    }

    public void setCompressionFlag(final byte value) {
        this.compressionFlag = value;
    }

    public ImagePalette getPalette() {
        return this.palette;
    }

    public void setPalette(final ImagePalette value) {
        this.palette = value;
    }

    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    public void setCompressionLevel(final int value) {
        this.compressionLevel = value;
    }

    public Color2 getAlphaMask() {
        return this.alphaMask;
    }

    public void setAlphaMask(final Color2 value) {
        // Like setColorProfile, this copies into the existing alphaMask instance.
        value.CloneTo(this.alphaMask);
    }

    public double getVerticalResolution() {
        return this.verticalResolution;
    }

    public void setVerticalResolution(final double value) {
        this.verticalResolution = value;
    }

    public long getStreamLength() {
        return this.streamLength;
    }

    public void setStreamLength(final long value) {
        this.streamLength = value;
    }

    public boolean hasResolution() {
        return this.hasResolution;
    }

    public void setHasResolution(final boolean value) {
        this.hasResolution = value;
    }

    public boolean isPremultiplied() {
        return this.premultiplied;
    }

    public void setPremultiplied(final boolean value) {
        this.premultiplied = value;
    }

    public int getPixelPadding() {
        return this.pixelPadding;
    }

    public void setPixelPadding(final int value) {
        this.pixelPadding = value;
    }

    /**
     * Returns the number of bytes per scanline (pixel row)
     *
     * @param width pixel row width
     * @return the result value
     */
    public int getRowBytes(final int width) {
        // The bit depth is masked so the byte reads as unsigned, and adding 7 before dividing
        // rounds up to whole bytes. Depth 1, color type 0 and width 10 give (10+7)/8 = 2. Depth 8,
        // color type 6 and width 3 give (96+7)/8 = 12.
        return ((getBitDepth() & 0xff) * getSamplesPerPixel() * width + 7) / 8;
    }

    public int getBytesPerPixel() // not exactly ceil(bitPerPixel/8)
    {
        // Shifting right by 3 drops any remainder: depth 16 with color type 2 gives 48 >> 3 = 6,
        // while depth 1 with color type 0 gives 0.
        return ((getBitDepth() & 0xff) * getSamplesPerPixel()) >> 3;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param value The value.
     */
    public void setName(final String value) {
        this.name = value;
    }

    public Object copy() {
        // Starts from the no-argument constructor, so the color objects it creates are replaced by
        // the clones below.
        ImageInfo copy = new ImageInfo();
        copy.colorProfile = this.colorProfile.Clone();
        copy.bitDepth = this.bitDepth;
        copy.colorType = this.colorType;
        copy.compressionLevel = this.compressionLevel;
        copy.pixelPadding = this.pixelPadding;
        copy.interlaced = this.interlaced;
        copy.dataOffset = this.dataOffset;
        copy.horizontalResolution = this.horizontalResolution;
        copy.compressionFlag = this.compressionFlag;
        // The palette and XMP metadata references are shared with the source rather than cloned,
        // so changes to them show through both objects.
        copy.palette = this.palette;
        copy.name = this.name;
        copy.alphaMask = this.alphaMask.Clone();
        copy.verticalResolution = this.verticalResolution;
        copy.streamLength = this.streamLength;
        copy.hasResolution = this.hasResolution;
        copy.premultiplied = this.premultiplied;
        copy.xmpData = this.xmpData;
        return copy;
    }
}
