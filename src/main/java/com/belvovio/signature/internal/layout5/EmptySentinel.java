/*
 * A single shared FieldResult with a private constructor, reporting kind 0.
 */
package com.belvovio.signature.internal.layout5;

final class EmptySentinel extends FieldResult
{
	private EmptySentinel()
	{
	}

	static EmptySentinel instance = new EmptySentinel();

	@Override
	final int getKind()
	{
		return 0;
	}
}
