/*
 * Holds the PNG settings of one image: dimensions, color type, bit depth, interlace and filter
 * method, compression level, resolution, background and transparent colors, palette and text. It
 * can start empty or be filled from a PngHeader. It derives channel counts, row sizes and bytes
 * per pixel from the color type and bit depth. PngImage2 reads it for its getters and turns it
 * back into PngHeader options when saving.
 */
package com.belvovio.signature.internal.c.a.a.g.png.image;

import com.belvovio.signature.internal.libs.imaging.core.Color;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.libs.imaging.core.Resolution;
import com.belvovio.signature.internal.libs.imaging.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class PngImageInfo {
    /**
     * background and transparency are created once and then overwritten in place by their setters,
     * so the getters hand out the stored instances, and changes made through them alter this info.
     */
    private Color background;
    private byte bitDepth;
    private int colorType;
    private boolean enabled;
    /**
     * Holds the image height, as PngImage2 and PngHeaderChunk read it.
     */
    private long dataOffset;
    private double horizontalResolution;
    private byte interlaceMethod;
    /**
     * The palette of indexed images, exposed through getSource and setSource.
     */
    private Palette familyLike;
    private int compressionLevel;
    private Color transparency;
    private double verticalResolution;
    /**
     * Holds the image width.
     */
    private long dataLength;
    private boolean hasLayout;
    private boolean hasTransparency;
    private int filterMethod;
    /**
     * Typed as XmpMetadata; saveData passes it to PngHeader.setPalette.
     */
    private XmpMetadata palette;
    private String text;

    /**
     * Defaults are compression level 6, empty text, false flags, zero dimensions and new Color
     * objects.
     */
    public PngImageInfo() {
        background = new Color();
        transparency = new Color();
        compressionLevel = 6;
        text = StringUtils.EMPTY;
    }

    /**
     * Starts from the same defaults and then overwrites them from the header; dimensions,
     * background, transparency and the enabled flag are not taken from it.
     */
    public PngImageInfo(PngHeader header) {
        background = new Color();
        transparency = new Color();
        compressionLevel = 6;
        text = StringUtils.EMPTY;
        this.colorType = header.getColorType();
        this.compressionLevel = header.getCompressionLevel();
        Resolution layout = header.getLayout();
        // Without a layout, both resolutions stay 0 and hasLayout stays false, so PngImage2 falls
        // back to its base class resolution.
        this.hasLayout = layout != null;
        if (this.hasLayout) {
            this.verticalResolution = layout.getVerticalResolution();
            this.horizontalResolution = layout.getHorizontalResolution();
        }
        // The header's boolean becomes interlace method 1 or 0.
        this.interlaceMethod = (byte) (header.isInterlaced() ? 1 : 0);
        this.familyLike = header.getSource();
        this.filterMethod = header.getFilterMethod();
        this.bitDepth = header.getBitDepth();
        this.palette = header.getPalette();
    }

    public XmpMetadata getPalette() {
        return this.palette;
    }

    public void setPalette(XmpMetadata palette) {
        this.palette = palette;
    }

    public Color getBackground() {
        return this.background;
    }

    // Copies the given color into the stored background color.
    public void setBackground(Color value) {
        value.deepCopyTo(this.background);
    }

    public byte getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(byte value) {
        this.bitDepth = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    public int getChannelCount() {
        // Gray (0) and palette (3) have one channel, gray with alpha (4) two, RGB (2) three and
        // RGBA (6) four; any other type throws.
        switch (this.colorType) {
            case 2:
                return 3;

            default:
                throw new ArgumentOutOfRangeException2();

            case 4:
                return 2;

            case 6:
                return 4;

            case 0:
            case 3:
                return 1;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public long getDataOffset() {
        return this.dataOffset;
    }

    public void setDataOffset(long value) {
        this.dataOffset = value;
    }

    public double getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public void setHorizontalResolution(double value) {
        this.horizontalResolution = value;
    }

    public byte getInterlaceMethod() {
        return this.interlaceMethod;
    }

    public void setInterlaceMethod(byte value) {
        this.interlaceMethod = value;
    }

    public Palette getSource() {
        return this.familyLike;
    }

    public void setSource(Palette value) {
        this.familyLike = value;
    }

    /**
     * There is no setter, so this is 6 unless the PngHeader constructor supplied another level.
     */
    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    public Color getTransparency() {
        return this.transparency;
    }

    // Copies the given color into the stored transparent color.
    public void setTransparency(Color value) {
        value.deepCopyTo(this.transparency);
    }

    public double getVerticalResolution() {
        return this.verticalResolution;
    }

    public void setVerticalResolution(double value) {
        this.verticalResolution = value;
    }

    public long getDataLength() {
        return this.dataLength;
    }

    public void setDataLength(long value) {
        this.dataLength = value;
    }

    public boolean hasLayout() {
        return this.hasLayout;
    }

    public void setHasLayout(boolean value) {
        this.hasLayout = value;
    }

    public boolean hasTransparency() {
        return this.hasTransparency;
    }

    public void setHasTransparency(boolean value) {
        this.hasTransparency = value;
    }

    public int getFilterMethod() {
        return this.filterMethod;
    }

    // Bytes needed for one row of the given width, rounded up to whole bytes.
    public int getRowByteCount(int width) {
        // The mask reads bitDepth as unsigned. Depth 1 with one channel and width 10 gives (10 +
        // 7) / 8 = 2, and depth 16 RGB with width 3 gives 151 / 8 = 18. The product is an int, so
        // at 64 bits per pixel a width of 33554432 or more overflows.
        return (((this.bitDepth & 255) * this.getChannelCount() * width) + 7) / 8;
    }

    public int getBytesPerPixel() {
        // Truncates to whole bytes: 8-bit RGBA gives 4, but sub-byte single-channel depths give 0,
        // so depth 4 gray gives 4 >> 3 = 0.
        return ((this.bitDepth & 255) * this.getChannelCount()) >> 3;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }
}
