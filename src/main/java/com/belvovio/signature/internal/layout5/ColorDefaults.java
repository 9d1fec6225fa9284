/*
 * Puts default background-color and color entries into a style collection, taking both values from
 * the Color2 defaults.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

final class ColorDefaults extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("background-color", new ColorValue(Color2.backgroundColor)));
        styles.setStyle(new NamedEntry("color", new ColorValue(Color2.foregroundColor)));
    }
}
