package com.belvovio.signature.internal.c.a.d;

/// <summary>
/// Contains values specifying the type of foreign data a shape contains.
/// </summary>
public final class ForeignType {
    private ForeignType() {
    }

    /// <summary>
    /// Foreign data is an embedded object.
    /// </summary>
    public static final int OBJECT = 0x0004;

    /// <summary>
    /// Foreign data is an enhanced metafile.
    /// </summary>
    public static final int ENH_METAFILE = 0x0008;

    /// <summary>
    /// Foreign data is a metafile.
    /// </summary>
    public static final int METAFILE = 0x0010;

    /// <summary>
    /// Foreign data is a bitmap.
    /// </summary>
    public static final int BITMAP = 0x0020;

    /// <summary>
    /// Foreign data is an ink object.
    /// </summary>
    public static final int INK = 0x0040;

    public static final int UNDEFINED = java.lang.Integer.MIN_VALUE;
}
