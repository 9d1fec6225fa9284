package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

public enum ColorMappingMode
{
    /**
     * Indexed by plane
     */
    INDEXED_BY_PLANE,
    /**
     * Indexed by pixel
     */
    INDEXED_BY_PIXEL,
    /**
     * Direct by plane
     */
    DIRECT_BY_PLANE,
    /**
     * Direct by pixel
     */
    DIRECT_BY_PIXEL,
    /**
     * Unknown
     */
    UNKNOWN;

    /**
     * values() hands back a new array, so callers can change theirs without touching the enum.
     */
    public static ColorMappingMode[] getValues() {
        return values().clone();
    }

    /**
     * The name must match a constant exactly. Enum.valueOf throws IllegalArgumentException for an
     * unknown name and NullPointerException for null.
     */
    public static ColorMappingMode fromName(String name) {
        return Enum.valueOf(ColorMappingMode.class, name);
    }

    /**
     * Get the color mapping mode from the value.
     *
     * @param v The value of the color mapping mode.
     * @return The color mapping mode for the value.
     */
    public static ColorMappingMode fromValue( int v ) {
        // Only codes 0 and 1 map here. The plane modes and UNKNOWN are never returned, and any
        // other code throws.
        switch( v ) {
            case 0:
                return DIRECT_BY_PIXEL;
            case 1:
                return INDEXED_BY_PIXEL;
            default:
                throw new IllegalArgumentException( "Only 0 - 1 compression method values are supported, but it is " + v );
        }
    }
}
