package com.belvovio.signature.internal.slides;

/**
 * Plain settings holder with no validation. Fields start at Java defaults: text null, scale 0 and
 * every flag false, so an object is neither visible, enabled nor locked until a caller sets it.
 */
class FormatSettings {
    private String text;

    /**
     * Gets the text.
     */
    public final String getText() {
        return text;
    }

    /**
     * Sets the text.
     */
    public final void setText(String value) {
        text = value;
    }

    private float scale;

    /**
     * Gets the scale.
     */
    public final float getScale() {
        return scale;
    }

    /**
     * Sets the scale.
     */
    public final void setScale(float value) {
        scale = value;
    }

    private boolean visible;

    /**
     * Gets a value indicating whether object is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Sets a value indicating whether object is visible.
     */
    public final void setVisible(boolean value) {
        visible = value;
    }

    private boolean enabled;

    /**
     * Gets a value indicating whether object is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets a value indicating whether object is enabled.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    private boolean locked;

    /**
     * Gets a value indicating whether object is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Sets a value indicating whether object is locked.
     */
    public final void setLocked(boolean value) {
        locked = value;
    }
}
