/*
 * Holds the values the PNG writer reads while emitting chunks: colour type, size,
 * pixels-per-meter, flags, palette, a pixel value and a per-sample bit count. The settings
 * constructor fills most fields from a PngSettings, and PngImage2 sets the rest one by one before
 * passing the header to the chunk writers. getChannelCount maps the colour type to samples per
 * pixel. bytesForWidth and getBytesPerPixel combine that count with the bit count kept in
 * transparentValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngcodec;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.png.PngSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PngHeader {

    private boolean hasMetadata;
    private double pixelsPerMeterX;
    private double pixelsPerMeterY;
    private boolean interlaced;
    private boolean hasTransparency;
    private int colorType;
    private int height;
    private int width;
    private long frameOffset;
    private long offset;
    /**
     * Zero until PngImage2 copies a pixel value in, which it does only for composite images.
     */
    private int pixelValue = 0;
    /**
     * Holds the per-sample bit count, which the settings constructor takes from getBitDepth and
     * initImage sets to 8; the size helpers multiply it by the channel count.
     */
    private byte transparentValue;
    /**
     * PngImage2 unpacks this as a 0xRRGGBB colour for the chunk it writes for images with
     * transparency.
     */
    private int filterMethod = 0;
    /**
     * Set to 1 or 0 from the settings' enabled flag; readStream turns a value of 1 back into
     * enabled.
     */
    private byte flags;
    private IndexMap palette;


    public PngHeader() {
    }

    public PngHeader(PngSettings pngSettings) {
        setColorType(pngSettings.getColorType());
        width = pngSettings.getCompressionLevel();
        setHasMetadata(pngSettings.getPixelsPerMeter() != null);
        if (pngSettings.getPixelsPerMeter() != null) {
            // X and Y are stored crosswise from the settings point, and PngImage2 reads them
            // crosswise again, so both the written chunk and readStream see the settings' original
            // orientation.
            pixelsPerMeterX = pngSettings.getPixelsPerMeter().getY();
            pixelsPerMeterY = pngSettings.getPixelsPerMeter().getX();
        }
        flags = TypeHelper.toByte(pngSettings.getEnabled() ? 1 : 0, 9);
        palette = pngSettings.getPalette();
        height = pngSettings.getFilterType();
        setTransparentValue(pngSettings.getBitDepth());

    }

    public int getPixelValue() {
        return pixelValue;
    }

    public void setPixelValue(int value) {
        pixelValue = value;
    }

    public byte getTransparentValue() {
        return transparentValue;
    }

    public void setTransparentValue(byte value) {
        this.transparentValue = value;
    }

    /*
    0 - Grayscale
    2 - RGB
    3 - Palette
    4 - Grayscale with alpha
    6 - RGB with alpha
    */
    public int getColorType() {
        return colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    /**
     * Returns samples per pixel for the colour types listed above; any other type throws
     * ArgumentOutOfRangeException, so the size helpers also throw until a valid colour type is
     * set.
     */
    public int getChannelCount() {
        switch (getColorType()) {
            case 0:
                return 1;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 2;
            case 6:
                return 4;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean value) {
        interlaced = value;
    }

    /**
     * Gets the image height.
     *
     */
    public long getFrameOffset() {
        return frameOffset;
    }

    public void setFrameOffset(long value) {
        this.frameOffset = value;
    }

    public double getPixelsPerMeterY() {
        return pixelsPerMeterY;
    }


    public byte getFlags() {
        return flags;
    }

    public IndexMap getPalette() {
        return palette;
    }

    public int getWidth() {
        return width;
    }

    public int getFilterMethod() {
        return filterMethod;
    }

    public void setFilterMethod(int value) {
        filterMethod = value;
    }

    public double getPixelsPerMeterX() {
        return pixelsPerMeterX;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public boolean hasMetadataFlag() {
        return hasMetadata;
    }

    public void setHasMetadata(boolean value) {
        hasMetadata = value;
    }

    public boolean hasTransparency() {
        return hasTransparency;
    }

    public void setHasTransparency(boolean value) {
        hasTransparency = value;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Rounds up to whole bytes: a bit count of 1 with grayscale and width 10 gives 10 bits, so 2
     * bytes; a bit count of 8 with colour type 2 and width 5 gives 120 bits, so 15 bytes.
     */
    public int bytesForWidth(int width) {
        return TypeHelper.toInt(
                MathUtil.ceiling((double) (TypeHelper.toInt(getTransparentValue(), 6) * getChannelCount() * width) / 8.0), 14);
    }

    /**
     * Rounds down by shifting, so sub-byte depths give 0: a bit count of 1 with grayscale gives 0,
     * while a bit count of 8 with colour type 6 gives 32 bits, so 4 bytes.
     */
    public int getBytesPerPixel() {
        return TypeHelper.toInt(getTransparentValue(), 6) * getChannelCount() >> 3;
    }
}
