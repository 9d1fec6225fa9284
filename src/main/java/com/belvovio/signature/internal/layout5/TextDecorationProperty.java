/*
 * Sets text-decoration to line-through on the given style collection, whatever the filter argument
 * holds.
 */
package com.belvovio.signature.internal.layout5;

final class TextDecorationProperty extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider filter, StyleCollection2 styles) {
        styles.setStyle(
                new NamedEntry("text-decoration", new TextDecorationValue(CssValue.lineThrough)));
    }
}
