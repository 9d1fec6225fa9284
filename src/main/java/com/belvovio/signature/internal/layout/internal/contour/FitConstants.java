package com.belvovio.signature.internal.layout.internal.contour;

/**
 * Constants for region fitting.
 */
class FitConstants
{
    /// <summary>
    /// Marker for pixels without an angle value.
    /// </summary>
    public static final float NO_VALUE_LEVEL = -1024.0F;

    /// <summary>
    /// Marker for a visited pixel.
    /// </summary>
    public static final byte VISITED = 1;

    /// <summary>Marker for an unvisited pixel.</summary>
    public static final byte UNVISITED = 0;
}
