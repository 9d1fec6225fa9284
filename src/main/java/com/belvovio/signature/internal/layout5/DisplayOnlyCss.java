/*
 * A CSS rule that sets display to block and nothing else, whatever the element.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayOnlyCss extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider element, final StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("display", CssValue.block));
    }
}
