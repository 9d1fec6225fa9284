/*
 * Base render step that fixes the depth and the super constructor's third argument at 1, uses an
 * unbounded maximum and a constant priority, and returns a new DefaultStepper from each
 * createStepper call.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractStepProvider extends AbstractRenderStep {
	protected AbstractStepProvider(DelimiterRunParser loader, int nameKey) {
		super(loader, nameKey, 1);
	}

	@Override
	final TextNode3 createStepper() {
		return new DefaultStepper();
	}

	@Override
	final int getPriority() {
		return -2147483644;
	}

	@Override
	final int getMaxValue() {
		return Integer.MAX_VALUE;
	}

	@Override
	protected final int getDepth() {
		return 1;
	}
}
