package com.belvovio.signature.internal.drawing.text;

public enum StringAlignment
{
    /// <summary>
    /// Specifies the content is near to the origin (left or top).
    /// </summary>
    Near,

    /// <summary>
    /// Specifies the content is in the center between the origin and the extent.
    /// </summary>
    Center,

    /// <summary>
    /// Specifies the content is far from the origin (right or bottom).
    /// </summary>
    Far;
    
    /**
     * Each call yields a new array, so callers may modify it freely.
     */
    public static StringAlignment[] copyValues() {
        return values().clone();
    }
}
