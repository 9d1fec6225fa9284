/*
 * Applies its stored width to the owning shape format, locks it, and sets hidden from the
 * constructor flag.
 */
package com.belvovio.signature.internal.layout5;

final class FillPropertyApplier extends LayoutElement2 {
	private boolean enabled;

	public FillPropertyApplier(float width, ShapeFormat owner, boolean enabled) {
		super(width, owner);
		this.enabled = enabled;
	}

	@Override
	public final void apply() {
		getOwner().setWidth(getWidth());
		getOwner().setLocked(true);
		getOwner().setHidden(enabled);
	}
}
