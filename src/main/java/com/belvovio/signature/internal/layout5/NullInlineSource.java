package com.belvovio.signature.internal.layout5;

/**
 * Null object implementation for inline source.
 * Uses singleton pattern.
 */
final class NullInlineSource implements ISourceFormatProvider {
	/**
	 * Shared instance; the private constructor keeps this the only one created.
	 */
	static NullInlineSource INSTANCE = new NullInlineSource();

	private NullInlineSource() {
	}

	@Override
	public final Inline getSourceNode() {
		// Always null; callers must handle a missing source node.
		return null;
	}

	@Override
	public final ElementAction getFormatApplier() {
		return NoProofingApplier.INSTANCE;
	}
}
