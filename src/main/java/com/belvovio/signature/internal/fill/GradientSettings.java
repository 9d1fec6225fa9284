package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;

/**
 * Provides common interface for different gradient styles
 */
public interface GradientSettings extends EffectSettings {
    /**
     * Gets start color of gradient.
     *
     * @return start color of gradient.
     */
    Color getColor();

    /**
     * Sets start color of gradient.
     *
     * @param value start color of gradient.
     */
    void setColor(Color value);

    /**
     * Gets the value indicating whether gradient is used.
     *
     * @return value indicating whether gradient is used.
     */
    boolean isVisible();

    /**
     * Sets the value indicating whether gradient is used.
     *
     * @param value value indicating whether gradient is used.
     */
    void setVisible(boolean value);

    /**
     * Gets the value indicating whether gradient is smooth filled.
     *
     * @return value indicating whether gradient is smooth filled.
     */
    boolean isSmooth();

    /**
     * Sets the value indicating whether gradient is smooth filled.
     *
     * @param value value indicating whether gradient is smooth filled.
     */
    void setSmooth(boolean value);

    /**
     * Gets the value indicating whether gradient is reversed or not.
     *
     * @return the value indicating whether gradient is reversed or not.
     */
    boolean isReversed();

    /**
     * Sets the value indicating whether gradient is reversed or not.
     *
     * @param value value indicating whether gradient is reversed or not.
     */
    void setReversed(boolean value);

    /**
     * Get gradient opacity.
     *
     * @return gradient opacity.
     */
    double getOpacity();

    /**
     * Sets gradient opacity.
     *
     * @param value gradient opacity.
     */
    void setOpacity(double value);

    /**
     * Gets horizontal offset of effect.
     *
     * @return horizontal offset of effect.
     */
    int getOffsetX();

    /**
     * Sets horizontal offset of effect.
     *
     * @param value horizontal offset of effect.
     */
    void setOffsetX(int value);

    /**
     * Gets the value indicating direction of effect.
     *
     * @return value indicating direction of effect.
     */
    double getAngle();

    /**
     * Sets the value indicating direction of effect.
     *
     * @param value value indicating direction of effect.
     */
    void setAngle(double value);

    /**
     * Gets scale of the gradient.
     *
     * @return scale of the gradient.
     */
    double getScale();

    /**
     * Sets scale of the gradient.
     *
     * @param value scale of the gradient.
     */
    void setScale(double value);

    /**
     * Gets the raw layers data of gradient.
     *
     * @return the raw layers data of gradient.
     */
    com.belvovio.signature.internal.c.a.i.internal.imaging.LayerData[] getLayers();

    /**
     * Sets the raw layers data of gradient.
     *
     * @param value the raw layers data of gradient.
     */
    void setLayers(com.belvovio.signature.internal.c.a.i.internal.imaging.LayerData[] value);

    /**
     * Gets color/opacity stops of gradient.
     *
     * @return color/opacity stops of gradient.
     */
    Adjustable[] getStops();

    /**
     * Sets color/opacity stops of gradient.
     *
     * @param value color/opacity stops of gradient.
     */
    void setStops(Adjustable[] value);

    /**
     * Gets vertical offset of effect.
     *
     * @return vertical offset of effect.
     */
    int getOffsetY();

    /**
     * Sets vertical offset of effect.
     *
     * @param value vertical offset of effect.
     */
    void setOffsetY(int value);

    /**
     * Gets the label of gradient. The interface sets no rule for null or empty labels, so each
     * implementation decides how to treat them.
     */
    String getLabel();

    /**
     * Sets the label of gradient.
     */
    void setLabel(String value);
}
