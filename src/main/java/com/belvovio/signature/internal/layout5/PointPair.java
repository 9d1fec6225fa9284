/*
 * Holds a pair of CompactInt coordinates, set once at construction, and formats them as text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class PointPair {
	private CompactInt x;
	private CompactInt y;

	PointPair(CompactInt x, CompactInt y) {
		this.x = x;
		this.y = y;
	}

	final CompactInt getX() {
		return x;
	}

	final CompactInt getY() {
		return y;
	}

	@Override
	public final String toString() {
		// Calls toString on both coordinates, so a null x or y throws here.
		return StringUtil.format("X:{0}, Y:{1}", new Object[]{x.toString(), y.toString()});
	}
}
