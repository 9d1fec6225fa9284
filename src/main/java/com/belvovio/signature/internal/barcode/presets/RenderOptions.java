package com.belvovio.signature.internal.barcode.presets;

/**
 * Plain mutable holder with no validation. Fields start at Java defaults, quiet zone 0 and every
 * flag false, which matches the documented defaults.
 */
public class RenderOptions {

    /**
     * Gets the width of the quiet zone.
     */
    private int quietZone;

    /**
     * Gets a value indicating whether the value of the check digit is
     * displayed in the code text. If it is <b>true</b> then the caption contains the
     * check digit.
     * <p>
     * <b>Default value:</b> false
     * </p>
     */
    private boolean checksum;

    /**
     * Gets whether an empty border should be drawn between barcode
     * elements and the edge of an image.
     * <p>
     * <b>Default value:</b> false
     * </p>
     */
    private boolean border;

    /**
     * Gets whether the barcode colors be inverted during image generation.
     * <p>
     * <b>Default value:</b> false
     * </p>
     */
    private boolean inverted;

    /**
     * Initializes a new instance of the <see cref="RenderOptions" /> class with default properties.
     */
    public RenderOptions() {
    }

    /**
     * Gets the width of the quiet zone.
     *
     * @return Quiet zone.
     */
    public int getQuietZone() {
        return quietZone;
    }

    /**
     * Sets the width of the quiet zone.
     *
     * @param quietZone Quiet zone.
     */
    public void setQuietZone(int quietZone) {
        // Any int is stored unchanged, and zero or negative widths are not rejected here.
        this.quietZone = quietZone;
    }

    /**
     * Gets a value indicating whether the value of the check digit is
     * displayed in the code text. If it is <b>true</b> then the caption contains the
     * check digit.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @return True if the checksum is displayed.
     */
    public boolean isChecksum() {
        return checksum;
    }

    /**
     * Sets a value indicating whether the value of the check digit is
     * displayed in the code text. If it is <b>true</b> then the caption contains the
     * check digit.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @param checksum True if the checksum is displayed.
     */
    public void setChecksum(boolean checksum) {
        this.checksum = checksum;
    }

    /**
     * Gets whether an empty border should be drawn between barcode
     * elements and the edge of an image.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @return if true, a border is drawn.
     */
    public boolean isBorder() {
        return border;
    }

    /**
     * Sets whether an empty border should be drawn between barcode
     * elements and the edge of an image.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @param border if true, a border is drawn.
     */
    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * Gets whether the barcode colors be inverted during image generation.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @return if true, the barcode image colors are inverted.
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Sets whether the barcode colors be inverted during image generation.
     * <p>
     * <b>Default value:</b> false
     * </p>
     *
     * @param inverted if true, the barcode image colors are inverted.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
