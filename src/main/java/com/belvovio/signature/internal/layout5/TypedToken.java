/*
 * Base token holding an integer type fixed at construction, with the keyword supplied by
 * subclasses.
 */
package com.belvovio.signature.internal.layout5;

abstract class TypedToken
{
	private int codePage;

	protected TypedToken(int codePage)
	{
		this.codePage = codePage;
	}

	final int getType()
	{
		return codePage;
	}

	abstract String getKeyword();
}
