/*
 * Makes a rule render as a block with centred text by writing the display and text-align entries
 * into the result collection.
 */
package com.belvovio.signature.internal.layout5;

final class BlockStyleBuilder extends AlignmentCssRule {

    @Override
    protected final void applyStyle(FlagsProvider style, StyleCollection2 result) {
        result.setStyle(new NamedEntry("display", CssValue.block));
        result.setStyle(new NamedEntry("text-align", CssValue.awCenter));
    }
}
