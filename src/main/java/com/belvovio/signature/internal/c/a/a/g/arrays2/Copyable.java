/*
 * Abstract base for types that copy into an existing T or clone themselves.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

@Metadata
public abstract class Copyable<T>
{
	public abstract void CloneTo(T to);

	public abstract T Clone();
}
