package com.belvovio.signature.internal.document.layout.internal;

/**
 * Holds a rectangle value loaded from the source.
 */
final class LazyValueHolder extends ShapeSegment2 {

	/**
	 * Null until loadValue runs.
	 */
	private RectF value;

	public final RectF getValue() {
		return value;
	}

	/**
	 * Loads the bounds from the source.
	 */
	@Override
	protected final void loadValue() throws Exception {
		this.value = getSource().getBounds();
	}

	@Override
	public final ClipPathRef getSegment() {
		return ClipPathRef.fromRect(this.value);
	}

	@Override
	public final boolean isEmpty() {
		// Before loadValue this throws NullPointerException, because value is still null.
		return this.value.isEmpty();
	}
}
