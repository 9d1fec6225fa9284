/*
 * A CSS rule that sets display to block on the results and never reads the given flags.
 */
package com.belvovio.signature.internal.layout5;

final class BlockDisplayRule extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider style, StyleCollection2 results) {
        results.setStyle(new NamedEntry("display",CssValue.block));
    }
}
