package com.belvovio.signature.internal.layout5;

/**
 * Style rule that displays the element as a block with smaller bold text.
 */
final class DisplayStyleRule extends AlignmentCssRule {

    /**
     * Applies style.
     *
     * @param holder Collection holder.
     * @param style  Collection to apply style to.
     */
    @Override
    protected final void applyStyle(FlagsProvider holder, StyleCollection2 style) {
        // Display is set before alignment is applied.
        style.setStyle(new NamedEntry("display", CssValue.block));
        this.applyAlignment(holder, style, false);
    }

    /**
     * Applies additional styles.
     *
     * @param flags Flags provider.
     * @param style Collection to apply style to.
     */
    @Override
    protected final void applyAdditional(FlagsProvider flags, StyleCollection2 style) {
        // The size factor 0.83 and unit code 7 are passed to UnitValue as they stand. Weight is
        // always bold.
        style.setStyle(new NamedEntry("font-size", new UnitValue(0.83, 7)));
        style.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
