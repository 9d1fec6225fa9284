package com.belvovio.signature.internal.shapes4;

/**
 * A helper class for a source of values.
 */
abstract class ValueSource {
	/**
	 * Returns <see langword="true" /> if there is currently a value available.
	 * 
	 * @return <see langword="true" /> if there is currently a value available.
	 */
	public abstract boolean hasValue();

	/**
	 * Returns the current value.
	 */
	public abstract Object getValue();
	
	/**
	 * Does nothing by default. Subclasses that keep state can override it.
	 */
	public void reset() {
	}
}
