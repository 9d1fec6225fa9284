package com.belvovio.signature.internal.c.a.pd.internal.layout24;

/**
 * Base class for all layout layers.
 */
public class Layer extends LayoutItem {
    /**
     * Flags, number and visibility start at zero and false, so a new layer is not visible until
     * setVisible(true) is called.
     */
    private long flags;
    /**
     * No setter here compares against this name. setName stores any string, including this one or
     * null.
     */
    public static final String MASTER_DESKTOP_LAYER_NAME = "Master Desktop";
    private String name;
    private int number;
    private boolean visible;

    /**
     * Gets the flags of the layer.
     *
     * @return The flags.
     */
    public final long getFlags() {
        return flags;
    }

    /**
     * Sets the flags of the layer.
     *
     * @param value The flags.
     */
    public final void setFlags(long value) {
        flags = value;
    }

    /**
     * Gets the layer name.
     *
     * @return The layer name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the layer name.
     *
     * @param value The layer name.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Gets the layer's number.
     *
     * @return The layer's number.
     */
    public final int getNumber() {
        return number;
    }

    /**
     * Sets the layer number.
     *
     * @param value The layer number.
     */
    public final void setNumber(int value) {
        number = value;
    }

    /**
     * Gets the value indicating whether the layer is visible.
     *
     * @return If set to <c>true</c> the layer is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Sets the value indicating whether the layer is visible.
     *
     * @param value If set to <c>true</c> the layer is visible.
     */
    public final void setVisible(boolean value) {
        visible = value;
    }
}
