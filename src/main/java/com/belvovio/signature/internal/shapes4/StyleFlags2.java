/*
 * Holds one flag byte; isTypeFlagSet is true when its upper four bits equal 1.
 */
package com.belvovio.signature.internal.shapes4;

class StyleFlags2 {
	byte flags;

	public void reset() {
		this.flags = 0;
	}

	boolean isTypeFlagSet() {
		return (this.flags & 255 & 240) == 16;
	}
}
