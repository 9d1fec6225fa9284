/*
 * Applies superscript styling. The main step sets vertical-align to superscript and line-height to
 * normal, and the additional step sets font-size to smaller.
 */
package com.belvovio.signature.internal.layout5;

final class TextStyleRules extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 style) {
        style.setStyle(new NamedEntry("vertical-align", CssValue.superScript));
        style.setStyle(new NamedEntry("line-height", CssValue.normal));
    }

    @Override
    protected final void applyAdditional(FlagsProvider element, StyleCollection2 style) {
        style.setStyle(new NamedEntry("font-size", CssValue.smaller));
    }
}
