/*
 * A mutable box around one RenderNode reference; getValue returns null until setValue stores one,
 * and each setValue call replaces the previous value.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;

public class ReferenceHolder {
	private RenderNode value;

	public final RenderNode getValue() {
		return value;
	}

	public final void setValue(RenderNode value) {
		this.value = value;
	}

}
