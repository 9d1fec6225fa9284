package com.belvovio.signature.internal.document.layout.internal;

/**
 * Single-method value source; callers receive an Object and must cast it themselves.
 */
interface ValueSupplier
{
	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	Object getValue();
}
