/*
 * Implements GrowDirection by returning the incoming rect itself and ignoring the match rect.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Identity transform - returns rect unchanged.
 */
final class IdentityTransform extends GrowDirection {
	@Override
	public final RectF grow(RectF rect, RectF match) {
		return rect;
	}
}
