/*
 * Groups a style's parts: one Dimensions, three Position2 values for position, offset and margin,
 * and one FlagSettings. Each setter stores the given reference as is, with no copy and no null
 * check. Changes made later to a passed object therefore show through here, and all five fields
 * start as null.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style;

/**
 * Style settings.
 */
public class StyleSettings {

    /**
     * Dimensions.
     */
    private Dimensions dimensions;
    /**
     * Position.
     */
    private Position2 position;
    /**
     * Offset.
     */
    private Position2 offset;
    /**
     * Margin.
     */
    private Position2 margin;
    /**
     * Flags.
     */
    private FlagSettings flags;

    /**
     * Dimensions.
     */
    public final void setDimensions(Dimensions value) {
        dimensions = value;
    }

    /**
     * Position.
     */
    public final void setPosition(Position2 value) {
        position = value;
    }

    /**
     * Offset.
     */
    public final void setOffset(Position2 value) {
        offset = value;
    }

    /**
     * Margin.
     */
    public final void setMargin(Position2 value) {
        margin = value;
    }

    /**
     * Flags.
     */
    public final void setFlags(FlagSettings value) {
        flags = value;
    }
}
