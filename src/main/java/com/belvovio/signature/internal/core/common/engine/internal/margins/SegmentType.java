package com.belvovio.signature.internal.core.common.engine.internal.margins;

/// <summary>Names all segment types defined in the GraphicsPath structure.</summary>
public enum SegmentType {
    /// <summary>Defined as a line segment.</summary>
    LINE,
    /// <summary>Defined as a quadratic segment.</summary>
    QUAD,
    /// <summary>Defined as a curve segment.</summary>
    CURVE;

    /**
     * Returns a copy, so callers may change the array without affecting the enum.
     */
    public static SegmentType[] copyValues() {
        return values().clone();
    }

    /**
     * Expects the exact constant name, for example "QUAD". Any other text throws
     * IllegalArgumentException.
     */
    public static SegmentType parse(String value) {
        return Enum.valueOf(SegmentType.class, value);
    }
}
