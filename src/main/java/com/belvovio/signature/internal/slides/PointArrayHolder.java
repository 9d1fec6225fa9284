/*
 * Value type holding an array of external object containers, which setElements replaces as a
 * whole.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExternalObjectContainer2;

class PointArrayHolder extends ValueBase {
	public final void setElements(ExternalObjectContainer2[] elements) {
		this.elements = elements;
	}

	private ExternalObjectContainer2[] elements;
}
