/*
 * Fills the inherited ShapeGrouper grouping limits with one fixed set of values, so a caller can
 * pass a new instance instead of setting each field.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

class DefaultSettings extends ShapeGrouper.GroupingParams {

	public DefaultSettings() {
		this.minScale = 0.5f;
		this.maxScale = 2.5f;
		this.maxSpan = 2.5f;

		this.maxSizeDiffRatio = 0.11f;
		this.maxAreaDiffRatio = 0.11f;
		this.maxDeviation = 0.5f;

		this.maxDistance = 3f;
		// Ninety degrees, expressed in radians.
		this.maxAngle = (float)Math.PI / 2f;
		this.sizeFactor = -1f;
		this.sizeFactorLimit = 1.5f;

		this.recursionThreshold = 1.5d;
	}
}
