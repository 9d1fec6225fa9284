/*
 * Declares a single getter that returns a ShapeProperties3 element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementProvider2 {
	ShapeProperties3 getElement();
}
