/*
 * Lets callers fetch a scale setting as an OnOffValue, whatever element implements it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ScaleHolder
{
	public abstract OnOffValue getScaleValue();
}
