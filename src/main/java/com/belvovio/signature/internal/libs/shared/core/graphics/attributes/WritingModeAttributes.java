package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Provides a list of the SVG writing mode attributes.
 */
public class WritingModeAttributes extends PresentationAttributes {
    public WritingModeAttributes() {
        // One name appended after the names added by the PresentationAttributes constructor.
        names.addRange(SystemArray.fromArray(new String[]{"writing-mode"}));
    }
}
