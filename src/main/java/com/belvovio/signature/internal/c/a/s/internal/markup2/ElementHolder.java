/*
 * Exposes a single IntValue2 element held by the implementing type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementHolder
{
	IntValue2 getElement();
}
