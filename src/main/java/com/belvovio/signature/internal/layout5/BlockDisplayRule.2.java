package com.belvovio.signature.internal.layout5;

final class BlockDisplayRule extends AlignmentCssRule {
	/**
	 * The mode is fixed at construction, and only the value 2 changes the output.
	 */
	private int mode;
	BlockDisplayRule(int mode) {
		this.mode = mode;
	}

	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles) {
		// Set to block-level element
		styles.setStyle(new NamedEntry("display", CssValue.block));
		// Mode 2 also adds a bottom margin
		if (mode == 2) {
			styles.setStyle(new NamedEntry("margin-bottom", new UnitValue(1.0, 7)));
		}
	}
}
