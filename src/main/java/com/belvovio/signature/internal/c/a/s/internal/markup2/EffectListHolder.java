/*
 * Lets callers fetch an effect list as an OnOffValue, whatever element implements it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface EffectListHolder
{
	public abstract OnOffValue getEffectList();
}
