/*
 * Pairs an int vector with its length and a same-sized visited flag array, initially all false.
 */
package com.belvovio.signature.internal.layout5;

final class IndexState
{

	IndexState(int[] vector)
	{
		values = vector;
		length = vector.length;
		visited = new boolean[length];
	}

	int length;
	int[] values;
	boolean[] visited;
}
