/*
 * Gives implementers a single getter that returns their DataLabels3 part.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ContentSource {
	public DataLabels3 getPart();
}
