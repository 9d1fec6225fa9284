package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Provides a list of the SVG clip and paint attributes.
 */
class ClipAndPaintAttributes extends AttributeSetBase
{
    public ClipAndPaintAttributes() {
        // Appends seven names to the list created by the base constructor. ClipPathAttributes
        // inherits exactly these.
        names.addRange(SystemArray.fromArray(
                new String[]{"clip-path", "color-interpolation", "color-rendering", "cursor", "filter", "mask",
                        "opacity"}));
    }
}
