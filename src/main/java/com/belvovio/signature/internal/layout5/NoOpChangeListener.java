/*
 * Transformation that leaves the target untouched, yet reports that it is not the identity.
 */
package com.belvovio.signature.internal.layout5;

final class NoOpChangeListener extends Transformation{
	@Override
	public final boolean isIdentity() {
		return false;
	}

	@Override
	public final void apply(ShapeLimitProperty source, ShapeLimitProperty target, RenderContext3 context) {
	}
}
