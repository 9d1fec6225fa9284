/*
 * Supplies four float combinations of a and b: their difference, a minus half of b, a alone, b
 * alone. Example: a 10, b 4 gives 6, 8, 10 and 4.
 */
package com.belvovio.signature.internal.layout5;

final class OrderedOpB extends OrderedOperation {
	public OrderedOpB(boolean instance) {
		super(instance);
	}

	@Override
	protected final float computeFirst(float a, float b) {
		return a - b;
	}

	@Override
	protected final float computeSecond(float a, float b) {
		return a - b / 2.0f;
	}

	@Override
	protected final float computeThird(float a, float b) {
		return a;
	}

	@Override
	protected final float computeFourth(float a, float b) {
		return b;
	}
}
