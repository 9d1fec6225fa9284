/*
 * Declares the offset contract the contour strategies share: given a direction vector (x, y),
 * getOffsetAt and getOffsetOpposite return two offset points packed into a BoundingBox's left/top
 * and right/bottom fields.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentData;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentRecord;

import java.util.List;

public interface Contour {
	boolean isClosed();

	List<Contour> getChildren();

	boolean isMirrored();

	BoundingBox getOffsetAt(float x, float y);

	BoundingBox getOffsetOpposite(float x, float y);

	SegmentData getCurveSegment(float[] coords, int offset);

	SegmentRecord getCurveBounds(float[] coords, int offset);
}
