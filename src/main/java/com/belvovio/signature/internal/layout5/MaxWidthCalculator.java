package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * 
 * Attribute whose value is the frame width capped at a fixed maximum.
 */
final class MaxWidthCalculator extends MeasuredAttribute {
	MaxWidthCalculator() {
		super(9244);
	}

	/**
	 * The frame width is capped at 143.5 converted by ObjectUtil.convertUnits. With no frame, the
	 * width counts as 0.
	 */
	@Override
	final int getMaxValue() throws Exception {
		return Math.min(getFrame() != null ? getFrame().getFrameWidth() : 0,
				ObjectUtil.convertUnits(143.5));
	}

	@Override
	final RunPart cloneAttribute() throws Exception {
		MaxWidthCalculator copy = new MaxWidthCalculator();
		copyTo(copy);
		return copy;
	}
}
