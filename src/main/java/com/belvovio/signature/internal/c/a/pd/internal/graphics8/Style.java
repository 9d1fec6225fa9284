package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;

/**
 * All settings to draw shapes.
 */
public class Style {
    /**
     * Null until set and stored by reference. getElements returns the same array, so edits through
     * it change this style.
     */
    private FrameData[] elements;
    private Thumbnail config;
    /**
     * opacity starts at 0 and is not clamped, so values below 0 or above 1 are stored as given.
     */
    private float opacity;
    /**
     * thickness, spacing, dashPhase and miterLimit all start at 0. A miter limit of 0 is stored as
     * given, not replaced by a default.
     */
    private float thickness;
    private float spacing;
    /**
     * alignment is a plain int with no check against a set of allowed values.
     */
    private int alignment;
    private float dashPhase;
    private float miterLimit;
    /**
     * enabled starts false, so a new Style is disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * locked is only a stored flag that no setter in this class reads. A locked style can still be
     * changed through any setter, including setLocked(false).
     */
    private boolean locked;

    /**
     * Gets or sets the elements.
     * Gets or sets the frame data elements.
     *
     * @return The frame data elements.
     */
    public final FrameData[] getElements() {
        return elements;
    }

    /**
     * Gets or sets the elements.
     * Gets or sets the frame data elements.
     *
     * @param value The frame data elements.
     */
    public final void setElements(FrameData[] value) {
        elements = value;
    }

    /**
     * Gets or sets the config.
     * Gets or sets the configuration.
     *
     * @return The configuration.
     */
    public final Thumbnail getConfig() {
        return config;
    }

    /**
     * Gets or sets the config.
     * Gets or sets the configuration.
     *
     * @param value The configuration.
     */
    public final void setConfig(Thumbnail value) {
        config = value;
    }

    /**
     * Gets or sets the opacity.
     * Gets or sets the opacity.
     *
     * @return The opacity.
     */
    public final float getOpacity() {
        return opacity;
    }

    /**
     * Gets or sets the opacity.
     * Gets or sets the opacity.
     *
     * @param value The opacity.
     */
    public final void setOpacity(float value) {
        opacity = value;
    }

    /**
     * Gets or sets the thickness.
     * Gets or sets the thickness (for pen).
     *
     * @return The thickness (for pen).
     */
    public final float getThickness() {
        return thickness;
    }

    /**
     * Gets or sets the thickness.
     * Gets or sets the thickness (for pen).
     *
     * @param value The thickness (for pen).
     */
    public final void setThickness(float value) {
        thickness = value;
    }

    /**
     * Gets or sets the spacing.
     * Gets or sets the text spacing.
     *
     * @return The text spacing.
     */
    public final float getSpacing() {
        return spacing;
    }

    /**
     * Gets or sets the spacing.
     * Gets or sets the text spacing.
     *
     * @param value The text spacing.
     */
    public final void setSpacing(float value) {
        spacing = value;
    }

    /**
     * Gets or sets the alignment.
     * Gets or sets the alignment.
     *
     * @return The alignment.
     */
    public final int getAlignment() {
        return alignment;
    }

    /**
     * Gets or sets the alignment.
     * Gets or sets the alignment.
     *
     * @param value The alignment.
     */
    public final void setAlignment(int value) {
        alignment = value;
    }

    /**
     * Gets or sets the dash phase.
     * Gets or sets the dash phase.
     *
     * @return The dash phase.
     */
    public final float getDashPhase() {
        return dashPhase;
    }

    /**
     * Gets or sets the dash phase.
     * Gets or sets the dash phase.
     *
     * @param value The dash phase.
     */
    public final void setDashPhase(float value) {
        dashPhase = value;
    }

    /**
     * Gets or sets the miter limit.
     * Gets or sets the miter limit.
     *
     * @return The miter limit.
     */
    public final float getMiterLimit() {
        return miterLimit;
    }

    /**
     * Gets or sets the miter limit.
     * Gets or sets the miter limit.
     *
     * @param value The miter limit.
     */
    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    /**
     * Gets or sets the value indicating whether style is enabled.
     * Gets or sets the value indicating whether style is enabled.
     *
     * @return If <c>true</c> style is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets or sets the value indicating whether style is enabled.
     * Gets or sets the value indicating whether style is enabled.
     *
     * @param value If <c>true</c> style is enabled.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Gets or sets a value indicating whether style is locked.
     * Gets or sets a value indicating whether style is locked.
     *
     * @return If <c>true</c> style is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Gets or sets a value indicating whether style is locked.
     * Gets or sets a value indicating whether style is locked.
     *
     * @param value If <c>true</c> style is locked.
     */
    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * The text comes from ObjectDescriber working over the fields; no field is listed by hand
     * here.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
