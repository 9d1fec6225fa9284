/*
 * Immutable pairing of a name with an integer index, both set once in the constructor.
 */
package com.belvovio.signature.internal.layout5;

final class NameIndexPair
{
	private String name;
	private int index;

	NameIndexPair(String name, int index)
	{
		this.name = name;
		this.index = index;
	}

	final String getName()
	{
		return name;
	}

	final int getIndex()
	{
		return index;
	}
}
