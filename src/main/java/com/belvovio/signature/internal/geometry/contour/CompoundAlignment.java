/*
 * Pairs a list of child contours with one inner contour that does all the geometry. Every offset
 * and segment call is forwarded to inner unchanged, while the wrapper itself always reports closed
 * and never mirrored.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentData;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentRecord;

import java.util.List;

public class CompoundAlignment implements Contour {

	private final Contour inner;
	private final List<Contour> children;

	/**
	 * Neither argument is checked; a null inner only fails on the first forwarded call.
	 */
	public CompoundAlignment(Contour inner, List<Contour> children) {
		this.inner = inner;
		this.children = children;
	}


	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public List<Contour> getChildren() {
		// Returns the very list given to the constructor, so changes made through either reference
		// are seen by the other.
		return children;
	}

	@Override
	public boolean isMirrored() {
		return false;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		return inner.getOffsetAt(dx, dy);
	}

	@Override
	public BoundingBox getOffsetOpposite(float dx, float dy) {
		return inner.getOffsetOpposite(dx, dy);
	}

	@Override
	public SegmentData getCurveSegment(float[] pts, int startAt) {
		return inner.getCurveSegment(pts, startAt);
	}

	@Override
	public SegmentRecord getCurveBounds(float[] pts, int startAt) {
		return inner.getCurveBounds(pts, startAt);
	}
}
