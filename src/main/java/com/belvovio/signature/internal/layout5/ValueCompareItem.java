/*
 * Layout element whose apply sets its TabLayoutItem's upper bound to its width; accept matches
 * another item with the same owner object, compared by reference, and a width equal by
 * MathUtils.isEqual.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class ValueCompareItem extends LayoutElement2 {
	private TabLayoutItem palette;

	public ValueCompareItem(float width, TabLayoutItem alignment) {
		super(width, alignment);
		palette = alignment;
	}

	@Override
	public final void apply() {
		palette.setUpperBound(getWidth());
	}

	@Override
	public final boolean accept(ValueCompareItem box) {
		return getOwner() == box.getOwner() && MathUtils.isEqual(getWidth(), box.getWidth());
	}
}
