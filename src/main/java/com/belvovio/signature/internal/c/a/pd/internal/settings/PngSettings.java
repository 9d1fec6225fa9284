package com.belvovio.signature.internal.c.a.pd.internal.settings;

/**
 * The settings object for an entry.
 */
public class PngSettings {
    /**
     * Plain mutable holder: setters accept any value unchecked, and a new instance starts with a
     * null label, level 0 and every flag false.
     */
    private String label;
    /**
     * No range is enforced on the level, so zero and negative values are stored as given.
     */
    private int level;
    private boolean enabled;
    private boolean visible;
    /**
     * The flags are independent, so setting one never changes another.
     */
    private boolean locked;

    /**
     * Gets the label of the entry.
     *
     * @return The label of the entry.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Sets the label of the entry.
     *
     * @param value The label of the entry.
     */
    public final void setLabel(String value) {
        label = value;
    }

    /**
     * Gets the level of the entry.
     *
     * @return The level of the entry.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets the level of the entry.
     *
     * @param value The level of the entry.
     */
    public final void setLevel(int value) {
        level = value;
    }

    /**
     * Gets a value indicating whether the entry is enabled.
     *
     * @return A value indicating whether the entry is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets a value indicating whether the entry is enabled.
     *
     * @param value A value indicating whether the entry is enabled.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Gets a value indicating whether the entry is visible.
     *
     * @return A value indicating whether the entry is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Sets a value indicating whether the entry is visible.
     *
     * @param value A value indicating whether the entry is visible.
     */
    public final void setVisible(boolean value) {
        visible = value;
    }

    /**
     * Gets a value indicating whether the entry is locked.
     *
     * @return A value indicating whether the entry is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Sets a value indicating whether the entry is locked.
     *
     * @param value A value indicating whether the entry is locked.
     */
    public final void setLocked(boolean value) {
        locked = value;
    }

}
