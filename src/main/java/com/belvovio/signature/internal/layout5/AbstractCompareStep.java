/*
 * Base for compare steps: it passes 1 as the third base-constructor argument, supplies a
 * DefaultComparer, and fixes priority, sort key and required count as constants that subclasses
 * cannot override.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractCompareStep extends AbstractRenderStep {
	protected AbstractCompareStep(DelimiterRunParser parser, int kind) {
		super(parser, kind, 1);
	}

	@Override
	TextNode3 createComparer() {
		return new DefaultComparer();
	}

	@Override
	final int getPriority() {
		return -2147483646;
	}

	@Override
	final int getSortKey() {
		return 2147483647;
	}

	@Override
	protected final int getRequiredCount() {
		return 1;
	}
}
