/*
 * Callback type that receives a changed value as an untyped object.
 */
package com.belvovio.signature.internal.slides;

interface ChangeListener {
	void notify(Object value);
}
