package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Provides a list of the SVG baseline attributes.
 */
public class BaselineAttributes extends PresentationAttributes {
    public BaselineAttributes() {
        // Appended after the names added by the PresentationAttributes constructor. Shape, display
        // and vertical attributes inherit these.
        names.addRange(
                SystemArray.fromArray(new String[]{"alignment-baseline", "baseline-shift"}));
    }
}
