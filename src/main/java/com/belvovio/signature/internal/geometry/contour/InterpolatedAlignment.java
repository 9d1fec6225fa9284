/*
 * Derives offsets from a VectorFunction evaluated on the direction. Each edge is placed at a
 * fractional position between the returned vector and its negation.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.core.graphics.slides.internal.function.VectorFunction;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class InterpolatedAlignment extends AbstractPathAlignment {

	private final float startWeight;
	private final float endWeight;
	private final VectorFunction source;

	public InterpolatedAlignment(float startWeight, float endWeight, VectorFunction source) {
		this.startWeight = startWeight;
		this.endWeight = endWeight;
		this.source = source;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		return interpolate(dx, dy, startWeight, endWeight);
	}

	@Override
	public BoundingBox getOffsetOpposite(float dx, float dy) {
		// Using 1 − weight swaps the two ends. Weights 0 and 1 give left = v and right = −v going
		// forward, and left = −v and right = v here.
		return interpolate(dx, dy, 1 - startWeight, 1 - endWeight);
	}

	private BoundingBox interpolate(float dx, float dy, float start, float end) {
		BoundingBox offset = new BoundingBox();

		float rsq = dx * dx + dy * dy;
		// For a zero direction, the new box is returned unfilled and source is never called.
		if (rsq == 0) return offset;

		float[] value = source.evaluate(dx, dy);
		float left = value[0];
		float top = value[1];
		float right = -left;
		float bottom = -top;

		// Weight 0 lands on the vector, weight 1 on its negation, and 0.5 on the path itself.
		offset.left = left + (right - left) * start;
		offset.top = top + (bottom - top) * start;

		offset.right = left + (right - left) * end;
		offset.bottom = top + (bottom - top) * end;

		return offset;
	}
}
