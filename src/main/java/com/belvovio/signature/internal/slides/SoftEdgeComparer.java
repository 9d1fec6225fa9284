/*
 * Compares soft edge effects by radius alone, both for equality and for hashing, through the
 * shared INSTANCE.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class SoftEdgeComparer extends ObjectComparer<ISoftEdge, SoftEdgeComparer> {
	public static final SoftEdgeComparer INSTANCE = new SoftEdgeComparer();

	@Override
	protected boolean areEqual(ISoftEdge left, ISoftEdge right) {
		// Radii are compared with PptHelper.doubleEquals rather than with ==.
		return PptHelper.doubleEquals(left.getRadius() , right.getRadius());
	}

	@Override
	protected int computeHash(ISoftEdge obj) {
		// The hash is the radius hash offset by a fixed constant.
		return -324743029 + DoubleUtils.getHashCode(obj.getRadius());
	}
}
