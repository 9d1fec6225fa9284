package com.belvovio.signature.internal.c.a.d;

/// <summary>
/// Defines the values used for the From part.
/// </summary>
public final class FromPartValue {
    /// <summary>
    /// Empty.
    /// </summary>
    public static final int NONE = 0;

    public static final int LEFT_EDGE = 1;

    public static final int CENTER_EDGE = 2;

    public static final int RIGHT_EDGE = 3;

    public static final int BOTTOM_EDGE = 4;

    public static final int MIDDLE_EDGE = 5;

    public static final int TOP_EDGE = 6;

    /// <summary>
    /// Used for x begin pos.
    /// </summary>
    public static final int BEGIN_X_CELL = 7;

    /// <summary>
    /// Used for y begin pos.
    /// </summary>
    public static final int BEGIN_Y_CELL = 8;

    /// <summary>
    /// Used for x and y begin pos.
    /// </summary>
    public static final int BEGIN_X_OR_BEGIN_Y_POINT = 9;

    /// <summary>
    /// Used for x end pos.
    /// </summary>
    public static final int END_X_CELL = 10;

    /// <summary>
    /// Used for y end pos.
    /// </summary>
    public static final int END_Y_CELL = 11;

    /// <summary>
    /// Used for x and y end pos.
    /// </summary>
    public static final int END_X_OR_END_Y_POINT = 12;

    /// <summary>
    /// Control point.
    /// </summary>
    public static final int CONTROL_POINT = 100;

    /// <summary>
    /// Undefined.
    /// </summary>
    public static final int UNDEFINED = java.lang.Integer.MIN_VALUE;

    private FromPartValue() {
    }
}
