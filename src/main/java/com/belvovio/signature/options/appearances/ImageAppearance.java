package com.belvovio.signature.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.SingleExtensions;
import com.belvovio.signature.utils.common.Public;

import java.awt.Color;

/**
 * Working with image appearance properties
 */
public class ImageAppearance extends SignatureAppearance {

    /**
     * Setters store values as given, with no range checks on brightness, contrast, gamma or border
     * values.
     */
    private boolean grayscale;

    /**
     * Shows whether image will be converted to Grayscale
     */
    @Public
    public final boolean getGrayscale() {
        return grayscale;
    }

    /**
     * Shows whether image will be converted to Grayscale
     */
    @Public
    public final void setGrayscale(boolean value) {
        grayscale = value;
    }

    private float brightness;

    /**
     * Allows to change the brightness of image
     */
    @Public
    public final float getBrightness() {
        return brightness;
    }

    /**
     * Allows to change the brightness of image
     */
    @Public
    public final void setBrightness(float value) {
        brightness = value;
    }

    private float contrast;

    /**
     * Allows to change the contrast of image
     */
    @Public
    public final float getContrast() {
        return contrast;
    }

    /**
     * Allows to change the contrast of image
     */
    @Public
    public final void setContrast(float value) {
        contrast = value;
    }

    private float gammaCorrection;

    /**
     * Allows to change the gammaCorrection of image
     */
    @Public
    public final float getGammaCorrection() {
        return gammaCorrection;
    }

    /**
     * Allows to change the gammaCorrection of image
     */
    @Public
    public final void setGammaCorrection(float value) {
        gammaCorrection = value;
    }

    private Color borderColor;

    /**
     * Gets image border color
     */
    @Public
    public final Color getBorderColor() {
        return borderColor;
    }

    /**
     * Sets image border color
     */
    @Public
    public final void setBorderColor(Color value) {
        borderColor = value;
    }

    private int borderDashStyle;

    /**
     * Gets image border dash style
     */
    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    /**
     * Sets image border dash style
     */
    @Public
    public final void setBorderDashStyle(int value) {
        borderDashStyle = value;
    }

    private int borderWeight;

    /**
     * Gets image border weight (thickness)
     */
    @Public
    public final int getBorderWeight() {
        return borderWeight;
    }

    /**
     * Sets image border weight (thickness)
     */
    @Public
    public final void setBorderWeight(int value) {
        borderWeight = value;
    }

    /**
     * 1 is the baseline that hasColorAdjustment checks against, so a new instance reports no
     * adjustments. A null color with weight 0 makes hasVisibleBorder false.
     */
    @Public
    public ImageAppearance() {
        setGrayscale(false);
        setBrightness(1);
        setContrast(1);
        setGammaCorrection(1);
        setBorderColor(null);
        setBorderDashStyle(0);
        setBorderWeight(0);
    }

    /**
     * Indicates whether image has visible border
     */
    public boolean hasVisibleBorder() {
        final Color borderColor = getBorderColor();
        final boolean assigned = (borderColor != null);
        // All three conditions must hold: positive weight, an assigned color, and Color.op_Inequality true.
        // Short-circuiting means Color.fromJava is only reached with a non-null color, and a weight of 0
        // or less always yields false.
        return (getBorderWeight() > 0) && assigned &&
                com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.op_Inequality(
                        com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.fromJava(borderColor),
                        com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getTransparent());
    }

    /**
     * Indicates whether grayscale conversion is enabled
     */
    public final boolean hasGrayscale() {
        // Same value as getGrayscale.
        return getGrayscale();
    }

    /**
     * Indicates that Brightness, contrast, gammaCorrection modifications are enabled
     */
    public final boolean hasColorAdjustment() {
        // Each value is checked with SingleExtensions.equals against 1f, the constructor default. The
        // result is true as soon as any one of the three checks fails.
        return !SingleExtensions.equals(getBrightness(), 1f) ||
                !SingleExtensions.equals(getContrast(), 1f) ||
                !SingleExtensions.equals(getGammaCorrection(), 1f);
    }
}
