/*
 * Recomputes a layout item's size from its width and height specs and flags it for a fresh layout
 * pass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class SizeAdjustedLayout extends LayoutItem {

	protected SizeAdjustedLayout(RenderContext3 context) {
		super(context);
	}

	@Override
	protected void updateLayout() throws Exception {
		this.getLayoutState().reset();

		// An infinite spec counts as 0, so an unbounded axis starts at zero size.
		float width = Float.isInfinite(this.getWidthSpec().getValue()) ? 0
				: this.getWidthSpec().getValue();

		float height = Float.isInfinite(this.getHeightSpec().getValue())
				? 0
				: this.getHeightSpec().getValue();

		this.setSize(BitConverter2.packFloats(width, height));

		// Each zero axis registers its spec with the context's border set at 0.0.
		if (MathUtils.isZero(width)) {
			this.getContext().getBorderSet().insert(0.0F, this.getWidthSpec());
		}

		if (MathUtils.isZero(height)) {
			this.getContext().getBorderSet().insert(0.0F, this.getHeightSpec());
		}

		// Resetting again after the inserts leaves the layout state empty when the item is flagged
		// dirty and unfinished.
		this.getLayoutState().reset();

		this.setDirty(true);
		this.setFinished(false);
	}
}
