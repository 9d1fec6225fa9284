package com.belvovio.signature.internal.fill;

/**
 * Settings of a tiled pattern fill. getStartIndex and getEndIndex hold the width and height of the
 * source image, and getPalette holds its pixels row by row, so the palette should have at least
 * width * height values. TextureFill reads the values this way and divides getScale by 100, so a
 * scale of 50 halves each tile side.
 */
public interface PatternSettings extends EffectSettings {
    /**
     * Gets the enabled state of effect
     *
     * @return enabled state of effect
     */
    boolean isEnabled();

    /**
     * Sets the enabled state of effect
     *
     * @param value enabled state of effect
     */
    void setEnabled(boolean value);

    /**
     * Gets scale of pattern in percents.
     *
     * @return scale of pattern in percents.
     */
    double getScale();

    /**
     * Sets scale of pattern in percents.
     *
     * @param value scale of pattern in percents.
     */
    void setScale(double value);

    /**
     * Gets source name of pattern.
     *
     * @return source name of pattern
     */
    String getSourceName();

    /**
     * Sets source name of pattern.
     *
     * @param value source name of pattern
     */
    void setSourceName(String value);

    /**
     * Gets name of pattern.
     *
     * @return name of pattern.
     */
    String getDisplayName();

    /**
     * Sets name of pattern.
     *
     * @param value name of pattern.
     */
    void setDisplayName(String value);

    /**
     * Gets Unicode name of pattern.
     *
     * @return Unicode name of pattern.
     */
    String getAltName();

    /**
     * Sets Unicode name of pattern.
     *
     * @param value Unicode name of pattern.
     */
    void setAltName(String value);

    /**
     * Gets horizontal offset for pattern.
     *
     * @return horizontal offset for pattern.
     */
    int getOffsetX();

    /**
     * Sets horizontal offset for pattern.
     *
     * @param value horizontal offset for pattern.
     */
    void setOffsetX(int value);

    /**
     * Gets vertical offset for pattern.
     *
     * @return vertical offset for pattern.
     */
    int getOffsetY();

    /**
     * Sets vertical offset for pattern.
     *
     * @param value vertical offset for pattern.
     */
    void setOffsetY(int value);

    /**
     * Gets pixel data of source pattern image.
     *
     * @return pixel data of source pattern image.
     */
    int[] getPalette();

    /**
     * Sets pixel data of source pattern image.
     *
     * @param value pixel data of source pattern image.
     */
    void setPalette(int[] value);

    /**
     * Gets the horizontal size of source image.
     *
     * @return the horizontal size of source image.
     */
    int getStartIndex();

    /**
     * Sets the horizontal size of source image.
     *
     * @param value the horizontal size of source image.
     */
    void setStartIndex(int value);

    /**
     * Gets the vertical size of source image.
     *
     * @return the vertical size of source image.
     */
    int getEndIndex();

    /**
     * Sets the vertical size of source image.
     *
     * @param value the vertical size of source image.
     */
    void setEndIndex(int value);
}
