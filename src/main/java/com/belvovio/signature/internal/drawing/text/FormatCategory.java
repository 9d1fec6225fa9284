package com.belvovio.signature.internal.drawing.text;

/**
 * Image format category.
 */
public enum FormatCategory {
    // CAD format category.
    CAD,

    // BIM format category.
    BIM,

    // Bitmap formats category.
    Bitmap,

    // Vector formats category.
    Vector,
}
