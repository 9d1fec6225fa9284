/*
 * Applying the rule always sets font-family to a list holding only the monospace value, whatever
 * flags are passed.
 */
package com.belvovio.signature.internal.layout5;

final class FontFamilyRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flags, final StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("font-family", new CssValueList(CssValue.monospace)));
    }
}
