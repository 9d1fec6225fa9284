/*
 * Stores the bounds array it is built with and returns that same reference from getIndices.
 */
package com.belvovio.signature.internal.layout5;

final class IndexHolder
{
	private int[] indices;

	IndexHolder(String result, int[] bounds)
	{
		this.indices = bounds;
	}

	final int[] getIndices()
	{
		return indices;
	}
}
