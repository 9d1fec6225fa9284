package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

/**
 * Specifies the different hatch patterns.
 */
public enum HatchStyle
{
    /**
     * Specifies a pattern of horizontal lines.
     */
    HORIZONTAL(1),

    /**
     * Specifies a pattern of vertical lines.
     */
    VERTICAL(2),

    /**
     * Specifies a pattern of up-right diagonal lines.
     */
    UP_RIGHT_DIAGONAL(3),

    /**
     * Specifies a pattern of up-left diagonal lines.
     */
    UP_LEFT_DIAGONAL(4),

    /**
     * Specifies a pattern of crosshatch lines.
     */
    CROSS(5),

    /**
     * Specifies a pattern of crosshatch lines on a diagonal.
     */
    DIAGONAL_CROSS(6);

    /**
     * Returns a value array containing all the enum values.
     *
     * @return the value array containing all the enum values.
     */
    public static HatchStyle[] getAll()
    {
        // Each caller gets its own array, so changing it never affects the enum.
        return values().clone();
    }

    /**
     * Returns the enum value in the current enum with the specified name.
     *
     * @param name The name of the enum value to retrieve.
     * @return The enum value with the specified name in the current enum.
     */
    public static HatchStyle valueOfName(String name)
    {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return HatchStyle.valueOf(HatchStyle.class, name);
    }

    HatchStyle(int code)
    {

        this.code = code;
    }

    /**
     * Codes run from 1 to 6 in declaration order, one above each ordinal.
     */
    private int code;

    public int getCode()
    {
        return code;
    }
}
