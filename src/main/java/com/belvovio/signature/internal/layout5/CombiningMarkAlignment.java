/*
 * Supplies the four values OrderedOperation asks for: f minus half of f2, f, f plus half of f2,
 * and f2. With f 10 and f2 4 they give 8, 10, 12 and 4.
 */
package com.belvovio.signature.internal.layout5;

final class CombiningMarkAlignment extends OrderedOperation {
	public CombiningMarkAlignment(boolean z) {
		super(z);
	}

	@Override
	protected final float computeFirst(float f, float f2) {
		return f - f2 / 2.0F;
	}

	@Override
	protected final float computeSecond(float f, float f2) {
		return f;
	}

	@Override
	protected final float computeThird(float f, float f2) {
		return f + f2 / 2.0F;
	}

	@Override
	protected final float computeFourth(float f, float f2) {
		return f2;
	}
}
