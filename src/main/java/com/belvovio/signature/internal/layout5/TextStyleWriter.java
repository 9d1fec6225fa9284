/*
 * Sets display block, a monospace font-family list and white-space pre on the style collection,
 * whatever item it receives.
 */
package com.belvovio.signature.internal.layout5;

    final class TextStyleWriter extends AlignmentCssRule
    {
        @Override
        protected final void applyStyle(FlagsProvider item, StyleCollection2 styles)
        {
            styles.setStyle(new NamedEntry("display", CssValue.block));
            styles.setStyle(new NamedEntry("font-family", new CssValueList(CssValue.monospace)));
            styles.setStyle(new NamedEntry("white-space", CssValue.pre));
        }
    }
