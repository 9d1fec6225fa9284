/*
 * Shifts a destination rectangle's top by half the gap between the given size and its height,
 * keeping x and width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class CenterScaler extends GeometryScaler {
	@Override
	public final RectF scale(RectF destRect, float sourceWidth) {
		// Example: y 10, height 20, sourceWidth 40 gives top 10 + (40 - 20) / 2 = 20.
		float top = destRect.getY() + (sourceWidth - destRect.getHeight())
				/ 2;
		return new RectF(FloatBits.of(destRect.getX(), top), destRect.getWidth());
	}
}
