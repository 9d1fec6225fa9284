/*
 * Lists 20 halftone modes, each carrying a readable description that can be read or replaced at
 * run time. fromName looks a mode up by its constant name, and getValues hands out a fresh array
 * of all the constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

public enum HalftoneType
{
    /**
     * Ordinals follow declaration order, from 0 here to 19 for the last constant, so inserting a
     * constant shifts the ordinals of all the constants after it.
     */
    CONTINUOUS_TONE("Continuous tone"),
    SNAP_TO_PRIMARIES("Snap to primaries"),
    SNAP_BLACK_TO_WHITE_COLOR_TO_BLACK("Snap black to white, color to black"),
    DEVICE_BEST_DITHER("Device best dither"),
    ERROR_DIFFUSION("Error diffusion"),
    MONOCHROME_DEVICE_BEST_DITHER("Monochrome device best dither"),
    MONOCHROME_ERROR_DIFFUSION("Monochrome error diffusion"),
    CLUSTER_ORDERED_DITHER("Cluster ordered dither"),
    MONOCHROME_CLUSTER_ORDERED_DITHER("Monochrome cluster ordered dither"),
    USER_DEFINED_DITHER("User-defined dither"),
    MONOCHROME_USER_DEFINED_DITHER("Monochrome user-defined dither"),
    ORDERED_DITHER("Ordered dither"),
    MONOCHROME_ORDERED_DITHER("Monochrome ordered dither"),
    NOISE_ORDERED_DITHER("Noise ordered dither"),
    MONOCHROME_NOISE_ORDERED_DITHER("Monochrome noise ordered dither"),
    CONTINUOUS_TONE_SMOOTH_150("Continuous tone smooth 150 lpi"),
    MONOCHROME_CONTINUOUS_TONE_DETAIL_300("Monochrome continuous tone detail 300 lpi"),
    MONOCHROME_CONTINUOUS_TONE_SMOOTH_150("Monochrome continuous tone smooth 150 lpi"),
    CONTINUOUS_TONE_BASIC_100("Continuous tone basic 100 lpi"),
    MONOCHROME_CONTINUOUS_TONE_BASIC_100("Monochrome continuous tone basic 100 lpi");

    private String description;

    public static HalftoneType[] getValues() {
        return values().clone();
    }

    public static HalftoneType fromName(String name) {
        // Enum.valueOf needs the exact constant name, for example "ERROR_DIFFUSION", not the
        // description, and it throws IllegalArgumentException for an unknown name.
        return Enum.valueOf(HalftoneType.class, name);
    }

    HalftoneType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each constant is a single shared instance, so a new description is seen by every user of
     * that constant.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
