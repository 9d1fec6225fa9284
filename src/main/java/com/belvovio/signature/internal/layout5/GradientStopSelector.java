/*
 * Selects a result from three argument nodes, choosing between the second and third by the boolean
 * value of the first.
 */
package com.belvovio.signature.internal.layout5;

final class GradientStopSelector extends CompositeFunction {
	@Override
	protected final FieldResult combine(FlatNodeList nodes) {
		// A first node that is not a BooleanValue2 falls through to the second node, and the third
		// is then never returned.
		if (nodes.get(0) instanceof BooleanValue2)
			return nodes.get(0).toBoolean() ? nodes.get(1) : nodes.get(2);
		else
			return nodes.get(1);
	}

	/**
	 * @return 3
	 */
	@Override
	protected final int getMinCount() {
		return 3;
	}

	/**
	 * @return 3
	 */
	@Override
	protected final int getMaxCount() {
		return 3;
	}

	/**
	 * @param error
	 * @return true
	 */
	@Override
	protected final boolean allowsErrorCode(int error) {
		return true;
	}
}
